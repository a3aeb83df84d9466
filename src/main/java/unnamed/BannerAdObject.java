/*
 * Banner placement that asks its BannerTask for a view once loaded, and can periodically swap
 * itself out for another banner at the same location. obtainView builds and caches the view on the
 * first call while the ad is showable and loaded, and starts the swap check only when a view came
 * back. hide() cancels that check and drops the cached view, so a later call can build a new one.
 * The swap check runs on a Timer thread and moves its work to the UI thread, where it picks a
 * replacement from AdPool and swaps the views inside the same parent.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.PlatformManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class BannerAdObject extends AdObject {
    private Timer replaceTimer = null;
    private Context context = null;
    private View bannerView = null;

    public BannerAdObject(PlatformManager platformManager, JSONObject jo, String namePrefix) {
        super(platformManager, jo, namePrefix);
        context = platformManager.getContext();
    }

    private void startReplaceCheck() {
        if (getExtensionJson() != null) {
            try {
                JSONObject jo = getExtensionJson().getJSONObject("replace_check");
                // The period, in milliseconds, is both the first delay and the repeat interval. A
                // missing replace_check, period or replace_index throws, and then no timer starts.
                long period = jo.getLong("period");
                int replacePosition = jo.getInt("replace_index");
                log("banner广告启动替换检查");
                replaceTimer = new Timer();
                replaceTimer.schedule(new ReplaceCheckTask(this, replacePosition), period, period);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public View obtainView(Context context) {
        // Replaces the context from the constructor; getBannerView passes this one to the task.
        this.context = context;
        if (isCanShow() && isLoaded()) {
            // Once a view is cached, later calls return null until hide() clears it.
            if (bannerView == null) {
                bannerView = getBannerView();
                if (bannerView != null) {
                    bannerView.setTag(this);
                    startReplaceCheck();
                }
                return bannerView;
            }
        }
        return null;
    }

    @Override
    protected boolean isReady() {
        if (isDisplaying()) {
            return false;
        }
        return super.isReady();
    }

    protected View getBannerView() {
        View bannerView = null;
        try {
            BannerTask task = (BannerTask) getTask();
            // An expired ad is not shown: the task reload is scheduled and null is returned. A
            // task that is not a BannerTask fails the cast and also yields null.
            if (isExpired()) {
                task.scheduleReload();//安排重新加载
            } else {
                bannerView = task.showBanner(getContext(), this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bannerView;
    }

    protected Context getContext() {
        return context;
    }

    /**
     * Does not remove the view from its parent; callers such as ReplaceCheckTask do that first.
     */
    public void hide() {
        if(replaceTimer != null) {
            replaceTimer.cancel();
            replaceTimer = null;
        }
        if (bannerView != null) {
            bannerView = null;
        }
    }

    /**
     * 判断是否可以展示
     *
     * @return
     */
    @Override
    public boolean isCanShow() {
        if (isDisplaying()) {
            return false;
        }
        return super.isCanShow();
    }

    class ReplaceCheckTask extends TimerTask {
        BannerAdObject owner;
        int replaceIndex = -1;

        public ReplaceCheckTask(BannerAdObject adObject, int replaceIndex) {
            owner = adObject;
            this.replaceIndex = replaceIndex;
        }

        @Override
        public void run() {
            // Timer threads are not the UI thread, so the scan and the view swap are posted to it.
            AdCallbackManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        log("banner广告执行检查");
                        List<BannerAdObject> banners = AdPool.getBannerAds(getLocation());
                        BannerAdObject switchAdObj = null;
                        int index = 0;
                        for (BannerAdObject ba : banners) {
                            // When replaceIndex is a valid position, only that entry is examined;
                            // otherwise each entry is examined in order. Reaching the owner stops
                            // the scan, unless replaceIndex is 999, which skips the owner.
                            // Example: for the list [A, owner, C] with replaceIndex -1, A is
                            // picked if it is valid and showable, otherwise nothing is; with 999,
                            // C is tried next.
                            if(replaceIndex >= 0 && replaceIndex < banners.size()) {
                                if(replaceIndex != index) {
                                    index++;
                                    continue;
                                }
                            }
                            if (ba.getIdentifier().equals(owner.getIdentifier())) {
                                if(replaceIndex == 999) {
                                    continue;
                                }
                                break;
                            }
                            if (ba.isValid() && ba.isCanShow()) {
                                switchAdObj = ba;
                                break;
                            }
                            index++;
                        }
                        if (switchAdObj != null) {
                            // The replacement takes the owner's parent, layout params and context.
                            // The owner's view is removed and the owner hidden only when the
                            // replacement returned a view.
                            ViewGroup bannerContainer = (ViewGroup)owner.bannerView.getParent();
                            ViewGroup.LayoutParams lp = owner.bannerView.getLayoutParams();
                            View view = switchAdObj.obtainView(owner.bannerView.getContext());
                            if (view != null) {
                                bannerContainer.removeView(owner.bannerView);
                                owner.hide();
                                bannerContainer.addView(view,lp);
                                log("banner广告被替换");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
