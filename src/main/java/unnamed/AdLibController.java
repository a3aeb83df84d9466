/*
 * Coordinates ad display across the ad platforms registered for an app and turns named ad
 * locations into ad requests. initialize must run first: it sets the options and config store,
 * registers two platforms, and parses a JSON array through applyConfig. applyConfig either builds
 * ad objects into AdPool or stores per-location rules in AdConfigStore. The show and load methods
 * take a location's ads from AdPool and gate them by probability, interval time and interval
 * count. The first valid ad is shown and invalid ads are told to load. Activity lifecycle calls
 * are forwarded to every registered platform and also record the activity that later show calls
 * use.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.brinedor.adlib.ADManager;
import com.brinedor.adlib.banner.BannerHelper;
import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.common.AdOption;
import com.brinedor.adlib.common.ExitViewListener;
import com.brinedor.adlib.common.ExtendedConfigListener;
import com.brinedor.adlib.common.NativeAdDisplayHelper;
import com.brinedor.adlib.common.NativeAdLoadListener;
import com.brinedor.adlib.common.VideoAdPlayListener;
import com.brinedor.adlib.config.InitOptions;
import com.brinedor.adlib.event.EventLog;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.nativead.NativeAdProxy;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.platforms.PlatformManager;
import com.brinedor.adlib.ui.views.BaseExitView;
import com.brinedor.adlib.ui.views.BaseNativeAdView;
import com.brinedor.adlib.ui.views.DefaultExitView;
import com.brinedor.adlib.utils.CommUtil;
import com.brinedor.adlib.utils.jsonparse.JSONUtils;
import com.brinedor.adlib.utils.jsonparse.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdLibController implements AdOption {
    /**
     * Platforms in registration order; lifecycle calls and back presses are forwarded in this
     * order. Entries are only added, through getOrCreatePlatform.
     */
    private List<PlatformManager> platforms = new ArrayList<>();
    private InitOptions initOptions;
    /**
     * Given first refusal on every "ad" entry and receives every entry whose key is not
     * recognized; must be set before applyConfig runs to take effect.
     */
    private ExtendedConfigListener extendedConfigListener = null;
    /**
     * Last array passed to applyConfig, kept so ensureConfigLoaded can rebuild the pool if it is
     * found empty.
     */
    private JSONArray localConfig = null;

    private AdConfigStore configStore = null;
    private String appVersion;
    /**
     * Set by onCreate and onResume; used as the context by showBanner(ViewGroup, String),
     * showBanner(String) and showInterstitial, so those depend on the host forwarding lifecycle
     * calls.
     */
    private Activity curActivity = null;

    private BannerHelper bannerHelper = new BannerHelper();

    /**
     * Time in milliseconds of the last successful interstitial per location, read by
     * checkIntervalTime.
     */
    private HashMap<String, Long> lastShowTimes = new HashMap<>();
    /**
     * Per-location count of interstitial calls turned away by checkIntervalCount since the last
     * successful show; reset to 0 on a show.
     */
    private HashMap<String, Integer> showCounts = new HashMap<>();

    /**
     * Exit view currently held; showExitView uses whether it is still attached to decide between
     * dismissing it and showing a new one.
     */
    private BaseExitView exitView = null;

    /**
     * Time of the last interstitial shown at any location; 0 until the first show, so the global
     * gap check passes at first unless the configured gap exceeds the current epoch time.
     */
    private long lastInterstitialTime = 0;

    /**
     * Returns the manager already registered for this platform, matched by getValue(), or looks
     * one up, registers it and initializes it with initOptions. It returns null for a null
     * platform or when no manager is found. It is synchronized so two callers cannot register the
     * same platform twice.
     */
    private synchronized PlatformManager getOrCreatePlatform(AdPlatform platform) {
        PlatformManager adPlatform = null;
        if (platform != null) {
            for (Iterator<PlatformManager> it = platforms.iterator(); it.hasNext(); ) {
                adPlatform = it.next();
                if (adPlatform.getAdPlatform().getValue() == platform.getValue()) {
                    return adPlatform;
                }
            }

            // Reached only when no registered manager matched; the loop variable is overwritten
            // here, so a non-match never returns the last list entry.
            adPlatform = PlatformRegistry.findPlatformManager(platform);
            if (adPlatform != null) {
                platforms.add(adPlatform);
                // Initialization uses initOptions, so this path depends on initialize having
                // stored the options first.
                adPlatform.init(initOptions);
            }
        }
        return adPlatform;
    }

    /**
     * Lets a location show with its configured probability. A value of 1.0 or more always passes
     * without drawing a random number.
     */
    private boolean checkShowProbability(String location) {
        float probability = configStore.getProbability(location);
        boolean result = true;
        if (probability < 1.0f) {
            double random = Math.random();
            // Math.random() is in [0, 1), so with probability 0.3 any draw above 0.3 blocks the
            // show, which turns away about 70% of calls.
            if (random > probability) {
                result = false;
                EventLogger.logEventParams("not match show probability", new EventLogger.EventParams("location", location).put("probability", "" + probability));
                EventLogger.logEvent("not match show probability:" + location, "probability", "" + probability);
            }
        }
        return result;
    }

    /**
     * Returns true when the location has no interval (0), has never shown an interstitial, or its
     * last show is more than intervalTime milliseconds ago.
     */
    private boolean checkIntervalTime(String location) {
        int intervalTime = configStore.getIntervalTime(location);
        if (intervalTime == 0) {
            return true;
        }
        Long lastTime = lastShowTimes.get(location);
        if (lastTime == null) {
            return true;
        }
        long dt = System.currentTimeMillis() - lastTime;
        if (dt > intervalTime) {
            return true;
        } else {
            // Elapsed time is logged in 10-second buckets: dt 25000 ms gives 25000/1000/10 = 2.
            int i = (int) (dt / 1000 / 10);
            EventLogger.logEventParams("not out interval time", new EventLogger.EventParams("location", location).put("interval 10s", "" + i));
            EventLogger.logEvent("not out interval time:" + location, "interval 10s",  "" + i);
            return false;
        }
    }

    /**
     * Requires a number of turned-away calls between shows. A null count, meaning no show yet at
     * this location, passes. With count 3, after a show resets the counter to 0, showInterstitial
     * turns away three calls (0→1→2→3) and the fourth passes.
     */
    private boolean checkIntervalCount(String location) {
        int count = configStore.getIntervalCount(location);
        if (count == 0) {
            return true;
        }
        Integer curCount = showCounts.get(location);
        if (curCount == null || curCount >= count) {
            return true;
        } else {
            EventLogger.logEventParams("not out interval count", new EventLogger.EventParams("location", location).put("param", curCount + "/" + count));
            EventLogger.logEvent("not out interval count:" + location, "param", "" + curCount + "/" + count);
            return false;
        }
    }

    /**
     * Rebuilds the pool from the last applied config when it is empty. An applyConfig call that
     * produced no ads repeats on every later call.
     */
    private void ensureConfigLoaded() {
        if (AdPool.isEmpty() && localConfig != null) {
            applyConfig(localConfig);
        }
    }

    /**
     * Must be called before any other method, since configStore and initOptions are dereferenced
     * without null checks elsewhere.
     */
    public void initialize(ADManager manager, InitOptions options) {
        initOptions = options;

        // Without a host-supplied logger, events go to logcat through DefaultEventLog.
        EventLog eventLog = initOptions.eventLog();
        if (eventLog == null) {
            eventLog = new DefaultEventLog();
        }
        manager.updateEventLog(eventLog);

        configStore = AdConfigStore.getInstance(options.getContext());

        configStore.recordFirstInitDate();
        // Records first-init date and bumps the init counter in persistent storage on every
        // initialize call.
        configStore.incrementInitCount();
        appVersion = CommUtil.getAppVer(initOptions.getContext());

        // These two platforms are registered and initialized up front, whatever the config lists;
        // others are created on demand by applyConfig.
        getOrCreatePlatform(AdPlatform.mobvista);
        getOrCreatePlatform(AdPlatform.fotoad);

        String adjson = configStore.getAdConfigJson();
        int version = configStore.getAdConfigVersion();
        // The stored config is replaced when absent or older than the bundled one. For example,
        // stored version 3 and local version 5 means the local data is used and saved with version
        // 5. A stored version 7 with local 5 keeps the stored JSON.
        if (adjson == null || version < options.localConfigVersion()) {
            adjson = options.localConfigData();
            configStore.setAdConfigJson(adjson);
            version = options.localConfigVersion();
            configStore.setAdConfigVersion(version);
            EventLogger.log("广告库使用本地配置-" + appVersion + "--config:" + version);
        }
        try {
            // A malformed JSON string throws here, so applyConfig is skipped and only the catch's
            // logging runs.
            JSONArray config = new JSONArray(adjson);
            applyConfig(config);

            EventLogger.log("广告库初始化-" + appVersion + "--config:" + version);
            EventLogger.logEventParams("初始化完成", new EventLogger.EventParams("config_version", "" + version).put("app_version",appVersion).put("country", CommUtil.getCountryCode()).put("adlib_version", manager.getVersion()));

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("adlib", "广告库初始化异常，检查广告配置json" + adjson);
            EventLogger.log("广告库初始化异常：" + e.getMessage());
        }
    }

    /**
     * Null runnables are ignored rather than posted.
     */
    public void runOnUiThread(Runnable runnable) {
        if (runnable != null) {
            AdCallbackManager.runOnUiThread(runnable);
        }
    }

    /**
     * Rebuilds everything derived from the config array, entry by entry. "ad" entries become ad
     * objects through their platform's manager, "sys_*" keys write per-location or global rules
     * into configStore, and other keys go to the extended listener. Rules from earlier calls stay
     * in configStore unless overwritten.
     */
    public void applyConfig(JSONArray config) {
        localConfig = config;
        // The pool is cleared before parsing, so ads from a previous config do not survive, even
        // if this array fails to yield any.
        AdPool.clearPool();
        int count = config.length();
        for (int i = 0; i < count; i++) {
            // Each entry is parsed inside its own try, so one bad entry is logged and skipped
            // while the rest still apply.
            try {
                JSONObject adcfg = config.getJSONObject(i);
                String key = JSONUtils.getString(adcfg, "key", null);
                if (StringUtils.isEqualsIgnoreCase(key, "ad")) {
                    //广告配置
                    String platformStr = JSONUtils.getString(adcfg, "platform", null);
                    //广告位类型
                    String adkindStr = JSONUtils.getString(adcfg, "ad_kind", null);
                    // Enum.valueOf throws for a null or unknown ad_kind; the entry is then dropped
                    // by the outer catch before any platform sees it.
                    AdKind adKind = AdKind.valueOf(adkindStr);
                    //广告位id
                    String platformAdKind = JSONUtils.getString(adcfg, "platform_ad_kind", null);
                    //广告位名称
                    String location = JSONUtils.getString(adcfg, "location", null);

                    AdPlatform platform = AdPlatform.fromShortName(platformStr);
                    boolean handled = false;
                    if (extendedConfigListener != null) {
                        // A true return from the listener means it consumed the entry, and no
                        // built-in ad object is created for it.
                        handled = extendedConfigListener.dealAdConfig(adcfg, location);
                    }
                    if (!handled) {
                        // Unknown platform short names, or platforms with no registered manager,
                        // are silently ignored.
                        if (platform != null) {
                            PlatformManager adPlatform = getOrCreatePlatform(platform);
                            if (adPlatform != null) {
                                adPlatform.makeAd(adcfg, adKind, platformAdKind);
                            }
                        }
                    }
                } else if (StringUtils.isEqualsIgnoreCase(key, "sys_location_probability")) {
                    String location = JSONUtils.getString(adcfg, "location", null);
                    // A missing probability defaults to 1.0, which checkShowProbability treats as
                    // always showing.
                    float probability = (float) JSONUtils.getDouble(adcfg, "probability", 1.0);
                    if (location != null) {
                        configStore.setProbability(location, probability);
                    }
                } else if (StringUtils.isEqualsIgnoreCase(key, "sys_location_delay")) {
                    String location = JSONUtils.getString(adcfg, "location", null);
                    int delay = JSONUtils.getInt(adcfg, "delay", 0);
                    if (location != null) {
                        configStore.setShowDelay(location, delay);
                    }
                } else if (StringUtils.isEqualsIgnoreCase(key, "sys_baidu_config_json")) {
                    // The raw string value is stored unparsed; entries without a value leave the
                    // stored setting unchanged.
                    String baiduConfig = JSONUtils.getString(adcfg, "value", null);
                    if (baiduConfig != null) {
                        configStore.setBaiduConfig(baiduConfig);
                    }
                } else if (StringUtils.isEqualsIgnoreCase(key, "sys_location_interval_time")) {
                    String location = JSONUtils.getString(adcfg, "location", null);
                    String val = JSONUtils.getString(adcfg, "value", null);
                    if (val != null && location != null) {
                        // Interval values arrive as strings; a non-numeric value keeps the
                        // previous setting for that location.
                        try {
                            int itime = Integer.parseInt(val);
                            configStore.setIntervalTime(location, itime);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (StringUtils.isEqualsIgnoreCase(key, "sys_location_interval_count")) {
                    String location = JSONUtils.getString(adcfg, "location", null);
                    String val = JSONUtils.getString(adcfg, "value", null);
                    if (val != null && location != null) {
                        try {
                            int icount = Integer.parseInt(val);
                            configStore.setIntervalCount(location, icount);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (StringUtils.isEqualsIgnoreCase(key, "sys_enable_cache_low_ad")) {
                    String val = JSONUtils.getString(adcfg, "value", null);
                    if (val != null) {
                        // Only the text "true", in any case, enables caching; any other present
                        // value disables it.
                        configStore.setCacheLowAdEnabled("true".equalsIgnoreCase(val));
                    }
                } else if (StringUtils.isEqualsIgnoreCase(key, "sys_interstitial_interval_time")) {
                    String val = JSONUtils.getString(adcfg, "value", null);
                    if (val != null) {
                        try {
                            int itime = Integer.parseInt(val);
                            // Global gap in milliseconds between interstitials at any location,
                            // checked first in showInterstitial.
                            configStore.setInterstitialIntervalTime(itime);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Every unrecognized key, including entries with no key, is handed to the
                    // extended listener when one is set.
                    if (extendedConfigListener != null) {
                        extendedConfigListener.dealCustomConfig(adcfg);
                    }
                }
            } catch (Exception e) {
                // Failures raised by the listener or by makeAd for an entry are also caught and
                // logged here.
                e.printStackTrace();
                EventLogger.log("广告配置解析异常" + e.getMessage());
            }
        }
    }

    @Override
    public void hideBanner() {
        bannerHelper.hideBanner();
    }

    /**
     * True as soon as any ad registered for the location reports itself valid; a location with no
     * ads yields false.
     */
    @Override
    public boolean isReady(String location) {
        ensureConfigLoaded();
        List<AdObject> ads = AdPool.getAds(location);
        if (ads != null) {
            for (Iterator<AdObject> it = ads.iterator(); it.hasNext(); ) {
                AdObject ad = it.next();
                if (ad.isValid()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Asks every ad for the location to load, including ones already valid, without probability or
     * interval checks.
     */
    @Override
    public void loadAd(String location) {
        EventLogger.log("call loadAd: " + location);
        ensureConfigLoaded();
        List<AdObject> ads = AdPool.getAds(location);
        if (ads != null) {
            for (Iterator<AdObject> it = ads.iterator(); it.hasNext(); ) {
                AdObject ad = it.next();
                ad.loadAd();
            }
        }
    }

    /**
     * Delivers the first valid, showable native ad through a one-shot main-thread wrapper and asks
     * the others to load. Every ad's load callback goes to that same wrapper, so an ad finishing
     * later is only passed on if none was delivered yet.
     */
    @Override
    public void loadNativeAd(String location, NativeAdLoadListener listener) {
        EventLogger.log("call loadNativeAd: " + location + " start");

        // A failed probability check returns without calling the listener at all, neither onLoaded
        // nor onFailed.
        if (!checkShowProbability(location)) {
            return;
        }

        EventLogger.log("call loadNativeAd: " + location);

        ensureConfigLoaded();

        MainThreadNativeAdListener wrappedListener = new MainThreadNativeAdListener(location, listener);

        List<NativeAdObject> ads = AdPool.getNativeAds(location);
        boolean hasOne = false;
        for (Iterator<NativeAdObject> it = ads.iterator(); it.hasNext(); ) {
            NativeAdObject ad = it.next();
            // The listener is attached before the validity check, so an ad told to load below
            // reports back through the wrapper.
            ad.setLoadListener(wrappedListener);
            if (ad.isValid() && ad.isCanShow()) {
                if (!hasOne) {
                    // handleNativeAd runs only when the wrapper accepted the ad, meaning it is the
                    // first delivery; the ad is delivered synchronously here.
                    if (wrappedListener.onLoaded(ad.getNativeAdProxy())) {
                        ad.handleNativeAd();
                    }
                    hasOne = true;
                    // With low-ad caching off, the loop stops after the first delivery and later
                    // ads are not asked to load. With it on, the remaining invalid ads are still
                    // loaded.
                    if (!configStore.isCacheLowAdEnabled()) {
                        break;
                    }
                }
            } else {
                ad.loadAd();
            }
        }
    }

    /**
     * Stops at the first platform that consumes the back press, so later platforms never see it.
     */
    @Override
    public boolean onBackPressed(Activity activity) {
        boolean ret = false;
        if (platforms != null) {
            for (Iterator<PlatformManager> it = platforms.iterator(); it.hasNext(); ) {
                PlatformManager adPlatform = it.next();
                if (adPlatform.onBackPressed(activity)) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Lifecycle calls are forwarded to every platform registered at the time of the call.
     */
    @Override
    public void onCreate(Activity activity) {
        this.curActivity = activity;
        if (platforms != null) {
            for (Iterator<PlatformManager> it = platforms.iterator(); it.hasNext(); ) {
                PlatformManager adPlatform = it.next();
                adPlatform.onCreate(activity);
            }
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (platforms != null) {
            for (Iterator<PlatformManager> it = platforms.iterator(); it.hasNext(); ) {
                PlatformManager adPlatform = it.next();
                adPlatform.onDestroy(activity);
            }
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (platforms != null) {
            for (Iterator<PlatformManager> it = platforms.iterator(); it.hasNext(); ) {
                PlatformManager adPlatform = it.next();
                adPlatform.onPause(activity);
            }
        }
    }

    @Override
    public void onResume(Activity activity) {
        this.curActivity = activity;
        if (platforms != null) {
            for (Iterator<PlatformManager> it = platforms.iterator(); it.hasNext(); ) {
                PlatformManager adPlatform = it.next();
                adPlatform.onResume(activity);
            }
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (platforms != null) {
            for (Iterator<PlatformManager> it = platforms.iterator(); it.hasNext(); ) {
                PlatformManager adPlatform = it.next();
                adPlatform.onStart(activity);
            }
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (platforms != null) {
            for (Iterator<PlatformManager> it = platforms.iterator(); it.hasNext(); ) {
                PlatformManager adPlatform = it.next();
                adPlatform.onStop(activity);
            }
        }
    }

    public void setExtendedConfigListener(ExtendedConfigListener extendedConfigListener) {
        this.extendedConfigListener = extendedConfigListener;
    }

    /**
     * Shows the first valid banner whose view can be obtained, using the passed context. Invalid
     * ads met before the break are asked to load. Returns false when the probability check fails
     * or no view was obtained.
     */
    @Override
    public boolean showBanner(Context context, String location) {
        EventLogger.log("call showBanner: " + location + " start");
        if (!checkShowProbability(location)) {
            return false;
        }
        ensureConfigLoaded();

        List<BannerAdObject> ads = AdPool.getBannerAds(location);

        View adView = null;
        // Counts valid ads examined, reported as prepare_all against the total.
        int prepareCount = 0;
        String platform = null;
        String pid = null;
        for (Iterator<BannerAdObject> it = ads.iterator(); it.hasNext(); ) {
            BannerAdObject ad = it.next();
            if (ad.isValid()) {
                ++prepareCount;
                // A valid ad that cannot produce a view is counted but skipped, and the next valid
                // ad is tried.
                if (adView == null) {
                    adView = ad.obtainView(context);
                }
                if (adView != null) {
                    platform = ad.getPlatform().getName();
                    pid = ad.getId();
                    // With caching off, the first ad that produces a view ends the loop. With it
                    // on, the loop continues so later invalid ads still get loadAd.
                    if (!configStore.isCacheLowAdEnabled()) {
                        break;
                    }
                }
            } else {
                ad.loadAd();
            }
        }

        // For example, with three ads where the first is invalid and the second yields a view with
        // caching off, prepare_all is "1/3" and all is "3".
        EventLogger.logEventParams("call showBanner: " + location + " return " + (adView != null),
                new EventLogger.EventParams("prepare_all", prepareCount + "/" + ads.size())
                        .put("all", "" + ads.size())
                        .put("network", CommUtil.getNetworkTypeText(context))
                        .put("param", location + " " + ads.size() + " ADs show " + platform + ": " + pid));
        if (adView != null) {
            bannerHelper.showBanner(context, adView);
            EventLogger.log(appVersion + "_showBanner_" + location + " " + ads.size() + " ADs show " + platform + ": " + pid);
            return true;
        }
        return false;
    }

    /**
     * Same selection as the Context overload, but the view is built from curActivity and placed
     * into the given container.
     */
    @Override
    public boolean showBanner(ViewGroup container, String location) {
        EventLogger.log("call showBanner: " + location + " start");
        if (!checkShowProbability(location)) {
            return false;
        }
        ensureConfigLoaded();
        List<BannerAdObject> ads = AdPool.getBannerAds(location);

        View adView = null;
        int prepareCount = 0;
        String platform = null;
        String pid = null;
        for (Iterator<BannerAdObject> it = ads.iterator(); it.hasNext(); ) {
            BannerAdObject ad = it.next();
            if (ad.isValid()) {
                ++prepareCount;
                if (adView == null) {
                    adView = ad.obtainView(curActivity);
                }
                if (adView != null) {
                    platform = ad.getPlatform().getName();
                    pid = ad.getId();
                    if (!configStore.isCacheLowAdEnabled()) {
                        break;
                    }
                }
            } else {
                ad.loadAd();
            }
        }

        EventLogger.logEventParams("call showBanner: " + location + " return " + (adView != null),
                new EventLogger.EventParams("prepare_all", prepareCount + "/" + ads.size())
                        .put("all", "" + ads.size())
                        .put("network", CommUtil.getNetworkTypeText(curActivity))
                        .put("param", location + " " + ads.size() + " ADs show " + platform + ": " + pid));
        if (adView != null) {
            bannerHelper.showBanner(container, adView);
            EventLogger.log(appVersion + "_showBanner_" + location + " " + ads.size() + " ADs show " + platform + ": " + pid);
            return true;
        }
        return false;
    }

    /**
     * Same selection again, with both the view and the banner placement using curActivity.
     */
    @Override
    public boolean showBanner(String location) {
        EventLogger.log("call showBanner: " + location + " start");
        if (!checkShowProbability(location)) {
            return false;
        }
        ensureConfigLoaded();
        List<BannerAdObject> ads = AdPool.getBannerAds(location);
        View adView = null;
        int prepareCount = 0;
        String platform = null;
        String pid = null;
        for (Iterator<BannerAdObject> it = ads.iterator(); it.hasNext(); ) {
            BannerAdObject ad = it.next();
            if (ad.isValid()) {
                ++prepareCount;
                if (adView == null)
                    adView = ad.obtainView(curActivity);
                if (adView != null) {
                    platform = ad.getPlatform().getName();
                    pid = ad.getId();
                    if (!configStore.isCacheLowAdEnabled()) {
                        break;
                    }
                }
            } else {
                ad.loadAd();
            }
        }

        EventLogger.logEventParams("call showBanner: " + location + " return " + (adView != null),
                new EventLogger.EventParams("prepare_all", prepareCount + "/" + ads.size())
                        .put("all", "" + ads.size())
                        .put("network", CommUtil.getNetworkTypeText(curActivity))
                        .put("param", location + " " + ads.size() + " ADs show " + platform + ": " + pid));

        if (adView != null) {
            bannerHelper.showBanner(curActivity, adView);
            EventLogger.log(appVersion + "_showBanner_" + location + " " + ads.size() + " ADs show " + platform + ": " + pid);
            return true;
        }
        return false;
    }

    /**
     * Acts as a toggle: if the held exit view is still attached, it is cancelled and nothing new
     * is shown. A detached view is discarded and a fresh one is built. A null activity shows
     * nothing.
     */
    @Override
    public void showExitView(Activity activity, ExitViewListener listener) {
        if (exitView != null) {
            if (exitView.getParent() != null) {
                exitView.cancel();
                exitView = null;
                return;
            } else {
                exitView = null;
            }
        }
        if (activity != null) {
            if (listener != null) {
                // The listener may supply its own view; a null result falls back to the default
                // view.
                exitView = listener.getExitView();
            }
            if (exitView == null) {
                exitView = new DefaultExitView(activity, listener);
            }

            exitView.show(activity);
        }
    }

    /**
     * Checks run in a fixed order: global gap, per-location count, probability, then per-location
     * interval. The counter is incremented only when the count check fails, so calls turned away
     * by a later check do not advance it. On a successful show, both timestamps are updated and
     * the location's count resets to 0.
     */
    @Override
    public boolean showInterstitial(String location) {
        EventLogger.log("call showInterstitial: " + location + " start");
        // Gap from the last interstitial at any location, in milliseconds; a 20000 ms gap with
        // 15000 ms elapsed blocks and logs bucket 1.
        long dt = (System.currentTimeMillis() - lastInterstitialTime);
        if (dt < configStore.getInterstitialIntervalTime()) {
            int i = (int) (dt / 1000 / 10);
            EventLogger.logEventParams("not out all location interval time", new EventLogger.EventParams("location", location).put("interval 10s", ""+i));
            EventLogger.logEvent("not out all location interval time:" + location, "interval 10s",  ""+i);
            return false;
        }
        if (!checkIntervalCount(location)) {
            Integer curCount = showCounts.get(location);
            if (curCount == null) {
                curCount = 0;
            }
            showCounts.put(location, curCount + 1);
            return false;
        }
        if (!checkShowProbability(location)) {
            return false;
        }
        if (!checkIntervalTime(location)) {
            return false;
        }

        ensureConfigLoaded();

        List<InterstitialAdObject> ads = AdPool.getInterstitialAds(location);

        boolean ret = false;
        int prepareCount = 0;
        String platform = null;
        String pid = null;
        for (Iterator<InterstitialAdObject> it = ads.iterator(); it.hasNext(); ) {
            InterstitialAdObject ad = it.next();
            if (ad.isValid()) {
                ++prepareCount;
                if (!ret) {
                    // Valid ads whose showAd returns false are counted but let the next valid ad
                    // be tried.
                    if (ad.showAd(curActivity)) {
                        ret = true;
                        platform = ad.getPlatform().getName();
                        pid = ad.getId();
                        if (!configStore.isCacheLowAdEnabled()) {
                            break;
                        }
                        ret = true;
                    }
                }
            } else {
                ad.loadAd();
            }
        }

        EventLogger.logEventParams("call showInterstitial: " + location + " return " + ret,
                new EventLogger.EventParams("prepare_all", prepareCount + "/" + ads.size())
                        .put("all", "" + ads.size())
                        .put("network", CommUtil.getNetworkTypeText(curActivity))
                        .put("param", location + " " + ads.size() + " ADs show " + platform + ": " + pid));
        // Timestamps and count are updated only when an ad actually showed, so failed attempts do
        // not start a new interval.
        if (ret) {
            lastInterstitialTime = System.currentTimeMillis();
            lastShowTimes.put(location, lastInterstitialTime);
            showCounts.put(location, 0);
            EventLogger.log(appVersion + "_showInterstitial_" + location + " " + ads.size() + " ADs show " + platform + ": " + pid);
        }

        return ret;
    }

    /**
     * Adapts loadNativeAd to a display helper: on a delivered ad it builds the default view in the
     * helper's style and hands it over. Failures are reported with code 1 for no ad data, 2 for a
     * missing context and 0 when no view could be built.
     */
    @Override
    public void showNativeAd(String location, final NativeAdDisplayHelper displayHelper) {
        EventLogger.log("call showNativeAd: " + location + " start");
        loadNativeAd(location, new NativeAdLoadListener() {
            @Override
            public void onFailed(int error, String errorMsg) {
                if (displayHelper != null) {
                    displayHelper.onFailed(error, errorMsg);
                }
            }

            @Override
            public boolean onLoaded(NativeAdProxy nativeAdProxy) {
                boolean ret = false;
                if (displayHelper != null) {
                    if (nativeAdProxy == null) {
                        displayHelper.onFailed(1, "no ad data");
                    } else if (displayHelper.getContext() == null) {
                        displayHelper.onFailed(2, "context is null");
                    } else {
                        BaseNativeAdView adView = nativeAdProxy.getDefaultView(displayHelper.getContext(), displayHelper.getViewStyle(nativeAdProxy.getAdPlatform()));
                        if (adView != null) {
                            displayHelper.onViewPrepared(adView);
                            ret = true;
                        } else {
                            displayHelper.onFailed(0, "no ad view");
                        }
                    }
                }
                return ret;
            }
        });
    }

    /**
     * Plays the first valid video ad with the given listener and asks invalid ones to load. With
     * caching on, the loop continues past the played ad only to load others; further valid ads are
     * skipped. Returns false when the probability check fails or nothing valid exists.
     */
    @Override
    public boolean showVideoAd(String location, VideoAdPlayListener playListener) {
        EventLogger.log("call showVideoAd: " + location + " start");
        if (!checkShowProbability(location)) {
            return false;
        }
        EventLogger.log("call showVideoAd: " + location);
        ensureConfigLoaded();
        List<VideoAd> ads = AdPool.getVideoAds(location);
        boolean ret = false;
        for (Iterator<VideoAd> it = ads.iterator(); it.hasNext(); ) {
            VideoAd ad = it.next();
            if (!ad.isValid()) {
                ad.loadAd();
                continue;
            }
            if (ret) {
                continue;
            }
            ad.setPlayListener(playListener);
            ad.startPlayback();
            ret = true;
            if (!configStore.isCacheLowAdEnabled()) {
                break;
            }
        }

        return ret;
    }

    /**
     * Wraps a caller's native listener so that only the first non-null ad is delivered, and
     * delivered on the main thread.
     */
    class MainThreadNativeAdListener implements NativeAdLoadListener, Runnable {
        String location;
        NativeAdLoadListener listener;
        private boolean loaded = false;
        private NativeAdProxy nativeAdProxy = null;

        public MainThreadNativeAdListener(String location, NativeAdLoadListener listener) {
            this.location = location;
            this.listener = listener;
        }

        @Override
        public void onFailed(int error, String errorMsg) {
            if (listener != null) {
                listener.onFailed(error, errorMsg);
            }
        }

        @Override
        public boolean onLoaded(NativeAdProxy nativeAdProxy) {
            // A null proxy is logged and rejected without consuming the one-shot, so a later real
            // ad can still be delivered.
            boolean ret = false;
            if (nativeAdProxy == null) {
                EventLogger.log("call loadNativeAd: " + location + " null ad");
                return false;
            } else {
                // The flag is tested and set under the lock so two ads finishing at the same time
                // cannot both be delivered.
                synchronized (this) {
                    if (loaded) {
                        return false;
                    }
                    loaded = true;
                }
                EventLogger.log("call loadNativeAd: " + location + " success");
                this.nativeAdProxy = nativeAdProxy;
                if (listener != null) {
                    // Off the main thread, delivery is posted to the UI thread through run(), and
                    // true is returned before the caller's listener has run.
                    if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                        runOnUiThread(this);
                    } else {
                        listener.onLoaded(this.nativeAdProxy);
                    }

                }
                ret = true;
            }
            return ret;
        }

        /**
         * Posted from onLoaded; delivers the stored proxy on the UI thread.
         */
        @Override
        public void run() {
            if (listener != null) {
                listener.onLoaded(this.nativeAdProxy);
            }
        }
    }
}
