/*
 * Loads a Facebook banner of 50 height and reports its lifecycle to the BannerTask base. Each
 * doLoad destroys any earlier AdView, creates a fresh one, registers this object as both ad
 * listener and layout listener, and starts the load; createBannerView returns whichever view is
 * current. When a layout pass finds the shown banner detached, the banner is reported dismissed,
 * destroyed and a reload is scheduled.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.brinedor.adlib.model.AdObject;

public class FacebookBannerLoader extends BannerTask implements ViewTreeObserver.OnGlobalLayoutListener, AdListener {
    private AdView adView;

    public FacebookBannerLoader(AdObject config) {
        super(config);
    }

    @Override
    protected View createBannerView(AdObject config) {
        // Null before the first doLoad and again after onGlobalLayout has torn the banner down.
        return adView;
    }

    @Override
    protected void doLoad(AdObject config) {
        // Destroying the old banner first keeps a reload from leaving two live banners.
        if(adView!=null) {
            adView.destroy();
            adView = null;
        }
        try {
            adView = new AdView(getPlatformManager().getContext(), getId(), AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(this);
            // Global layout fires on every layout pass; onGlobalLayout reports the banner shown once.
            adView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            adView.loadAd();
        }catch (Exception e){
            e.printStackTrace();
            onAdError(999,e.getMessage());
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        reportClicked(currentAd);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The ad text comes from AdDataStatistics.findAdText; the third argument is the fixed
        // string "unknown".
        handleAdLoaded(currentAd,AdDataStatistics.findAdText(ad),"unknown");
    }

    @Override
    public void onError(Ad ad, AdError error) {
        onAdError(error.getErrorCode(),error.getErrorMessage());
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        log("onLoggingImpression");
    }

    @Override
    public void onGlobalLayout() {
        // The null check covers layout passes that still arrive after the view has been destroyed.
        if(adView!=null && isDetachedAfterShown(adView, this)) {
            // Banner was detached: treat as dismissed and load a new one
            reportDismissed(currentAd);
            adView.destroy();
            adView = null;
            // Called after adView is nulled, so the next doLoad starts with no leftover view.
            scheduleReload();
        }
    }
}
