/*
 * Single entry point of the ad library: one lazily created instance holds the app context, the
 * AdConfigStore and an enabled flag, and forwards load, show and Activity lifecycle calls to an
 * AdLibController. Every public ad call first checks the enabled flag. The flag starts true, init
 * replaces it with the stored value, and setAdEnable can change it; when it is false the call is
 * logged as a failure and the controller is skipped. Load calls and the listener variants of
 * showBanner are posted to the UI thread through AdCallbackManager, while interstitial and native
 * shows wait out a per-location delay read from the config. One of the two init methods must run
 * first, since config and context are set only there; init may also fetch an online ad list whose
 * reply is written back into the config.
 */
package com.brinedor.adlib;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;

import com.brinedor.adlib.common.AdShowListener;
import com.brinedor.adlib.common.BooleanResultListener;
import com.brinedor.adlib.common.ExitViewListener;
import com.brinedor.adlib.common.ExtendedConfigListener;
import com.brinedor.adlib.common.NativeAdDisplayHelper;
import com.brinedor.adlib.common.NativeAdLoadListener;
import com.brinedor.adlib.common.VideoAdPlayListener;
import com.brinedor.adlib.config.InitOptions;
import com.brinedor.adlib.event.EventLog;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.ui.BaseInterstitialActivity;
import com.brinedor.adlib.ui.views.BaseNativeBannerView;
import com.brinedor.adlib.utils.CommUtil;
import com.brinedor.adlib.utils.jsonparse.JSONUtils;
import com.mopub.nativeads.ViewBinder;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdCallbackManager;
import unnamed.AdConfigStore;
import unnamed.AdDataStatistics;
import unnamed.AdLibController;
import unnamed.ApiUrls;
import unnamed.EventLogger;
import unnamed.NetUtil;

public final class ADManager {


    /**
     * Shared instance, created on the first getInstance call; AdActivity and BannerDialog work on
     * the same object.
     */
    private static ADManager instance = null;
    /**
     * Set by init(Context); getApplicationContext and the error path of requestOnlineConfig
     * dereference it, so they need init to have run.
     */
    private Context context;

    /**
     * Stays null until init(Context) runs; the public init methods treat null as the
     * not-yet-initialized marker, so only the first init call does any work.
     */
    private AdConfigStore config = null;
    private AdLibController controller = new AdLibController();

    /**
     * init replaces this with config.isAdEnable(), so a value set through setAdEnable before init
     * lasts only until then.
     */
    private boolean adEnabled = true;           // 默认情况广告为打开状态

    /**
     * Posts work to the UI thread or to a delayed handler, and also holds the show listener and
     * the MoPub view binders.
     */
    private AdCallbackManager scheduler = AdCallbackManager.getInstance();

    private ADManager() {
    }

    /**
     * Runs a show task after the delay the config gives for this location. A delay of 0 or less
     * posts the task to the UI thread at once, while a delay of 500 goes to
     * postDelayedOnHandler(task, 500). A null task is ignored, and config must already be loaded.
     */
    private void scheduleAction(String location, Runnable task) {
        if (task == null) return;

        int delay = config.getShowDelay(location);
        if (delay <= 0) {
            scheduler.postOnUiThread(task);
        } else {
            scheduler.postDelayedOnHandler(task, delay);
        }
    }

    /**
     * Posts device and app details to the ad list endpoint and stores the reply in config. A reply
     * counts as good only with code 200 and a non-empty data array; anything else goes through
     * onError, which only logs an event.
     */
    private void requestOnlineConfig() {
        final String appVer = CommUtil.getAppVer(context);

        Map<String, String> map = new HashMap<>();
        map.put("country", CommUtil.getCountryCode());
        map.put("language", CommUtil.getLangCode());
        map.put("appver", appVer);
        map.put("appvcode", CommUtil.getAppVerCode(context) + "");  // app version code
        map.put("appid", CommUtil.getPackageName(context));


        NetUtil.postRequest(ApiUrls.GAME_ADS_LISTS_URL, 1000 * 120, map, new NetUtil.ResponseCallback() {
            @Override
            public void onError(String message) {
                String country = CommUtil.getCountryCode();
                String netType = CommUtil.getNetworkTypeText(getApplicationContext());
                String err = netType + " - " + country + " - " + message;

                // Logs a failure event with the network type, country and message; no retry is
                // made and the stored ad list stays as it was.
                EventLogger.logEventParams("获取失败", new EventLogger.EventParams("message", err)
                        .put("area", country + " - " + message)
                        .put("network", netType + "--" + country)
                        .put("country", country)
                        .put("err", message)
                        .put("appver", appVer));
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json_object = new JSONObject(response);
                    // Missing fields fall back to defaults, so a reply without code takes the else
                    // branch. For example, {"code":200,"version":7,"data":[{...}]} stores the
                    // array text and version 7, while {"code":200,"data":[]} calls onError with a
                    // null message.
                    int code = JSONUtils.getInt(json_object, "code", 0);
                    String message = JSONUtils.getString(json_object, "message", null);
                    int version = JSONUtils.getInt(json_object, "version", 0);
                    JSONArray array = JSONUtils.getJSONArray(json_object, "data", null);
                    if (code == 200 && array != null && array.length() > 0) {
                        EventLogger.logEventParams("获取成功",
                                new EventLogger.EventParams("version", version + "")
                                        .put("appver", appVer)
                                        .put("param", appVer + "##" + version));
                        config.setAdConfigJson(array.toString());
                        config.setAdConfigVersion(version);
                    } else {
                        onError(message);
                    }
                    // Runs after both branches, so init_data is stored even when the ad list was
                    // rejected; when the key is absent, null is passed.
                    config.setPlatformConfig(JSONUtils.getJSONObject(json_object, "init_data", null));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not valid JSON lands here and is logged the same way as a
                    // network failure.
                    onError(e.getMessage());
                }
            }
        });
    }

    /**
     * Creates the instance on first use; it stays uninitialized until init or initAsync is called
     * on it.
     */
    public static ADManager getInstance() {
        if (instance == null) {
            instance = new ADManager();
        }
        return instance;
    }

    /**
     * Shared first half of both public init methods: it stores the context, starts the scheduler
     * with the application context, loads the config store and takes the enabled flag from it. The
     * image loader is configured only when it has not been initialized yet, so an existing setup
     * is kept.
     */
    private void init(Context context) {
        this.context = context;
        scheduler.init(context.getApplicationContext());

        config = AdConfigStore.getInstance(context);
        adEnabled = config.isAdEnable();

        // ImageLoader 初始化
        if (!ImageLoader.getInstance().isInited()) {
            // LIFO processing makes the most recently requested image load first.
            ImageLoaderConfiguration imageloaderConfig = new ImageLoaderConfiguration.Builder(context)
                    .threadPriority(3)                         // 线程优先级
                    .denyCacheImageMultipleSizesInMemory()     // 不缓存多个缩放大小的图像
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())    // 以MD5命名缓存文件
                    .memoryCacheSize(10 * 1024 * 1024)         // 内存缓存大小   10M
                    .diskCacheSize(30 * 1024 * 1024)           // 本地缓存大小   30M
                    .diskCacheFileCount(1000)                   // 本地缓存数量
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .build();
            ImageLoader.getInstance().init(imageloaderConfig);
        }
    }

    /**
     * Requires init to have run; before that, context is null.
     */
    public Context getApplicationContext() {
        return context.getApplicationContext();
    }

    public String getVersion() {
        return "1.1.3";
    }

    /**
     * Runs synchronously on the caller's thread, unlike the show methods; when ads are disabled it
     * only logs.
     */
    public void hideBanner() {
        EventLogger.log("call_manager_hideBanner:");
        if (adEnabled) {
            controller.hideBanner();
        } else {
            EventLogger.log("call_manager_fail_hideBanner:");
        }
    }

    /**
     * Synchronous setup. Statistics are initialized and uploaded before the enabled check, so they
     * run even when ads are disabled. The controller setup, network logging and online config
     * request run only when ads are enabled, and options is dereferenced on that path, so it must
     * be non-null then.
     */
    public void init(final Context context, final InitOptions options) {
        if (config == null) {
            init(context);

            // 数据统计实例初始化
            AdDataStatistics.getInstance().init(context);
            // 触发数据上传
            AdDataStatistics.getInstance().uploadRecords();

            if (!adEnabled) {
                EventLogger.log("广告库禁用，初始化停止");
                return;
            }
            controller.initialize(this, options);

            int netType = CommUtil.getNetworkType(context);
            // A network type of 0 is logged as no network, but the online config request below is
            // still sent.
            if (netType == 0) {
                EventLogger.logEventParams("网络异常", new EventLogger.EventParams("country", CommUtil.getCountryCode()));
            } else {
                EventLogger.logEventParams("网络正常", new EventLogger.EventParams("network", CommUtil.getNetworkTypeText(netType)).put("country", CommUtil.getCountryCode()));
            }

            if (options.isRequestOnlineConfig()) {
                requestOnlineConfig();
            }
        }
    }

    /**
     * Same steps as init, but only the config load and the image loader setup run on the calling
     * thread; statistics, controller setup and the config request run on a new LooperThread.
     * adEnabled is read when that thread runs, so a setAdEnable call made in between decides
     * whether the controller is initialized.
     */
    public void initAsync(Context context, final InitOptions options) {
        if (config == null) {
            init(context);

            new LooperThread(new Runnable() {
                @Override
                public void run() {
                    // 数据统计实例初始化
                    AdDataStatistics.getInstance().init(ADManager.this.context);
                    // 触发数据上传
                    AdDataStatistics.getInstance().uploadRecords();
                    if (adEnabled) {
                        controller.initialize(ADManager.this, options);

                        int netType = CommUtil.getNetworkType(ADManager.this.context);
                        if (netType == 0) {
                            EventLogger.logEventParams("网络异常", new EventLogger.EventParams("country", CommUtil.getCountryCode()));
                        } else {
                            EventLogger.logEventParams("网络正常", new EventLogger.EventParams("network", CommUtil.getNetworkTypeText(netType)).put("country", CommUtil.getCountryCode()));
                        }

                        if (options.isRequestOnlineConfig()) {
                            requestOnlineConfig();
                        }
                    }
                }
            }).start();
        }
    }

    public boolean isAdEnable() {
        return this.adEnabled;
    }

    /**
     * Checked synchronously on the caller's thread; when ads are disabled it returns false without
     * asking the controller.
     */
    public boolean isReady(String location) {
        EventLogger.logEvent("call_manager_isReady:", "location", location);
        EventLogger.log("call_manager_isReady:" + location);
        boolean isReady = false;
        if (adEnabled) {
            isReady = controller.isReady(location);
        } else {
            EventLogger.logEvent("call_manager_fail_isReady:", "location", location);
            EventLogger.log("call_manager_fail_isReady:" + location);
        }
        return isReady;
    }

    /**
     * Returns at once, and the controller load runs later on the UI thread. Nothing is posted when
     * ads are disabled.
     */
    public void loadAd(final String location) {
        EventLogger.logEvent("call_manager_loadAd:", "location", location);
        EventLogger.log("call_manager_loadAd:" + location);
        if (adEnabled) {
            scheduler.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    controller.loadAd(location);
                }
            });
        } else {
            EventLogger.logEvent("call_manager_fail_loadAd:", "location", location);
            EventLogger.log("call_manager_fail_loadAd:" + location);

        }
    }

    /**
     * Works like loadAd; when ads are disabled the listener is never called.
     */
    public void loadNativeAd(final String location, final NativeAdLoadListener listener) {
        EventLogger.logEvent("call_manager_loadNativeAd:", "location", location);
        EventLogger.log("call_manager_loadNativeAd:" + location);
        if (adEnabled) {
            scheduler.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    controller.loadNativeAd(location, listener);
                }
            });
        } else {
            EventLogger.logEvent("call_manager_fail_loadNativeAd:", "location", location);
            EventLogger.log("call_manager_fail_loadNativeAd:" + location);
        }
    }

    /**
     * Returning false when disabled lets AdActivity fall back to the default back handling.
     */
    public boolean onBackPressed(Activity activity) {
        return adEnabled ? controller.onBackPressed(activity) : false;
    }

    /**
     * Each lifecycle call is forwarded only if ads are enabled at the moment of that call.
     */
    public void onCreate(Activity activity) {
        if (adEnabled) controller.onCreate(activity);
    }

    public void onDestroy(Activity activity) {
        if (adEnabled) controller.onDestroy(activity);
    }

    public void onPause(Activity activity) {
        if (adEnabled) controller.onPause(activity);
    }

    public void onResume(Activity activity) {
        if (adEnabled) controller.onResume(activity);
    }

    public void onStart(Activity activity) {
        if (adEnabled) controller.onStart(activity);
    }

    public void onStop(Activity activity) {
        if (adEnabled) controller.onStop(activity);
    }

    /**
     * Writes straight to config, so init must have run first.
     */
    public void registerNativeBannerView(AdPlatform platform, Class<? extends BaseNativeBannerView> clazz) {
        config.registerNativeBannerView(platform, clazz);
    }

    public void registerNativeInterstitialActivity(AdPlatform platform, Class<? extends BaseInterstitialActivity> clazz) {
        config.registerNativeInterstitialActivity(platform, clazz);
    }

    /**
     * Persisted to the config store only after init has created it; before that, only the
     * in-memory flag changes.
     */
    public void setAdEnable(boolean enable) {
        this.adEnabled = enable;

        if (config != null) {
            config.setAdEnable(enable);
        }
    }

    public void setAdShowListener(AdShowListener listener) {
        scheduler.setAdShowListener(listener);
    }

    public void setExtendedConfigListener(ExtendedConfigListener listener) {
        controller.setExtendedConfigListener(listener);
    }

    public void setMopubViewBinder(String key, ViewBinder binder) {
        scheduler.setMopubViewBinder(key, binder);
    }

    /**
     * Posts to the UI thread without checking adEnabled. The two-argument overload inside the task
     * does that check, and the listener then gets its result on the UI thread, false when
     * disabled.
     */
    public void showBanner(final Context context, final String location, final BooleanResultListener listener) {
        scheduler.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean result = showBanner(context, location);
                if (listener != null) listener.onResult(result);
            }
        });
    }

    /**
     * Same pattern, with a container view as the target.
     */
    public void showBanner(final ViewGroup container, final String location, final BooleanResultListener listener) {
        scheduler.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean result = showBanner(container, location);
                if (listener != null) listener.onResult(result);
            }
        });
    }

    public void showBanner(final String location, final BooleanResultListener listener) {
        scheduler.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean result = showBanner(location);
                if (listener != null) listener.onResult(result);
            }
        });
    }

    /**
     * Synchronous. Returns the controller's result, or false without calling the controller when
     * ads are disabled; the result is also logged inside the event name.
     */
    public boolean showBanner(Context context, String location) {
        EventLogger.logEvent("call_manager_showBanner:", "location", location);
        EventLogger.log("call_manager_showBanner:" + location);
        boolean result = false;
        if (adEnabled) {
            result = controller.showBanner(context, location);
            EventLogger.logEvent("call_manager_showBanner return " + result, "location", location);
            EventLogger.log("call_manager_showBanner:" + location + " return " + result);
        } else {
            EventLogger.logEvent("call_manager_fail_showBanner:", "location", location);
            EventLogger.log("call_manager_fail_showBanner:" + location);
        }
        return result;
    }


    /**
     * Same checks and logging, showing the banner in the given container.
     */
    public boolean showBanner(ViewGroup container, String location) {
        EventLogger.logEvent("call_manager_showBanner:", "location", location);
        EventLogger.log("call_manager_showBanner:" + location);
        boolean result = false;
        if (adEnabled) {
            result = controller.showBanner(container, location);
            EventLogger.logEvent("call_manager_showBanner return " + result, "location", location);
            EventLogger.log("call_manager_showBanner:" + location + " return " + result);
        } else {
            EventLogger.logEvent("call_manager_fail_showBanner:", "location", location);
            EventLogger.log("call_manager_fail_showBanner:" + location);
        }
        return result;
    }

    public boolean showBanner(String location) {
        EventLogger.logEvent("call_manager_showBanner:", "location", location);
        EventLogger.log("call_manager_showBanner:" + location);
        boolean result = false;
        if (adEnabled) {
            result = controller.showBanner(location);
            EventLogger.logEvent("call_manager_showBanner return " + result, "location", location);
            EventLogger.log("call_manager_showBanner:" + location + " return " + result);
        } else {
            EventLogger.logEvent("call_manager_fail_showBanner:", "location", location);
            EventLogger.log("call_manager_fail_showBanner:" + location);
        }
        return result;
    }

    /**
     * Posted to the UI thread without an adEnabled check, so the controller is asked for the exit
     * view even when ads are disabled.
     */
    public void showExitView(final Activity activity, final ExitViewListener listener) {
        EventLogger.log("call_manager_showExitView:");
        scheduler.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                controller.showExitView(activity, listener);
            }
        });
    }

    /**
     * Passes a listener that ignores the result, so this call takes the same delayed path as the
     * listener variant.
     */
    public void showInterstitial(final String location) {
        showInterstitial(location, new BooleanResultListener() {
            @Override
            public void onResult(boolean result) {

            }
        });
    }

    /**
     * When ads are enabled, the show runs after the location's configured delay and the listener
     * then gets the controller's result. When disabled, the listener gets false at once on the
     * caller's thread. A null listener is accepted in both cases.
     */
    public void showInterstitial(final String location, final BooleanResultListener listener) {
        EventLogger.logEvent("call_manager_showInterstitial:", "location", location);
        EventLogger.log("call_manager_showInterstitial:" + location);
        if (adEnabled) {
            scheduleAction(location, new Runnable() {
                @Override
                public void run() {
                    boolean result = controller.showInterstitial(location);
                    EventLogger.logEvent("call_manager_showInterstitial return " + result, "location", location);
                    EventLogger.log("call_manager_showInterstitial:" + location + " return " + result);
                    if (listener != null) listener.onResult(result);
                }
            });
        } else {
            EventLogger.logEvent("call_manager_fail_showInterstitial:", "location", location);
            EventLogger.log("call_manager_fail_showInterstitial:" + location);
            if (listener != null) listener.onResult(false);
        }
    }

    /**
     * Uses the same per-location delay as interstitials; when ads are disabled the helper is never
     * used.
     */
    public void showNativeAd(final String location, final NativeAdDisplayHelper helper) {
        EventLogger.logEvent("call_manager_showNativeAd:", "location", location);
        EventLogger.log("call_manager_showNativeAd:" + location);
        if (adEnabled) {
            scheduleAction(location, new Runnable() {
                @Override
                public void run() {
                    controller.showNativeAd(location, helper);
                }
            });
        } else {
            EventLogger.logEvent("call_manager_fail_showNativeAd:", "location", location);
            EventLogger.log("call_manager_fail_showNativeAd:" + location);
        }
    }

    /**
     * Not delayed or posted: the controller is asked directly on the caller's thread, and its
     * answer is returned, or false when ads are disabled.
     */
    public boolean showVideoAd(String location, VideoAdPlayListener listener) {
        EventLogger.logEvent("call_manager_showVideoAd:", "location", location);
        EventLogger.log("call_manager_showVideoAd:" + location);
        boolean playable = false;
        if (adEnabled) {
            playable = controller.showVideoAd(location, listener);
        } else {
            EventLogger.logEvent("call_manager_fail_showVideoAd:", "location", location);
            EventLogger.log("call_manager_fail_showVideoAd:" + location);
        }
        return playable;
    }

    /**
     * Replaces the event sink on the shared EventLogger.
     */
    public void updateEventLog(EventLog eventlog) {
        EventLogger.getInstance().setEventLog(eventlog);
    }

    /**
     * Thread with its own Looper. prepare() runs before the task so that code needing a looper on
     * this thread can work, and loop() then blocks after the task returns, handling messages
     * posted to this thread instead of letting it end.
     */
    class LooperThread extends Thread {
        public LooperThread(Runnable runnable) {
            super(runnable);
        }

        @Override
        public void run() {
            Looper.prepare();
            super.run();
            Looper.loop();
        }
    }

}
