package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import standin.StandIn;

/**
 * Stand-in for the AdMob banner AdView: a plain FrameLayout that, on loadAd(), posts onAdLoaded
 * (or onAdFailedToLoad(3) for no fill) and shows a text built from the ad unit id. A click on a
 * loaded banner reports onAdOpened then onAdLeftApplication.
 */
public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click opens nothing; it only reports the two callbacks back to back.
                if (loaded && listener != null) {
                    listener.onAdOpened();
                    listener.onAdLeftApplication();
                }
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * The size may be set again here, while the SDK's AdView throws if the ad size is set more
     * than once.
     */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        float density = getContext().getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (adSize.widthDp() * density));
        setMinimumHeight((int) (adSize.heightDp() * density));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null || adSize == null) {
            throw new IllegalStateException("stand-in AdView: set the ad unit id and size before loadAd");
        }
        final boolean noFill = StandIn.isNoFill();
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (noFill) {
                    if (listener != null) {
                        listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    }
                    return;
                }
                removeAllViews();
                TextView text = new TextView(getContext());
                text.setText("Ad " + adUnitId);
                text.setGravity(Gravity.CENTER);
                addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded();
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
