// Stand-in for the MoPub SDK's NativeAd: a loaded ad that renders its texts into a view through
// the renderer registered on its MoPubNative; prepare(view) makes the view clickable (a click
// reaches the event listener last set), clear(view) undoes it.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

public class NativeAd {
    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }

    private final Context context;
    private final String adUnitId;
    private final MoPubStaticNativeAdRenderer renderer;
    private final StaticNativeAd baseNativeAd;
    private volatile MoPubNativeEventListener eventListener;
    private final List<View> preparedViews = new ArrayList<>();

    NativeAd(Context context, String adUnitId, MoPubStaticNativeAdRenderer renderer, StaticNativeAd baseNativeAd) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.renderer = renderer;
        this.baseNativeAd = baseNativeAd;
    }

    public StaticNativeAd getBaseNativeAd() {
        return baseNativeAd;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        this.eventListener = listener;
    }

    public void renderAdView(View view) {
        if (renderer != null) {
            renderer.renderAdView(view, baseNativeAd);
        }
    }

    public void prepare(final View view) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoPubNativeEventListener current = eventListener;
                if (current != null) {
                    current.onClick(v);
                }
            }
        });
        if (!preparedViews.contains(view)) {
            preparedViews.add(view);
        }
        // The impression fires on the next main-looper turn whenever the view is still prepared,
        // with no visibility check, unlike the MoPub SDK, which reports it only after the view has
        // been on screen long enough.
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                MoPubNativeEventListener current = eventListener;
                if (current != null && preparedViews.contains(view)) {
                    current.onImpression(view);
                }
            }
        });
    }

    public void clear(View view) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(null);
        view.setClickable(false);
        preparedViews.remove(view);
    }

    public void destroy() {
        for (View view : new ArrayList<>(preparedViews)) {
            clear(view);
        }
        eventListener = null;
    }
}
