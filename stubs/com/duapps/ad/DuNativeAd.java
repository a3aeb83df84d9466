// Stand-in for the Du ad SDK's DuNativeAd: load() fills only when the placement id is listed in
// the "native" array of the configuration given to DuAdNetwork.init; the ad's texts are built from
// that id, and registered views report clicks to the listener.
package com.duapps.ad;

import android.content.Context;
import android.view.View;

import com.duapps.ad.base.DuAdNetwork;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StandIn;

public class DuNativeAd {
    private final Context context;
    private final int pid;
    private volatile DuAdListener listener;
    private final List<View> registeredViews = new ArrayList<>();

    public DuNativeAd(Context context, int pid) {
        this.context = context;
        this.pid = pid;
    }

    public void setMobulaAdListener(DuAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        final boolean fill = !StandIn.isNoFill() && DuAdNetwork.isNativePidConfigured(pid);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                DuAdListener current = listener;
                if (current == null) {
                    return;
                }
                if (fill) {
                    current.onAdLoaded(DuNativeAd.this);
                } else {
                    current.onError(DuNativeAd.this, new AdError(1001, "no fill"));
                }
            }
        });
    }

    public String getTitle() {
        return "Ad " + pid;
    }

    public String getShortDesc() {
        return "Sponsored content for placement " + pid;
    }

    public String getCallToAction() {
        return "Install";
    }

    public String getIconUrl() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    public void registerViewForInteraction(View view) {
        registerViewForInteraction(view, Collections.singletonList(view));
    }

    public void registerViewForInteraction(View container, List<View> clickableViews) {
        unregisterView();
        List<View> views = clickableViews;
        if (views == null || views.isEmpty()) {
            views = Collections.singletonList(container);
        }
        for (View view : views) {
            if (view == null) {
                continue;
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DuAdListener current = listener;
                    if (current != null) {
                        current.onClick(DuNativeAd.this);
                    }
                }
            });
            registeredViews.add(view);
        }
    }

    public void unregisterView() {
        for (View view : registeredViews) {
            view.setOnClickListener(null);
            view.setClickable(false);
        }
        registeredViews.clear();
    }

    public void destory() {
        unregisterView();
        listener = null;
    }
}
