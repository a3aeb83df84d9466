package com.facebook.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import standin.StandIn;

/**
 * Stand-in for the Facebook Audience Network banner AdView: a plain FrameLayout that, on
 * loadAd(), posts onAdLoaded (or onError 1001 "No fill") and then shows a text built from the
 * placement id. A click on the banner reaches onAdClicked; the first attach after a load posts
 * onLoggingImpression.
 */
public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private AdListener listener;
    private boolean loaded;
    private boolean impressionLogged;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
        float density = context.getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (adSize.heightDp() * density));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loaded && listener != null) {
                    listener.onAdClicked(AdView.this);
                }
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Fill depends only on StandIn.isNoFill, with no network request as Audience Network
        // makes.
        final boolean noFill = StandIn.isNoFill();
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (noFill) {
                    if (listener != null) {
                        listener.onError(AdView.this, new AdError(1001, "No fill"));
                    }
                    return;
                }
                showCreative();
                loaded = true;
                impressionLogged = false;
                if (listener != null) {
                    listener.onAdLoaded(AdView.this);
                }
                logImpressionIfAttached();
            }
        });
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
        removeAllViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        logImpressionIfAttached();
    }

    /**
     * Shows a text line with the placement id where Audience Network renders the fetched banner
     * creative.
     */
    private void showCreative() {
        removeAllViews();
        TextView text = new TextView(getContext());
        text.setText("Ad " + placementId);
        text.setGravity(Gravity.CENTER);
        int width = adSize.widthDp() < 0 ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        addView(text, new LayoutParams(width, LayoutParams.MATCH_PARENT));
    }

    private void logImpressionIfAttached() {
        if (loaded && !impressionLogged && getWindowToken() != null) {
            impressionLogged = true;
            StandIn.post(new Runnable() {
                @Override
                public void run() {
                    if (!destroyed && listener != null) {
                        listener.onLoggingImpression(AdView.this);
                    }
                }
            });
        }
    }
}
