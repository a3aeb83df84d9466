package com.google.android.gms.ads.formats;

import android.graphics.Color;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.VideoController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the AdMob NativeAppInstallAd: an app-install ad whose texts are built from the ad
 * unit id it was loaded for; its images are plain colours and it has no video.
 */
public class NativeAppInstallAd extends NativeAd {
    private final String adUnitId;
    private final VideoController videoController = new VideoController();
    private boolean destroyed;

    public NativeAppInstallAd(String adUnitId, AdListener adListener) {
        super(adListener);
        this.adUnitId = adUnitId;
    }

    /** Called by the AdLoader when an app-install ad is loaded. */
    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }

    public CharSequence getHeadline() {
        return "Ad " + adUnitId;
    }

    public CharSequence getBody() {
        return "Body of ad " + adUnitId;
    }

    public CharSequence getCallToAction() {
        return "Install";
    }

    public NativeAd.Image getIcon() {
        return new NativeAd.Image(Color.LTGRAY);
    }

    public List<NativeAd.Image> getImages() {
        List<NativeAd.Image> images = new ArrayList<>();
        images.add(new NativeAd.Image(Color.GRAY));
        return Collections.unmodifiableList(images);
    }

    public CharSequence getPrice() {
        return "Free";
    }

    public CharSequence getStore() {
        return "Store";
    }

    /**
     * The rating is always 4.5 and never null; the SDK returns null when the ad has no rating.
     */
    public Double getStarRating() {
        return 4.5;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    /**
     * destroy() only sets a flag, so the getters still answer afterwards.
     */
    public void destroy() {
        destroyed = true;
    }
}
