/*
 * Adapts the Chartboost SDK to the platform manager contract, tying SDK start-up to the activity
 * lifecycle rather than to init. init only captures the app id and signature. The first onCreate
 * starts the SDK with them and installs one DelegateBroadcaster, and each lifecycle callback is
 * forwarded to the matching Chartboost static method. makeAd creates interstitial or more-apps
 * tasks that share that broadcaster, which fans each SDK callback out to the delegates added to
 * it. makeAd builds nothing without an activity; the JSON is passed to delayMakeAdToActivityCreate
 * instead.
 */
package com.brinedor.adlib.platforms.chartboost;

import android.app.Activity;
import android.os.Bundle;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.config.InitOptions;
import com.brinedor.adlib.platforms.APlatformManager;
import com.brinedor.adlib.platforms.AdPlatform;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.AdConfigStore;
import unnamed.ChartboostInterstitial;
import unnamed.ChartboostMoreApps;
import unnamed.InterstitialAdObject;
import unnamed.InterstitialTask;

public class ChartboostPlatformManager extends APlatformManager {

    /**
     * Names must equal kindEnumStr. in_play and reward_video are accepted but produce no ad.
     */
    public enum CBAdKind {interstitial, in_play, more_apps, reward_video}

    public final static String KEY_APP_ID = "chartboost_appId";
    public final static String KEY_APP_SIGNATURE = "chartboost_appSignature";

    /**
     * appId and appSignature stay null unless init found both keys; onCreate uses them as they
     * are.
     */
    private String appId;
    private String appSignature;
    /**
     * One broadcaster per manager: it is handed to Chartboost.setDelegate once in onCreate and
     * passed to every task makeAd creates.
     */
    private DelegateBroadcaster delegate = new DelegateBroadcaster();
    /**
     * Guards the one-time SDK start, delegate registration and logging setup, so later activities
     * only get Chartboost.onCreate.
     */
    private boolean isInit = false;

    public AdPlatform getAdPlatform() {
        return AdPlatform.chart_boost;
    }

    /**
     * 初始化配置
     *
     * @param options
     */
    @Override
    public void init(InitOptions options) {
        super.init(options);
        Bundle data = AdConfigStore.getInstance(options.getContext()).getPlatformBundle(getAdPlatform());
        // The stored bundle is chosen if it has the app id alone. The signature check comes after,
        // so a stored bundle with an id but no signature makes init return without falling back to
        // the options.
        if (data == null || !data.containsKey(KEY_APP_ID)) {
            data = options.getPlatformConfig(getAdPlatform());
        }
        if (data == null || !data.containsKey(KEY_APP_ID) || !data.containsKey(KEY_APP_SIGNATURE)) return;
        appId = data.getString(KEY_APP_ID);
        appSignature = data.getString(KEY_APP_SIGNATURE);

    }

    /**
     * 生成广告
     *
     * @param json
     * @param kind
     * @param kindEnumStr
     */
    @Override
    public void makeAd(JSONObject json, AdKind kind, String kindEnumStr) {
        try {
            InterstitialTask adTask = null;
            InterstitialAdObject adObject = null;
            if (getActivity() == null) {
                delayMakeAdToActivityCreate(json);
                return;
            }
            CBAdKind cbAdKind = CBAdKind.valueOf(kindEnumStr);
            switch (cbAdKind) {
                case interstitial:
                    adObject = new InterstitialAdObject(this, json, "chartboost_interstitial_");
                    adTask = new ChartboostInterstitial(adObject, delegate);
                    break;
                // More-apps ads reuse the interstitial object type and prefix but load through
                // ChartboostMoreApps.
                case more_apps:
                    adObject = new InterstitialAdObject(this, json, "chartboost_interstitial_");
                    adTask = new ChartboostMoreApps(adObject, delegate);
                    break;
                // Both cases leave adTask and adObject null before saveAdData.
                case in_play:
                    break;
                case reward_video:
                    break;
            }
            saveAdData(adTask, adObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBackPressed(Activity activity) {
        super.onBackPressed(activity);
        // The result of super is discarded; whether the press counts as handled depends only on
        // Chartboost.onBackPressed.
        return Chartboost.onBackPressed();
    }

    @Override
    public void onCreate(Activity activity) {
        // Order here is SDK start (first time only), then Chartboost.onCreate, then
        // super.onCreate. The other lifecycle methods call super first.
        if (!isInit) {
            Chartboost.startWithAppId(activity, appId, appSignature);
            Chartboost.setDelegate(delegate);
            Chartboost.setLoggingLevel(CBLogging.Level.ALL);
            isInit = true;
        }
        Chartboost.onCreate(activity);
        super.onCreate(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        Chartboost.onDestroy(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        Chartboost.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        Chartboost.onResume(activity);
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        Chartboost.onStart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        Chartboost.onStop(activity);
    }

    /**
     * Non-static inner class passed to Chartboost.setDelegate. It replays each callback on every
     * delegate added through addDelegate, in insertion order, then calls the base implementation.
     * A delegate added twice is called twice, and one that throws is logged without stopping the
     * rest.
     */
    public class DelegateBroadcaster extends ChartboostDelegate {
        private ArrayList<ChartboostDelegate> delegates = new ArrayList<>();

        DelegateBroadcaster() {
        }

        /**
         * Looks up the public ChartboostDelegate method named methodName that takes one String and
         * invokes it on each delegate, so their overrides run. For "didDisplayInterstitial" with
         * location "Home", each registered delegate gets didDisplayInterstitial("Home"). A
         * misspelled name throws NoSuchMethodException for each delegate; it is logged and nothing
         * is delivered.
         */
        private void dispatchToDelegates(String methodName, String location) {
            for (ChartboostDelegate delegate : delegates) {
                try {
                    // Resolved again for every delegate. Any failure here or inside the callback
                    // (wrapped as InvocationTargetException) is caught for that delegate only.
                    Method callback = ChartboostDelegate.class.getMethod(methodName, String.class);
                    callback.invoke(delegate, location);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * No duplicate check, and nothing in this class removes entries.
         */
        public void addDelegate(ChartboostDelegate delegate) {
            delegates.add(delegate);
        }

        @Override
        public void didCacheInPlay(String location) {
            // Each String-only callback fans out first and then calls super, so registered
            // delegates see the event before the base class does.
            dispatchToDelegates("didCacheInPlay", location);
            super.didCacheInPlay(location);
        }

        @Override
        public void didCacheInterstitial(String location) {
            dispatchToDelegates("didCacheInterstitial", location);
            super.didCacheInterstitial(location);
        }

        @Override
        public void didCacheMoreApps(String location) {
            dispatchToDelegates("didCacheMoreApps", location);
            super.didCacheMoreApps(location);
        }

        @Override
        public void didCacheRewardedVideo(String location) {
            dispatchToDelegates("didCacheRewardedVideo", location);
            super.didCacheRewardedVideo(location);
        }

        @Override
        public void didClickInterstitial(String location) {
            dispatchToDelegates("didClickInterstitial", location);
            super.didClickInterstitial(location);
        }

        @Override
        public void didClickMoreApps(String location) {
            dispatchToDelegates("didClickMoreApps", location);
            super.didClickMoreApps(location);
        }

        @Override
        public void didClickRewardedVideo(String location) {
            dispatchToDelegates("didClickRewardedVideo", location);
            super.didClickRewardedVideo(location);
        }

        @Override
        public void didCloseRewardedVideo(String location) {
            dispatchToDelegates("didCloseRewardedVideo", location);
            super.didCloseRewardedVideo(location);
        }

        /**
         * Called directly, because the reflective helper only handles callbacks taking a single
         * String; so are the two failed-load callbacks below.
         */
        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            // Uses the same per-delegate catch, and the same fan-out-then-super order, as the
            // String-only callbacks.
            for (ChartboostDelegate delegate : delegates) {
                try {
                    delegate.didCompleteRewardedVideo(location, reward);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.didCompleteRewardedVideo(location, reward);
        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            for (ChartboostDelegate delegate : delegates) {
                try {
                    delegate.didFailToLoadInterstitial(location, error);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.didFailToLoadInterstitial(location, error);
        }

        @Override
        public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
            for (ChartboostDelegate delegate : delegates) {
                try {
                    delegate.didFailToLoadMoreApps(location, error);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.didFailToLoadMoreApps(location, error);
        }

        @Override
        public void didDismissInterstitial(String location) {
            dispatchToDelegates("didDismissInterstitial", location);
            super.didDismissInterstitial(location);
        }

        @Override
        public void didDismissMoreApps(String location) {
            dispatchToDelegates("didDismissMoreApps", location);
            super.didDismissMoreApps(location);
        }

        @Override
        public void didDismissRewardedVideo(String location) {
            dispatchToDelegates("didDismissRewardedVideo", location);
            super.didDismissRewardedVideo(location);
        }

        @Override
        public void didDisplayInterstitial(String location) {
            dispatchToDelegates("didDisplayInterstitial", location);
            super.didDisplayInterstitial(location);
        }

        @Override
        public void didDisplayMoreApps(String location) {
            dispatchToDelegates("didDisplayMoreApps", location);
            super.didDisplayMoreApps(location);
        }

        @Override
        public void didDisplayRewardedVideo(String location) {
            dispatchToDelegates("didDisplayRewardedVideo", location);
            super.didDisplayRewardedVideo(location);
        }
    }
}
