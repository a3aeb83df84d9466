/*
 * Shared base for platform managers. It keeps the context from init, the current activity from
 * lifecycle callbacks, the AdTasks that subclasses build, and configs queued before any activity
 * exists. Subclass makeAd calls end in saveAdData, which registers a task once per key and pools
 * the ad object. onCreate sets the activity before replaying the queue, so replayed makeAd calls
 * see a non-null getActivity().
 */
package com.brinedor.adlib.platforms;

import android.app.Activity;
import android.content.Context;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.config.InitOptions;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.utils.jsonparse.JSONUtils;
import com.brinedor.adlib.utils.jsonparse.StringUtils;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.AdPool;
import unnamed.AdTask;

public abstract class APlatformManager implements PlatformManager {

    private Context  context  = null;
    private Activity activity = null;

    private ArrayList<AdTask> adTasks = new ArrayList<>();

    protected void addAdTask(AdTask adTask) {
        adTasks.add(adTask);
    }

    /**
     * Null objects are ignored, and objects flagged for preload start loading as soon as they are
     * pooled.
     */
    protected void addToPool(AdObject adObject) {
        if (adObject != null) {
            AdPool.addToPool(adObject);

            if (adObject.isNeedPreLoad())
                adObject.loadAd();
        }
    }

    /**
     * Null until the first deferred config arrives, and reset to null after replay; both methods
     * that touch it are synchronized on this manager.
     */
    private ArrayList<JSONObject> adDatas = null;

    //当activity还没创建的时候,先缓存,以便等acitivity创建的时候再创建广告(使广告与activity关联)
    protected synchronized void delayMakeAdToActivityCreate(JSONObject data) {
        if (adDatas == null)
            adDatas = new ArrayList<>();

        adDatas.add(data);
    }

    /**
     * Replays every queued config through makeAd, then empties the queue. It runs from onCreate
     * after the activity is set, so a subclass that checks getActivity() will now make the ad.
     */
    protected synchronized void doMakeAdWhenActivityCreate() {
        if (adDatas != null) {
            for (JSONObject data : adDatas) {
                // Only the stored JSON is read here, so a deferred config must carry its own
                // "ad_kind" and "platform_ad_kind"; a missing or unknown ad_kind makes valueOf
                // throw.
                AdKind adKind = AdKind.valueOf(JSONUtils.getString(data, "ad_kind", null));
                String platformAdKind = JSONUtils.getString(data, "platform_ad_kind", null);

                makeAd(data, adKind, platformAdKind);
            }
            adDatas = null;
        }
    }

    protected AdTask findAdTask(String key) {
        for (AdTask adTask : adTasks) {
            if (StringUtils.isEquals(adTask.getKey(), key)) {
                return adTask;
            }
        }

        return null;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public AdTask getAdTask(AdObject adObject) {
        for (AdTask adTask : adTasks) {
            if (adTask.containsAd(adObject)) {
                return adTask;
            }
        }

        return null;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void init(InitOptions initOptions) {
        this.context = initOptions.getContext();
    }

    @Override
    public boolean onBackPressed(Activity activity) {
        return false;
    }

    @Override
    public void onCreate(Activity activity) {
        this.activity = activity;
        doMakeAdWhenActivityCreate();
    }

    @Override
    public void onDestroy(Activity activity) {
        // Clears only when the destroyed activity is the one held, so an older activity destroyed
        // after a newer one resumed leaves the newer one in place.
        if (this.activity == activity)
            this.activity = null;
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    protected void saveAdData(AdTask adTask, AdObject adObject) {
        if (adObject != null && adTask != null) {
            // Tasks are matched by key. For a new key the given task is initialised and kept; for
            // a known key the object is attached to the existing task and the new task instance is
            // dropped.
            AdTask task = findAdTask(adTask.getKey());
            if (task == null) {
                adTask.init();
                addAdTask(adTask);
            } else {
                task.addAd(adObject);
            }
        }

        // Runs even when either argument is null, since addToPool ignores a null object.
        addToPool(adObject);
    }
}
