// Stand-in for the Cloudtech SDK's CTNative: the ad view (a FrameLayout) that CTService hands to
// its listener. It keeps its slot id and listener, draws its ad as one line of text when the SDK
// draws the view itself, and isLoaded() tells whether it holds a loaded ad.
package com.cloudtech.ads.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class CTNative extends FrameLayout {
    String slotId;
    CTAdEventListener listener;
    boolean loaded;

    CTNative(Context context) {
        super(context);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Draws the ad as the SDK's own view: one line built from the slot id. */
    void drawAd() {
        TextView text = new TextView(getContext());
        text.setText("Ad " + slotId);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Lets a click on the view itself reach the listener, as an SDK-drawn ad view does. */
    void reportClicksOnSelf() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CTAdEventListener current = listener;
                if (current != null) {
                    current.onAdviewClicked(CTNative.this);
                }
            }
        });
    }
}
