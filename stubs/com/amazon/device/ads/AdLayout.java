package com.amazon.device.ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import standin.StandIn;

/**
 * Stand-in for the Amazon Mobile Ads banner AdLayout: a plain FrameLayout of the given size that,
 * on loadAd(), posts onAdLoaded (or onAdFailedToLoad with NO_FILL) and shows a text built from
 * its size. A click on a loaded banner reports onAdExpanded, then onAdCollapsed.
 */
public class AdLayout extends FrameLayout implements Ad {
    private final AdSize adSize;
    private AdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public AdLayout(Activity activity, AdSize adSize) {
        super(activity);
        this.adSize = adSize;
        float density = activity.getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (adSize.getWidth() * density));
        setMinimumHeight((int) (adSize.getHeight() * density));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loaded || listener == null) {
                    return;
                }
                listener.onAdExpanded(AdLayout.this);
                StandIn.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed && listener != null) {
                            listener.onAdCollapsed(AdLayout.this);
                        }
                    }
                });
            }
        });
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Failure is decided by StandIn.isNoFill at the time of the call, not by a network request as
     * in the Amazon SDK.
     */
    public void loadAd() {
        final boolean noFill = StandIn.isNoFill();
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (noFill) {
                    if (listener != null) {
                        listener.onAdFailedToLoad(AdLayout.this, new AdError(AdError.ErrorCode.NO_FILL, "No ad to show"));
                    }
                    return;
                }
                removeAllViews();
                TextView text = new TextView(getContext());
                text.setText("Ad " + adSize.getWidth() + "x" + adSize.getHeight());
                text.setGravity(Gravity.CENTER);
                addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded(AdLayout.this, new AdProperties());
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
        removeAllViews();
    }
}
