/*
 * Banner placement whose view is a BaseNativeBannerView filled from a NativeAdProxy taken from its
 * AbstractNativeAd task. getBannerView picks the view class from a weighted extension list, then
 * from the config store for this platform. If both give nothing, it uses the
 * createCustomBannerView hook, then DefaultBannerView. It may also start a timer that refreshes
 * the same view with a new proxy. isDisplaying is replaced by bannerVisible, which building a view
 * sets and hide() clears, so the base class's showable and ready checks follow it.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.brinedor.adlib.nativead.NativeAdProxy;
import com.brinedor.adlib.platforms.PlatformManager;
import com.brinedor.adlib.ui.views.BaseNativeBannerView;
import com.brinedor.adlib.ui.views.DefaultBannerView;

import java.lang.reflect.Constructor;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeBannerAdObject extends BannerAdObject {
    public NativeBannerAdObject(PlatformManager platformManager, JSONObject jo, String namePrefix) {
        super(platformManager, jo, namePrefix);
    }

    private NativeAdProxy requestNativeAd() {
        try {
            AbstractNativeAd nativeAd = (AbstractNativeAd) getTask();
            // Expiry resets the task and yields null. That makes getBannerView return null and a
            // refresh tick do nothing.
            if (isExpired()) {
                nativeAd.resetAd();//需要重置一下
            } else {
                return nativeAd.takeAdForShow(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private BaseNativeBannerView nativeBannerView = null;

    private boolean bannerVisible = false;

    /**
     * 选取一个nativeBanner View的class
     *
     * @return
     */
    private Class<? extends BaseNativeBannerView> chooseBannerViewClass() {
        JSONObject joExt = getExtensionJson();
        Class<? extends BaseNativeBannerView> bannerViewClass = null;
        try {
            if (joExt != null) {
                JSONArray ja = getExtensionJson().getJSONArray("native_banner_view");
                // Draws a value in [0, 1) and takes the first entry whose running probability sum
                // exceeds it; with 0.5 and 0.5, a draw of 0.7 picks the second entry. A draw past
                // the total, or an unloadable class, yields null.
                double randVal = Math.random();
                double currentWeight = 0.0;
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo = ja.getJSONObject(i);
                    double percentVal = jo.getDouble("probability");
                    currentWeight += percentVal;
                    if (randVal < currentWeight) {
                        try {
                            bannerViewClass = (Class<? extends BaseNativeBannerView>) Class.forName(jo.getString("class_name"));
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bannerViewClass != null && BaseNativeBannerView.class.isAssignableFrom(bannerViewClass)) {
            return bannerViewClass;
        }
        return null;
    }

    private Timer timer = null;

    /**
     * 开启自动刷新
     */
    private void startAutoRefresh() {
        boolean autoRefresh = false;
        // Defaults to one minute. If auto_refresh reads true but period is missing, the exception
        // leaves autoRefresh true and the 60000 ms default is used. A missing native_banner object
        // throws before either value is set, so no refresh starts.
        long period = 1000L * 60;
        if (getExtensionJson() != null) {
            try {
                JSONObject refreshParameters = getExtensionJson().getJSONObject("native_banner");
                if (refreshParameters != null) {
                    autoRefresh = refreshParameters.getBoolean("auto_refresh");
                    period = refreshParameters.getLong("period");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (autoRefresh) {
            log("banner广告开始自动刷新");
            // The timer thread is named after the location, and the first tick waits one full
            // period.
            timer = new Timer(getLocation());
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    AdCallbackManager.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            NativeAdProxy nativeAdProxy = requestNativeAd();
                            if (nativeAdProxy != null) {
                                if(nativeBannerView != null) {
                                    // The same view instance is reused: its old content is
                                    // destroyed and the new proxy set, so the banner keeps its
                                    // place in the layout.
                                    nativeBannerView.destroy();
                                    nativeBannerView.setNativeAd(nativeAdProxy);
                                    log("banner广告刷新");
                                }
                            }
                        }
                    });
                }
            }, period, period);
        }
    }

    /**
     * 创建自定义的banner view（如果需要的话），也就是无法使用上面的nativeBannerView时
     *
     * @return
     */
    protected BaseNativeBannerView createCustomBannerView() {
        // Subclasses may return their own view; returning null falls through to DefaultBannerView.
        return null;
    }

    @Override
    protected View getBannerView() {
        NativeAdProxy proxy = requestNativeAd();
        if (proxy != null) {
            try {
                Class<? extends BaseNativeBannerView> bannerViewClass = chooseBannerViewClass();
                if (bannerViewClass == null) {
                    bannerViewClass = AdConfigStore.getInstance(getContext()).getNativeBannerView(getPlatform());
                }
                if (bannerViewClass != null) {
                    // The class needs a public constructor taking only a Context. Any reflection
                    // failure is printed, and the fallbacks below apply.
                    Constructor<? extends BaseNativeBannerView> constructor = bannerViewClass.getConstructor(Context.class);
                    nativeBannerView = constructor.newInstance(getContext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (nativeBannerView == null) {
                nativeBannerView = createCustomBannerView();
            }
            if (nativeBannerView == null) {
                //其它情况
                nativeBannerView = new DefaultBannerView(getContext());
            }
            nativeBannerView.setNativeAd(proxy);
            bannerVisible = true;
            // Each built view starts a refresh timer when refreshing is enabled; hide() cancels
            // it.
            startAutoRefresh();
            return nativeBannerView;
        }
        return null;
    }

    @Override
    public void hide() {
        // The refresh timer stops before the view is destroyed. The base hide then cancels the
        // replace check and drops the cached view.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (nativeBannerView != null) {
            nativeBannerView.destroy();
        }
        super.hide();
        bannerVisible = false;
    }

    @Override
    public boolean isDisplaying() {
        return bannerVisible;
    }
}
