/*
 * Tracks the load and display state of one ad unit, identified by platform, kind and id, that
 * several AdObject placements can share. load() starts an attempt only when the task is not
 * loaded, loading or displaying; it marks the task as loading and hands off to the subclass's
 * doLoad. The subclass then reports the outcome through handleAdLoaded/reportLoaded or onAdError,
 * and user actions through reportShown, reportClicked and reportDismissed. Those pass the task's
 * latest loadId to statistics and the callback manager. Events carry version data only after
 * init() has built commonParams, and a failure triggers a later reload only if some added ad asked
 * for it.
 */
package unnamed;

import com.brinedor.adlib.ADManager;
import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.PlatformManager;
import com.brinedor.adlib.utils.CommUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public abstract class AdTask {
    protected AdObject currentAd;
    /**
     * Each AdObject appears at most once, since addAd checks contains (equals) first; load, error
     * and ready notifications go to every entry.
     */
    private ArrayList<AdObject> ads = new ArrayList<AdObject>();//这个task包含的所有广告位对象
    private long loadTime = 0;//最后一次加载的时间
    private boolean displaying = false;//是否在展示
    private boolean loaded = false;//是否加载成功
    private boolean loading = false;//是否正在加载
    /**
     * Set by init(); while it is null, logEvent and log send only their own parameters.
     */
    private EventLogger.EventParams commonParams = null;
    /**
     * Counts successful loads and is reported as the index on loaded and shown events.
     */
    private int loadCount = 0;
    private AdKind adKind;//广告类型
    private PlatformManager platformManager;//广告平台
    /**
     * Stays -1 until the first successful load. It then holds the id returned by
     * AdDataStatistics.recordLoad, which is passed to show, click and close statistics.
     */
    private long loadId = -1;//广告加载事件的id
    private String adId;
    /**
     * Turns true once any added ad's extension sets reload_after_fail to true, and is never set
     * back to false.
     */
    private boolean reloadAfterFail = false;//加载失败后是否继续加载
    private String TAG;

    public AdTask(PlatformManager platformManager, AdKind adKind, String adId) {
        this.platformManager = platformManager;
        this.adKind = adKind;
        this.adId = adId;
        // Same text that init() rebuilds through getKey, so the tag is usable before init() runs.
        TAG = "task_" + platformManager.getAdPlatform().getName() + "_" + adKind + "_" + adId + "_";
    }

    /**
     * 设置是否在展示中
     *
     * @param displaying
     */
    private synchronized void setDisplaying(boolean displaying) {
        this.displaying = displaying;
    }

    /**
     * 获取重新加载的时间间隔（也就是广告缓存的间隔）
     *
     * @return
     */
    private long getReloadInterval() {
        // Walks all ads and keeps the lower cache interval: for intervals 8000 and 3000 the result
        // is 3000. A kept value of 0 is replaced by the next ad's value. With no ads, or a final
        // value of 0, the task waits 5000 ms.
        long interval = 0;
        for (AdObject ad : ads) {
            long adInterval = ad.getCacheInterval();
            if (interval == 0 || adInterval < interval) {
                interval = adInterval;
            }
        }
        if (interval == 0) {
            interval = 1000 * 5;//默认是5s
        }
        return interval;
    }

    /**
     * 更新加载时间
     */
    private synchronized void updateLoadTime() {
        this.loadTime = System.currentTimeMillis();
    }

    private synchronized void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    private synchronized void setLoading(boolean loading) {
        this.loading = loading;
    }

    public PlatformManager getPlatformManager() {
        return platformManager;
    }

    /**
     * 添加一个广告位数据模型
     *
     * @param adObject
     */
    public void addAd(AdObject adObject) {
        // Not synchronized, unlike containsAd; a duplicate adds nothing and leaves reloadAfterFail
        // as it was.
        if (!this.ads.contains(adObject)) {
            this.ads.add(adObject);
            try {
                JSONObject ext = adObject.getExtensionJson();
                // getBoolean throws when the key is missing or not readable as a boolean, and a
                // null extension throws too. Both cases are printed and skipped, so only an
                // explicit true flips the flag.
                if (ext.getBoolean("reload_after_fail")) {
                    this.reloadAfterFail = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 广告展示
     *
     * @param loadId
     * @param adObject
     */
    protected synchronized void onAdShown(AdObject adObject, long loadId) {
        try {
            // While displaying is set, load() does nothing until handleAdDismissed clears it.
            setDisplaying(true);//设置为展示中
            //广告展示统计
            AdDataStatistics.onAdShow(loadId, adObject.getLocation());
            //向广告展示的回调分发广告展示事件
            AdCallbackManager.notifyAdShow(adObject.getPlatform(), adObject.getAdKind(), adObject.getLocation());
            adObject.onLogAdShown();
            // The index is the number of successful loads so far, so a show after the second load
            // logs #2 together with the location.
            logEvent("shown", new EventLogger.EventParams("index", "" + loadCount).put("index&location","#" + loadCount + "==" + adObject.getLocation()));//记录广告展示log
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告加载成功
     *
     * @param adObject
     * @param appPackageName 应用包名（内部将该内容记入广告统计）
     * @param actionText     广告动作文字（内部将该内容记入广告统计）
     */
    protected synchronized void handleAdLoaded(AdObject adObject, String appPackageName, String actionText) {
        try {
            // Flags and loadCount change before any callback runs, so a listener that calls
            // isLoaded or getLoadCount sees the new state.
            setLoaded(true);//设置为加载成功状态
            setLoading(false);//设置为非加载状态
            updateLoadTime();//更新加载时间
            loadCount++;
            // The new loadId replaces the previous one, so later show, click and close reports are
            // tied to this load.
            loadId = AdDataStatistics.recordLoad(this.getPlatformManager().getAdPlatform().getName(), this.adKind.toString(), adObject.getLocation(), this.adId, appPackageName, actionText);
            // Every placement sharing the task is told it is ready, not only the one passed in.
            for (AdObject ad : this.ads) {

                AdCallbackManager.notifyAdReady(ad.getPlatform(), ad.getAdKind(), ad.getLocation());
                ad.onLogAdLoaded();//每个广告都要回调
            }
            logEvent("loaded",new EventLogger.EventParams("index",""+loadCount));//记录广告加载log
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 打印Event
     *
     * @param eventName
     * @param params
     */
    protected void logEvent(String eventName, EventLogger.EventParams params) {
        if (commonParams == null) {
            EventLogger.logEventParams(TAG + "**" + eventName + "**", params);
        } else {
            EventLogger.logEventParams(TAG + "**" + eventName + "**", params.merge(commonParams));
        }
    }

    /**
     * 判断是否包含该广告对应的广告对象
     *
     * @param adObject
     * @return
     */
    public synchronized boolean containsAd(AdObject adObject) {
        return this.ads.contains(adObject);
    }

    /**
     * 加载失败
     *
     * @param errCode
     * @param errMsg
     */
    protected synchronized void onAdError(int errCode, String errMsg) {
        try {
            // Both flags are cleared, so a later load() passes its guard unless the task is
            // displaying.
            setLoaded(false);
            setLoading(false);
            for (AdObject adObject : this.ads) {
                adObject.onLogAdError(errCode, errMsg);
            }
            logEvent("load_error",new EventLogger.EventParams("error",""+errMsg).put("errCode",""+errCode));//记录加载失败log
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This sits outside the try block, so the retry is scheduled even if the logging above
        // throws.
        if (reloadAfterFail) {
            scheduleReload();
        }
    }

    /**
     * 将该广告对象标志为已加载
     *
     * @param adObject 广告对象
     */
    protected synchronized void reportLoaded(AdObject adObject) {
        // Passes a null package name and action text to the load statistics.
        handleAdLoaded(adObject, null, null);
    }

    /**
     * 广告点击
     *
     * @param adObject
     * @param loadId
     */
    protected synchronized void handleAdClicked(AdObject adObject, long loadId) {
        try {
            // Uses the loadId given by the caller; reportClicked supplies the task's latest one.
            // No state flag changes on a click.
            AdDataStatistics.onAdClick(loadId, adObject.getLocation());
            AdCallbackManager.notifyAdClicked(adObject.getPlatform(), adObject.getAdKind(), adObject.getLocation());
            adObject.onLogAdClicked();
            log("clicked");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getLoadCount() {
        return loadCount;
    }

    /**
     * 将该广告对象标志为被展示
     *
     * @param adObject 广告对象
     */
    protected synchronized void reportShown(AdObject adObject) {
        onAdShown(adObject, loadId);
    }

    /**
     * 广告关闭
     *
     * @param adObject
     * @param loadId
     */
    protected synchronized void handleAdDismissed(AdObject adObject, long loadId) {
        try {
            // loaded stays true, so load() still does nothing until scheduleReload or onAdError
            // clears it.
            setDisplaying(false);//设置展示为false
            AdDataStatistics.onAdClose(loadId);
            AdCallbackManager.notifyAdDismissed(adObject.getPlatform(), adObject.getAdKind(), adObject.getLocation());
            adObject.onLogAdDismissed();
            log("closed");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将该广告对象标志为被点击
     *
     * @param adObject 广告对象
     */
    protected synchronized void reportClicked(AdObject adObject) {
        handleAdClicked(adObject, loadId);
    }

    public synchronized long getLoadTime() {
        return loadTime;
    }

    /**
     * 将该广告对象标志为被关闭
     *
     * @param adObject 广告对象
     */
    protected synchronized void reportDismissed(AdObject adObject) {
        handleAdDismissed(adObject, loadId);
    }

    public synchronized long getLoadId() {
        return loadId;
    }

    /**
     * 加载广告
     *
     * @param adObject
     */
    public synchronized void load(AdObject adObject) {
        // All three flags must be false; a call while any of them is set does nothing and leaves
        // currentAd unchanged.
        if (!isLoaded() && !isLoading() && !isDisplaying()) {
            try {
                // Remembered so that scheduleReload's delayed load retries the same placement.
                this.currentAd = adObject;
                // setLoading(true) runs before doLoad, which may report its result at once. If
                // doLoad throws, the task goes back to not loading and nothing is logged for this
                // attempt.
                setLoading(true);
                doLoad(adObject);
                adObject.onLogAdLoad();//开始加载广告
                log("start_load");//记录开始加载广告
            } catch (Exception e) {
                setLoading(false);
                e.printStackTrace();
            }
        }
    }

    /**
     * 最终加载行为（子类去实现）
     *
     * @param adObject
     */
    protected abstract void doLoad(AdObject adObject);

    public String getId() {
        return adId;
    }

    public String getKey() {
        return this.platformManager.getAdPlatform().getName() + "_" + this.adKind + "_" + this.adId;
    }

    /**
     * Reads the app version and the stored config version through the platform manager's context;
     * events logged after this call carry the app, library and config versions.
     */
    public void init() {
        String appVer = CommUtil.getAppVer(this.platformManager.getContext());
        String configVer = "" + AdConfigStore.getInstance(this.platformManager.getContext()).getAdConfigVersion();
        commonParams = (new EventLogger.EventParams("app_version", appVer)).put("adlib_version", ADManager.getInstance().getVersion()).put("config_version", configVer).put("app_config",appVer + " ## " + configVer);
        this.TAG = "task_" + this.getKey() + "_";
    }

    public synchronized boolean isDisplaying() {
        return displaying;
    }

    public synchronized boolean isLoaded() {
        return loaded;
    }

    /**
     * 是否正在加载
     *
     * @return
     */
    public synchronized boolean isLoading() {
        return loading;
    }

    /**
     * 安排加载
     */
    protected synchronized void scheduleReload() {
        try {
            // Clearing loaded first lets the delayed load() pass its guard, but it still does
            // nothing if the task is loading or displaying by then.
            setLoaded(false);
            AdCallbackManager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // currentAd is read when the runnable runs, not when it is posted.
                    load(currentAd);
                }
            }, getReloadInterval());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录Log
     *
     * @param eventName
     */
    protected void log(String eventName) {
        if (commonParams == null) {
            EventLogger.log(TAG + "**" + eventName + "**");
        } else {
            EventLogger.logEventParams(TAG + "**" + eventName + "**", commonParams);
        }
    }
}
