package com.google.android.gms.ads.formats;

import android.graphics.Color;

import com.google.android.gms.ads.AdListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the AdMob NativeContentAd: a content ad whose texts are built from the ad unit id
 * it was loaded for; its images are plain colours.
 */
public class NativeContentAd extends NativeAd {
    private final String adUnitId;
    private boolean destroyed;

    public NativeContentAd(String adUnitId, AdListener adListener) {
        super(adListener);
        this.adUnitId = adUnitId;
    }

    /** Called by the AdLoader when a content ad is loaded. */
    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    public CharSequence getHeadline() {
        return "Ad " + adUnitId;
    }

    public CharSequence getBody() {
        return "Body of ad " + adUnitId;
    }

    public CharSequence getCallToAction() {
        return "Open";
    }

    public CharSequence getAdvertiser() {
        return "Advertiser of " + adUnitId;
    }

    public List<NativeAd.Image> getImages() {
        List<NativeAd.Image> images = new ArrayList<>();
        images.add(new NativeAd.Image(Color.GRAY));
        return Collections.unmodifiableList(images);
    }

    public NativeAd.Image getLogo() {
        return new NativeAd.Image(Color.LTGRAY);
    }

    /**
     * destroy() only sets a flag, so the getters still answer afterwards.
     */
    public void destroy() {
        destroyed = true;
    }
}
