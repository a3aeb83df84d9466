// Stand-in for the Cloudtech SDK's CTAdvanceNative: a CTNative whose texts (title, description,
// button) are built from the slot id; the app's ad layout is added into this view, and a
// registered click area reports clicks to the listener of the CTService request. Image URLs are
// null.
package com.cloudtech.ads.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class CTAdvanceNative extends CTNative {
    private View adContainer;

    CTAdvanceNative(Context context) {
        super(context);
    }

    public String getTitle() {
        return "Ad " + slotId;
    }

    public String getDesc() {
        return "Sponsored content for slot " + slotId;
    }

    public String getButtonStr() {
        return "Install";
    }

    public String getIconUrl() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    public void addADLayoutToADContainer(View container) {
        this.adContainer = container;
        if (container == null || container.getParent() == this) {
            return;
        }
        if (container.getParent() instanceof ViewGroup) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        addView(container);
    }

    public void registeADClickArea(View view) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CTAdEventListener current = listener;
                if (current != null) {
                    current.onAdviewClicked(CTAdvanceNative.this);
                }
            }
        });
    }

    public void unRegisterAdClickArea(View view) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(null);
        view.setClickable(false);
        if (view == adContainer) {
            adContainer = null;
        }
    }
}
