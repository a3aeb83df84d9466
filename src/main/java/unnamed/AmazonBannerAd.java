/*
 * Shows an Amazon AdLayout banner. Each load destroys any previous layout, builds a new one with a
 * size read from the ad object's extension JSON, listens for load results and layout passes, and
 * then starts loading. createBannerView hands back whatever layout currently exists, which is null
 * before the first load and after a detach. A layout found detached after being shown is reported
 * as dismissed, destroyed, and replaced by a scheduled reload. An expansion of the ad counts as a
 * click.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdSize;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.amazon.AmazonPlatformManager;

public class AmazonBannerAd extends BannerTask implements ViewTreeObserver.OnGlobalLayoutListener, AdListener {
    private AdLayout adLayout = null;

    @Override
    protected View createBannerView(AdObject adObject) {
        return this.adLayout;
    }

    public AmazonBannerAd(AdObject adObject) {
        super(adObject);
    }

    @Override
    protected void doLoad(AdObject adObject) {
        // The old layout is destroyed first, so at most one AdLayout is alive per instance.
        if (this.adLayout != null) {
            this.adLayout.destroy();
            this.adLayout = null;
        }
        if (getPlatformManager().getActivity() != null) {
            try {
                // SIZE_320x50 is passed to getAdSize as the default size.
                this.adLayout = new AdLayout(getPlatformManager().getActivity(), AmazonPlatformManager.getAdSize(adObject.getExtensionJson(), AdSize.SIZE_320x50));
                // The banner fills the parent's width, wraps its height, and sits at the top
                // centre.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                this.adLayout.setLayoutParams(layoutParams);
                this.adLayout.setListener(this);
                // The layout listener is attached before loadAd, so a detach during or after
                // loading is caught in onGlobalLayout.
                this.adLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
                this.adLayout.loadAd();
            } catch (Exception e) {
                e.printStackTrace();
                onAdError(999, e.getMessage());
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        // The null check matters because the layout may already have been cleared by an earlier
        // detach or reload while this listener still fires.
        if (this.adLayout != null && isDetachedAfterShown(this.adLayout, this)) {
            // Detached from the view hierarchy: drop this banner and reload
            reportDismissed(this.currentAd);
            this.adLayout.destroy();
            this.adLayout = null;
            scheduleReload();
        }
    }

    @Override
    public void onAdLoaded(Ad ad, AdProperties adProperties) {
        reportLoaded(this.currentAd);
    }

    @Override
    public void onAdExpanded(Ad ad) {
        // An expansion of the ad is the only event that reports a click.
        reportClicked(this.currentAd);
    }

    @Override
    public void onAdCollapsed(Ad ad) {
    }

    @Override
    public void onAdFailedToLoad(Ad ad, AdError adError) {
        // The code is the error enum's ordinal, and the message joins the enum name, an underscore
        // and the SDK text.
        onAdError(adError.getCode().ordinal(), adError.getCode() + "_" + adError.getMessage());
    }

    @Override
    public void onAdDismissed(Ad ad) {
    }
}
