// Stand-in for the game engine's UnityPlayer view: a plain FrameLayout that renders nothing;
// resume(), pause() and quit() only keep and log the player's state.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "UnityPlayer";

    private String state = "created";

    public UnityPlayer(Context context) {
        super(context);
        Log.i(TAG, state);
    }

    public void resume() {
        setState("resumed");
    }

    public void pause() {
        setState("paused");
    }

    public void quit() {
        setState("quit");
    }

    private void setState(String state) {
        this.state = state;
        Log.i(TAG, state);
    }
}
