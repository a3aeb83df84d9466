/*
 * Interstitial placement that shows a native ad from an AbstractNativeAd task inside an activity.
 * doShowAd takes a proxy from the task and picks the activity class from a weighted list in the
 * extension. If that gives nothing, it uses the config store for this platform, and failing that
 * the class given to the constructor. It then launches the activity with this object as display
 * listener, and when the activity reports dismissal the task is reset.
 */
package unnamed;

import android.content.Context;

import com.brinedor.adlib.common.NativeInterstitialAdDisplayListener;
import com.brinedor.adlib.nativead.NativeAdProxy;
import com.brinedor.adlib.platforms.PlatformManager;
import com.brinedor.adlib.ui.BaseInterstitialActivity;
import com.brinedor.adlib.ui.InterstitialAdActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class InterstitialActivityAdObject extends InterstitialAdObject implements NativeInterstitialAdDisplayListener {
    Class<? extends BaseInterstitialActivity> activityClass;

    public InterstitialActivityAdObject(PlatformManager platformManager, JSONObject jo, String namePrefix, Class<? extends BaseInterstitialActivity> activityClass) {
        super(platformManager, jo, namePrefix);
        this.activityClass = activityClass;
    }

    /**
     * 选取一个interstitial actvity的class
     *
     * @return
     */
    private Class<? extends BaseInterstitialActivity> chooseActivityClass() {
        JSONObject joExt = getExtensionJson();
        Class<? extends BaseInterstitialActivity> activityClass = null;
        try {
            if (joExt != null) {
                JSONArray ja = getExtensionJson().getJSONArray("interstitial_activity");
                // Draws a value in [0, 1) and takes the first entry whose running sum of
                // probabilities exceeds it. With probabilities 0.3 and 0.5, a draw of 0.6 picks
                // the second entry (0.3 ≤ 0.6 < 0.8), and a draw of 0.9 picks none.
                double randVal = Math.random();
                double currentWeight = 0.0;
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo = ja.getJSONObject(i);
                    double percentVal = jo.getDouble("probability");
                    currentWeight += percentVal;
                    if (randVal < currentWeight) {
                        try {
                            // If the chosen class cannot be loaded, the loop still stops, so no
                            // other entry is tried.
                            activityClass = (Class<? extends BaseInterstitialActivity>) Class.forName(jo.getString("class_name"));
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
        // The cast above is unchecked, so this subclass check decides; any other class yields
        // null.
        if (activityClass != null && BaseInterstitialActivity.class.isAssignableFrom(activityClass)) {
            return activityClass;
        }
        return null;
    }

    protected NativeAdProxy requestNativeAd() {
        try {
            AbstractNativeAd nativeAd = (AbstractNativeAd) getTask();
            // An expired ad resets the task and gives no proxy, so doShowAd returns false.
            if (isExpired()) {
                nativeAd.resetAd();//需要重置一下
            } else {
                return nativeAd.beginShowing(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean doShowAd(Context context){
        try {
            NativeAdProxy nativeAdProxy = requestNativeAd();
            if (nativeAdProxy != null) {
                Class<? extends BaseInterstitialActivity> activityClass = chooseActivityClass();
                if (activityClass == null) {
                    activityClass = AdConfigStore.getInstance(getManager().getContext()).getInterstitialActivity(getPlatform());
                }
                // Returns whatever InterstitialAdActivity.show reports; showAd marks the ad as
                // displaying only on true.
                return InterstitialAdActivity.show(context,(activityClass != null) ? activityClass : this.activityClass,nativeAdProxy,this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logEvent("展示异常", new EventLogger.EventParams("exception", e.getMessage()));
        }
        return false;
    }


    @Override
    public void onInterstitialDisplayed(NativeAdProxy nativeAd) {

    }

    @Override
    public void onInterstitialDismissed(NativeAdProxy nativeAd) {
        try {
            // A task that is not an AbstractNativeAd fails the cast, which is only printed.
            AbstractNativeAd parentNativeAd = (AbstractNativeAd) getTask();
            parentNativeAd.resetAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
