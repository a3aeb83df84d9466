/*
 * Base Activity that passes each lifecycle event and the back key to the shared ADManager.
 */
package com.brinedor.adlib;

import android.app.Activity;
import android.os.Bundle;

/**
 * 在与Android生命周期关联的方法中调用adManager相应方法
 */
public class AdActivity extends Activity {

    protected ADManager adManager;

    @Override
    public void onBackPressed() {
        // The default back action runs only when the ad side does not consume the key.
        boolean handled = adManager.onBackPressed(this);
        if (!handled) super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched after super.onCreate; every later callback relies on it being set here.
        adManager = ADManager.getInstance();
        adManager.onCreate(this);
    }

    @Override
    protected void onDestroy() {
        // Destroy and stop reach the manager before super, while start, resume and pause reach it
        // after super.
        adManager.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adManager.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adManager.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        adManager.onStart(this);
    }

    @Override
    protected void onStop() {
        adManager.onStop(this);
        super.onStop();
    }
}
