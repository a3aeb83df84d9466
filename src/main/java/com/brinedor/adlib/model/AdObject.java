/*
 * Parses one config ad entry into placement settings and serves them back. Load state is not held
 * here but in the AdTask the manager returns for this object, looked up afresh on every call.
 * Shows are counted per day in AdConfigStore under getKey, which is what isCanShow compares with
 * max_show_times. Every log method funnels into logEvent, which adds location and id and names the
 * event after the key.
 */
package com.brinedor.adlib.model;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.platforms.PlatformManager;
import com.brinedor.adlib.utils.jsonparse.JSONUtils;

import org.json.JSONObject;

import unnamed.AdConfigStore;
import unnamed.AdTask;
import unnamed.EventLogger;

/**
 * One pooled ad placement, read from a config "ad" entry. Its loading, showing and events run
 * through the AdTask its platform manager holds for it.
 */
public class AdObject {
    private PlatformManager manager;
    private String namePrefix;
    private String location;
    private AdKind adKind;
    private String id;
    /**
     * These initialisers match the defaults the JSON constructor passes, so the short constructor
     * ends up with the same settings: priority 0, no preload, no expiry, probability 1.0 and no
     * show cap.
     */
    private int priority = 0;
    private boolean preload = false;
    private long cacheInterval = 0;
    private long expireTime = 0;
    private long delay = 0;
    private double probability = 1.0;
    private int maxShowTimes = 0;
    private JSONObject extension = null;
    /**
     * Set by markDisplaying and cleared only in onLogAdDismissed.
     */
    private boolean displaying = false;

    /**
     * @param namePrefix prefix of the ad's key, e.g. "admob_banner_"
     */
    public AdObject(PlatformManager manager, JSONObject entry, String namePrefix) {
        // Each read below passes the same default the matching field is initialised with.
        this.manager = manager;
        this.namePrefix = namePrefix;
        location = JSONUtils.getString(entry, "location", null);
        String kind = JSONUtils.getString(entry, "ad_kind", null);
        // An ad_kind that names no AdKind constant makes valueOf throw IllegalArgumentException
        // out of the constructor. A missing ad_kind leaves adKind null.
        adKind = kind != null ? AdKind.valueOf(kind) : null;
        id = JSONUtils.getString(entry, "id", null);
        priority = JSONUtils.getInt(entry, "priority", 0);
        preload = JSONUtils.getBoolean(entry, "preload", false);
        cacheInterval = JSONUtils.getLong(entry, "cache_interval", 0);
        expireTime = JSONUtils.getLong(entry, "expire_time", 0);
        delay = JSONUtils.getLong(entry, "delay", 0);
        probability = JSONUtils.getDouble(entry, "probability", 1.0);
        maxShowTimes = JSONUtils.getInt(entry, "max_show_times", 0);
        extension = JSONUtils.getJSONObject(entry, "extension", null);
        if (extension == null) {
            // The extension may also come as a string holding a JSON object.
            try {
                String text = JSONUtils.getString(entry, "extension", null);
                extension = text != null ? new JSONObject(text) : null;
            } catch (Exception e) {
                // A string that is not valid JSON is only printed, so extension stays null.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets only manager, location and id; adKind stays null and the other settings keep their
     * initialisers.
     */
    public AdObject(PlatformManager manager, String location, String id) {
        this.manager = manager;
        this.location = location;
        this.id = id;
    }

    private AdConfigStore getStore() {
        return AdConfigStore.getInstance(manager != null ? manager.getContext() : null);
    }

    public PlatformManager getManager() {
        return manager;
    }

    public AdPlatform getPlatform() {
        return manager.getAdPlatform();
    }

    public String getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }

    public AdKind getAdKind() {
        return adKind;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isNeedPreLoad() {
        return preload;
    }

    public long getCacheInterval() {
        return cacheInterval;
    }

    public long getDelay() {
        return delay;
    }

    public double getProbability() {
        return probability;
    }

    public JSONObject getExtensionJson() {
        return extension;
    }

    public String getKey() {
        // The prefix "admob_banner_" with id "123" gives "admob_banner_123". The daily count is
        // kept under this key, so two locations sharing one id share one show cap.
        return namePrefix + id;
    }

    /**
     * Unique in the pool: the same ad id may stand at several locations.
     */
    public String getIdentifier() {
        // For example, "admob_banner_123@home".
        return getKey() + "@" + location;
    }

    public AdTask getTask() {
        // This throws if the manager is null. loadAd, isLoaded and isExpired treat a null task as
        // nothing loaded.
        return getManager().getAdTask(this);
    }

    public void loadAd() {
        AdTask task = getTask();
        if (task != null) {
            task.load(this);
        }
    }

    public boolean isLoaded() {
        AdTask task = getTask();
        return task != null && task.isLoaded();
    }

    /**
     * True when loaded longer ago than expire_time; an expire_time of 0 never expires.
     */
    public boolean isExpired() {
        AdTask task = getTask();
        // The times are in milliseconds. With expire_time 3600000 and a load at time t, the ad
        // counts as expired from t + 3600001.
        return expireTime > 0 && task != null && task.isLoaded()
                && System.currentTimeMillis() - task.getLoadTime() > expireTime;
    }

    protected boolean isReady() {
        // isValid goes through this method, so a subclass that overrides isReady changes isValid
        // as well.
        return isLoaded();
    }

    public boolean isValid() {
        return isReady();
    }

    /**
     * False once the ad was shown max_show_times today; 0 sets no cap.
     */
    public boolean isCanShow() {
        // With max_show_times 3 and a stored count of 3, 3 < 3 fails and the ad may not show. The
        // count grows only in onLogAdShown.
        return maxShowTimes <= 0 || getStore().getDailyCount(getKey()) < maxShowTimes;
    }

    public boolean isDisplaying() {
        return displaying;
    }

    public void markDisplaying() {
        displaying = true;
    }

    public void onLogAdLoad() {
        log("load");
    }

    public void onLogAdLoaded() {
        log("loaded");
    }

    public void onLogAdError(int errCode, String errMsg) {
        // The concatenation turns a null errMsg into the text "null".
        logEvent("load_error", new EventLogger.EventParams("errCode", "" + errCode).put("error", "" + errMsg));
    }

    public void onLogAdShow() {
        log("show");
    }

    public void onLogAdShown() {
        // Only this counts toward the cap checked in isCanShow; a "show" log alone does not.
        getStore().incrementDailyCount(getKey());
        log("shown");
    }

    public void onLogAdClicked() {
        log("clicked");
    }

    public void onLogAdDismissed() {
        displaying = false;
        log("dismissed");
    }

    public void log(String event) {
        logEvent(event, new EventLogger.EventParams("location", location));
    }

    public void logEvent(String event, EventLogger.EventParams params) {
        // With key "fb_native_7" and event "shown", the event name is "ad_fb_native_7**shown**".
        EventLogger.logEventParams("ad_" + getKey() + "**" + event + "**", params.put("location", location).put("id", id));
    }
}
