/*
 * Contract for one ad platform's manager. init receives the setup options, makeAd turns one JSON
 * ad config into ads, and the on* methods mirror host activity lifecycle events. getAdTask maps an
 * ad object back to the task holding it.
 */
package com.brinedor.adlib.platforms;

import android.app.Activity;
import android.content.Context;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.config.InitOptions;
import com.brinedor.adlib.model.AdObject;

import org.json.JSONObject;

import unnamed.AdTask;

public interface PlatformManager {

    Activity getActivity();

    AdPlatform getAdPlatform();

    AdTask getAdTask(AdObject adObject);

    Context getContext();

    void init(InitOptions initOptions);

    void makeAd(JSONObject data, AdKind adKind, String platformAdKind);

    boolean onBackPressed(Activity activity);

    void onCreate(Activity activity);

    void onDestroy(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);
}
