/*
 * Keeps the ad library's settings and counters in a private SharedPreferences file named
 * AdLib_DataStore, with one in-memory cache per value type in front of it. Reads go through
 * getInt, getFloat, getBoolean and getString, which load a key from the preferences once and then
 * answer from the cache. Writes go through the save methods, which update the cache and then
 * commit synchronously. The named getters and setters fix the key and the default, and some add a
 * prefix, a date part or platform part to the key. It also holds in-memory registries of native
 * interstitial proxies and of the view and activity classes each platform uses, and none of these
 * are persisted.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Pair;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.common.NativeInterstitialAdDisplayListener;
import com.brinedor.adlib.nativead.NativeAdProxy;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.ui.BaseInterstitialActivity;
import com.brinedor.adlib.ui.views.BaseNativeBannerView;
import com.brinedor.adlib.utils.CommUtil;
import com.brinedor.adlib.utils.jsonparse.JSONUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigStore {
    /**
     * Created on the first getInstance call that passes a non-null context and reused after that;
     * any context passed later is ignored.
     */
    private static AdConfigStore instance = null;
    private SharedPreferences prefs;
    private Context context = null;

    /**
     * Each cache holds what a getter or save method last saw for a key, including the default
     * returned for a missing key. The caches are filled only through this class, so once a key is
     * cached, writes made to the same preferences file by other means are not seen.
     */
    private HashMap<String, Integer> intCache = new HashMap<>();
    private HashMap<String, Float> floatCache = new HashMap<>();
    private HashMap<String, Boolean> boolCache = new HashMap<>();
    private HashMap<String, String> stringCache = new HashMap<>();

    /**
     * Parsed form of the stored platform_init_config_data string, built lazily by
     * getPlatformConfig or set directly by setPlatformConfig.
     */
    private JSONObject platformConfig = null;

    /**
     * Maps an id to a native ad proxy and its display listener; the field is touched only by the
     * three synchronized methods below.
     */
    private HashMap<String, Pair<NativeAdProxy, NativeInterstitialAdDisplayListener>> nativeInterstitialProxies = new HashMap<>();

    private HashMap<AdPlatform, Class<? extends BaseNativeBannerView>> nativeBannerViews = new HashMap<>();
    private HashMap<AdPlatform, Class<? extends BaseInterstitialActivity>> interstitialActivities = new HashMap<>();


    private AdConfigStore(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("AdLib_DataStore", Context.MODE_PRIVATE);

        // A stored 0 means no first-use time yet, so only the first construction on a device
        // writes the current time; commit blocks until the value is written.
        if (prefs.getLong("firstUseTime", 0) == 0) {
            prefs.edit().putLong("firstUseTime", System.currentTimeMillis()).commit();
        }
    }

    /**
     * Returns null when no instance exists yet and the context is null, so the first caller must
     * supply a context.
     */
    public static AdConfigStore getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new AdConfigStore(context);
        }

        return instance;
    }

    /**
     * Returns the cached object, or parses the stored string on first use. If nothing is stored or
     * parsing fails, it returns null and leaves the field null, so the next call tries the stored
     * string again.
     */
    private JSONObject getPlatformConfig() {
        if (platformConfig == null) {
            String json = getString("platform_init_config_data", null);
            if (json == null) {
                return null;
            }

            try {
                platformConfig = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        return platformConfig;
    }

    /**
     * Turns the sub-object named after the platform into a Bundle. Returns null when there is no
     * config, no platform, no such sub-object, or an error while reading it.
     */
    public Bundle getPlatformBundle(AdPlatform platform) {
        JSONObject json = getPlatformConfig();
        if (json != null && platform != null) {
            JSONObject platformJson = JSONUtils.getJSONObject(json, platform.getName(), null);
            if (platformJson != null) {
                try {
                    Bundle bundle = new Bundle();
                    Iterator<String> it = platformJson.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        Object o = platformJson.get(key);
                        if (o instanceof Integer) {
                            bundle.putInt(key, (Integer) o);
                        } else if (o instanceof Number) {
                            bundle.putInt(key, ((Number) o).intValue());
                        } else if (o instanceof String) {
                            bundle.putString(key, (String) o);
                        }
                    }
                    return bundle;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }

        return null;
    }

    public void setPlatformConfig(JSONObject platformConfig) {
        try {
            this.platformConfig = platformConfig;
            // A null argument clears only the in-memory copy; the stored string stays, so the next
            // getPlatformConfig reparses it.
            if (platformConfig != null) {
                String json = platformConfig.toString();
                saveString("platform_init_config_data", json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cache is updated before the commit, so later reads see the new value even when commit
     * returns false.
     */
    public boolean saveString(String key, String value) {
        stringCache.put(key, value);
        return prefs.edit().putString(key, value).commit();
    }

    /**
     * A null string is ignored here. setBaiduConfig instead passes null on to saveString, and
     * SharedPreferences treats a null string as removing the key.
     */
    public void setAdConfigJson(String jsonStr) {
        if (jsonStr != null) {
            saveString("ad_config_json", jsonStr);
        }
    }

    public void setBaiduConfig(String jsonStr) {
        saveString("baidu_config", jsonStr);
    }

    public String getBaiduConfig() {
        return getString("baidu_config", null);
    }

    /**
     * An empty string marks the value as missing, so this method writes the date only on the first
     * call and never replaces it.
     */
    public void recordFirstInitDate() {
        String firstInitDate = getString("adlib_first_init_date", "");
        if (firstInitDate.isEmpty()) {
            saveString("adlib_first_init_date", CommUtil.formatDate(new Date()));
        }
    }

    public Date getFirstInitDate() {
        return CommUtil.parseDate(getString("adlib_first_init_date", ""));
    }

    /**
     * Read, add one, save: the first call on a fresh store saves 1.
     */
    public void incrementInitCount() {
        int count = getInt("adlib_init_count", 0);
        count++;
        saveInt("adlib_init_count", count);
    }

    public int getInitCount() {
        return getInt("adlib_init_count", 0);
    }

    public String getAdConfigJson() {
        return getString("ad_config_json", null);
    }

    public void setAdConfigVersion(int version) {
        saveInt("ad_config_version", version);
    }

    /**
     * -1 means no version has been saved yet.
     */
    public int getAdConfigVersion() {
        return getInt("ad_config_version", -1);
    }

    public boolean getBoolean(String key, boolean defValue) {
        Boolean value;

        if (boolCache.containsKey(key)) {
            value = boolCache.get(key);
        } else {
            value = prefs.getBoolean(key, defValue);
            boolCache.put(key, value);
        }

        return value;
    }

    public float getFloat(String key, float defValue) {
        Float value;

        if (floatCache.containsKey(key)) {
            value = floatCache.get(key);
        } else {
            value = prefs.getFloat(key, defValue);
            floatCache.put(key, value);
        }

        return value;
    }
    /**
     * As with the other typed getters, the default from the first call for a missing key is
     * cached. getInt("k", 5) on a missing key returns 5, and a later getInt("k", 0) still returns
     * 5 until saveInt stores a value.
     */
    public int getInt(String key, int defValue) {
        Integer value;

        if (intCache.containsKey(key)) {
            value = intCache.get(key);
        } else {
            value = prefs.getInt(key, defValue);
            intCache.put(key, value);
        }

        return value;
    }

    /**
     * Uses containsKey rather than a null check, so a cached null is returned without going back
     * to the preferences. Such a null comes from a missing key read with a null default, or from a
     * saved null.
     */
    public String getString(String key, String defValue) {
        String value;

        if (stringCache.containsKey(key)) {
            value = stringCache.get(key);
        } else {
            value = prefs.getString(key, defValue);
            stringCache.put(key, value);
        }

        return value;
    }

    /**
     * Probability, interval and delay values are stored under the given key with a fixed prefix;
     * for example, key banner_home becomes probability_banner_home. getProbability defaults to
     * 1.0, and the interval and delay getters default to 0.
     */
    public void setProbability(String key, float value) {
        saveFloat("probability_" + key, value);
    }

    public void setIntervalTime(String key, int value) {
        saveInt("interval_time_" + key, value);
    }

    public int getIntervalTime(String key) {
        return getInt("interval_time_" + key, 0);
    }

    public void setIntervalCount(String key, int value) {
        saveInt("interval_count_" + key, value);
    }

    public int getIntervalCount(String key) {
        return getInt("interval_count_" + key, 0);
    }

    public void setShowDelay(String key, int value) {
        saveInt("show_delay_" + key, value);
    }

    public int getShowDelay(String key) {
        return getInt("show_delay_" + key, 0);
    }

    public void setInterstitialIntervalTime(int value) {
        saveInt("interstitial_interval_time", value);
    }

    public int getInterstitialIntervalTime() {
        return getInt("interstitial_interval_time", 0);
    }

    /**
     * The counter key gets a suffix from CommUtil.dateToNumber for the current date, so when that
     * value changes the count starts again at 1. Keys for earlier dates stay in the preferences.
     * Returns the count after the increment.
     */
    public int incrementDailyCount(String key) {
        String fullKey = key + "_" + CommUtil.dateToNumber(new Date());
        int count = getInt(fullKey, 0);
        count++;
        saveInt(fullKey, count);

        return count;
    }

    public int getDailyCount(String key) {
        String fullKey = key + "_" + CommUtil.dateToNumber(new Date());
        return getInt(fullKey, 0);
    }

    /**
     * Counts clicks for each combination of platform short name, ad kind (via its toString) and
     * location, and returns the new total for that combination.
     */
    public int incrementClickCount(AdPlatform platform, AdKind adKind,String location) {
        String fullKey = "ad_click_" + platform.getShortName() + "_" + adKind + "_" + location;
        int count = getInt(fullKey, 0);
        count++;
        saveInt(fullKey, count);

        return count;
    }

    public int incrementClickSum() {
        String fullKey = "ad_click_sum_count";
        int count = getInt(fullKey, 0);
        count++;
        saveInt(fullKey, count);

        return count;
    }

    public float getProbability(String key) {
        return getFloat("probability_" + key, 1.0f);
    }

    /**
     * Reads straight from the preferences with no cache; it is 0 only if the constructor's write
     * has not happened.
     */
    public long getFirstUseTime() {
        return prefs.getLong("firstUseTime", 0);
    }

    public void setAdEnable(boolean isEnable) {
        saveBoolean("isAdEnable", isEnable);
    }

    /**
     * Ads count as enabled until false is saved under isAdEnable, and low-ad caching likewise
     * until false is saved under its own key.
     */
    public boolean isAdEnable() {
        return getBoolean("isAdEnable", true);
    }

    public void setCacheLowAdEnabled(boolean enable) {
        saveBoolean("isEnableCacheLowAd", enable);
    }

    public boolean isCacheLowAdEnabled() {
        return getBoolean("isEnableCacheLowAd", true);
    }

    /**
     * Returns null for an unknown id. Entries stay until removeNativeAdProxy is called, and
     * putting an existing id replaces its pair.
     */
    public synchronized Pair<NativeAdProxy, NativeInterstitialAdDisplayListener> getNativeAdProxy(String id) {
        return nativeInterstitialProxies.get(id);
    }

    public synchronized void putNativeAdProxy(String id, NativeAdProxy proxy, NativeInterstitialAdDisplayListener listener) {
        nativeInterstitialProxies.put(id, new Pair<>(proxy, listener));
    }

    public synchronized void removeNativeAdProxy(String id) {
        nativeInterstitialProxies.remove(id);
    }

    /**
     * Each registry keeps one class per platform, and a later registration replaces the earlier
     * one. Lookups for an unregistered platform return null. Unlike the proxy map, these methods
     * are not synchronized.
     */
    public void registerNativeInterstitialActivity(AdPlatform platform, Class<? extends BaseInterstitialActivity> clz) {
        interstitialActivities.put(platform, clz);
    }

    public void registerNativeBannerView(AdPlatform platform, Class<? extends BaseNativeBannerView> clz) {
        nativeBannerViews.put(platform, clz);
    }

    public Class<? extends BaseNativeBannerView> getNativeBannerView(AdPlatform platform) {
        return nativeBannerViews.get(platform);
    }

    public Class<? extends BaseInterstitialActivity> getInterstitialActivity(AdPlatform platform) {
        return interstitialActivities.get(platform);
    }

    /**
     * Resolves the user id once: the stored value if there is one, otherwise the device's
     * ANDROID_ID, otherwise a random UUID. It then saves the id, so later calls return the same
     * string.
     */
    public String getUserId() {
        String deviceId = getString("adlib_userId", null);

        if (deviceId == null) {
            try {
                // Any exception from the settings lookup is printed and treated as no value, so
                // the code falls through to the UUID.
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString();
            }

            saveString("adlib_userId", deviceId);
        }

        return deviceId;
    }

    public boolean saveFloat(String key, float value) {
        floatCache.put(key, value);

        return prefs.edit().putFloat(key, value).commit();
    }

    public boolean saveInt(String key, int value) {
        intCache.put(key, value);

        return prefs.edit().putInt(key, value).commit();
    }

    public boolean saveBoolean(String key, boolean value) {
        boolCache.put(key, value);

        return prefs.edit().putBoolean(key, value).commit();
    }
}
