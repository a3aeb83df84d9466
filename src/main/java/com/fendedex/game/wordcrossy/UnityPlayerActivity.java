/*
 * Hosts the Unity player as the whole content view and drives it from the activity lifecycle.
 */
package com.fendedex.game.wordcrossy;

import android.os.Bundle;

import com.brinedor.adlib.AdActivity;
import com.unity3d.player.UnityPlayer;

/**
 * The launcher and game screen: shows the Unity player. AdActivity forwards the lifecycle and back
 * presses to ADManager; its onCreate also makes GameApplication start the ad library.
 */
public class UnityPlayerActivity extends AdActivity {

    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }

    @Override
    protected void onDestroy() {
        // The player quits before super.onDestroy, while the activity still exists.
        mUnityPlayer.quit();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is paused after the base activity's onPause and resumed after its onResume,
        // so the base class's handling runs first each time.
        mUnityPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
    }
}
