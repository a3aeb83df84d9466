/*
 * An overlay that covers an activity's content view. show attaches it and cancel detaches it, and
 * either may be called repeatedly.
 */
package com.brinedor.adlib.ui.views;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A view laid over the whole activity content when the player leaves the game.
 */
public class BaseExitView extends FrameLayout {
    public BaseExitView(Context context) {
        super(context);
        // Touches stop here instead of reaching the game below.
        setClickable(true);
    }

    public void show(Activity activity) {
        // A view may have only one parent, so it is detached first; showing it twice moves it
        // instead of throwing.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Added last, so it draws above the game's views.
        content.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void cancel() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
