// Stand-in for the Fotoad SDK's NativeAd: loadAd() answers onSuccess on the main looper (or
// onFailed when the network has no fill) with texts built from the app id given to
// OptHelpr.init; a view registered for impressions reports clicks to the listener.
package com.test.optimize;

import android.content.Context;
import android.view.View;

import standin.StandIn;

public class NativeAd {
    public interface NativeAdListener {
        void onSuccess(NativeAd nativeAd);

        void onFailed();

        void onClicked();
    }

    private final Context context;
    private final String source;
    private volatile NativeAdListener listener;
    private View impressionView;

    public NativeAd(Context context) {
        this.context = context;
        String appId = OptHelpr.appId();
        this.source = appId != null ? appId : (context != null ? context.getPackageName() : "unknown");
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final boolean fill = !StandIn.isNoFill();
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                NativeAdListener current = listener;
                if (current == null) {
                    return;
                }
                if (fill) {
                    current.onSuccess(NativeAd.this);
                } else {
                    current.onFailed();
                }
            }
        });
    }

    public String getTitle() {
        return "Ad " + source;
    }

    public String getBody() {
        return "Sponsored content for app " + source;
    }

    public String getAction() {
        return "Install";
    }

    public String getIconImageUrl() {
        return null;
    }

    public String getCoverImageUrl() {
        return null;
    }

    public void registImpressionWithView(View view) {
        unregistImpression();
        if (view == null) {
            return;
        }
        impressionView = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeAdListener current = listener;
                if (current != null) {
                    current.onClicked();
                }
            }
        });
    }

    public void unregistImpression() {
        if (impressionView != null) {
            impressionView.setOnClickListener(null);
            impressionView.setClickable(false);
            impressionView = null;
        }
    }

    public void destoryAd() {
        unregistImpression();
        listener = null;
    }
}
