// Stand-in for the Altamob SDK's AltamobNatived: loadAd answers onLoaded with the requested
// number of ads whose texts are built from the placement id (or onError when the network has no
// fill); registered views report clicks to the listener.
package com.altamob.sdk;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StandIn;

public class AltamobNatived {
    private final Context context;
    private final String placementId;
    private final int count;
    private volatile AltamobAdListener listener;
    private final List<View> registeredViews = new ArrayList<>();

    public AltamobNatived(Context context, String placementId, int count) {
        this.context = context;
        this.placementId = placementId;
        this.count = count;
    }

    public void loadAd(final AltamobAdListener listener) {
        this.listener = listener;
        final boolean fill = !StandIn.isNoFill();
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!fill) {
                    listener.onError(new AltamobError(1001, "no fill"), placementId);
                    return;
                }
                List<AD> ads = new ArrayList<>();
                for (int n = 0; n < count; n++) {
                    String suffix = count > 1 ? " #" + (n + 1) : "";
                    ads.add(new AD("Ad " + placementId + suffix,
                            "Sponsored content for placement " + placementId + suffix,
                            null, null, "ad." + String.valueOf(placementId).replaceAll("[^A-Za-z0-9_]", "_")));
                }
                listener.onLoaded(ads, placementId);
            }
        });
    }

    public void registerViewForInteraction(AD ad, View view) {
        registerViewForInteraction(ad, Collections.singletonList(view));
    }

    public void registerViewForInteraction(final AD ad, List<View> views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view == null) {
                continue;
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AltamobAdListener current = listener;
                    if (current != null) {
                        current.onClick(ad, placementId);
                    }
                }
            });
            registeredViews.add(view);
        }
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                AltamobAdListener current = listener;
                if (current != null) {
                    current.onShowed(ad, placementId);
                }
            }
        });
    }

    public void destroy() {
        for (View view : registeredViews) {
            view.setOnClickListener(null);
            view.setClickable(false);
        }
        registeredViews.clear();
        listener = null;
    }
}
