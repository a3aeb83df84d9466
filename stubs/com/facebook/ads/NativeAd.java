package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StandIn;

/**
 * Stand-in for the Facebook Audience Network NativeAd: loadAd() posts onAdLoaded (or onError
 * 1001 "No fill"), after which the texts are built from the placement id. Images carry no URL
 * and are never fetched. Registered views become clickable and report onAdClicked to the
 * current listener; unregisterView() removes those click listeners.
 */
public class NativeAd implements Ad {
    private final Context context;
    private final String placementId;
    private AdListener listener;
    private boolean loaded;
    private boolean destroyed;
    private final List<View> registeredViews = new ArrayList<>();

    /** An ad image; the stand-in has no URL for it. */
    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    /** Which media assets a load caches. */
    public enum MediaCacheFlag {
        ALL
    }

    public NativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The MediaCacheFlag is ignored and nothing is cached; the SDK uses the flag to decide which
     * images and videos to fetch ahead of display.
     */
    public void loadAd(MediaCacheFlag flag) {
        final boolean noFill = StandIn.isNoFill();
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (noFill) {
                    if (listener != null) {
                        listener.onError(NativeAd.this, new AdError(1001, "No fill"));
                    }
                    return;
                }
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public String getAdTitle() {
        return loaded ? "Ad " + placementId : null;
    }

    public String getAdBody() {
        return loaded ? "Body of ad " + placementId : null;
    }

    public String getAdSocialContext() {
        return loaded ? "Sponsored by " + placementId : null;
    }

    public String getAdCallToAction() {
        return loaded ? "Install" : null;
    }

    public Image getAdIcon() {
        // The icon and cover image have no URL in this stub, whereas the SDK's images carry the
        // address of the asset.
        return loaded ? new Image(null) : null;
    }

    public Image getAdCoverImage() {
        return loaded ? new Image(null) : null;
    }

    /** Nothing is downloaded: a plain placeholder colour is shown for the image. */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        if (image != null && imageView != null) {
            imageView.setImageDrawable(new ColorDrawable(Color.LTGRAY));
        }
    }

    public void registerViewForInteraction(View view) {
        List<View> views = new ArrayList<>();
        views.add(view);
        registerViewForInteraction(view, views);
    }

    public void registerViewForInteraction(View container, List<View> clickableViews) {
        unregisterView();
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(NativeAd.this);
                }
            }
        };
        for (View view : clickableViews == null ? Collections.<View>emptyList() : clickableViews) {
            if (view != null) {
                view.setOnClickListener(click);
                registeredViews.add(view);
            }
        }
        // onLoggingImpression is posted right after registration, even if the view never appears;
        // the SDK reports the impression once the ad is on screen.
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onLoggingImpression(NativeAd.this);
                }
            }
        });
    }

    public void unregisterView() {
        for (View view : registeredViews) {
            view.setOnClickListener(null);
            view.setClickable(false);
        }
        registeredViews.clear();
    }

    public void destroy() {
        unregisterView();
        destroyed = true;
        loaded = false;
    }
}
