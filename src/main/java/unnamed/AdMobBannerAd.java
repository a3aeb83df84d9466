/*
 * Loads an AdMob banner into a freshly built AdView on every load and reports its lifecycle to
 * BannerTask. Listener callbacks map load success, load failure and leaving the app to
 * reportLoaded, onAdError and reportClicked for currentAd. The class also watches the view's
 * global layout. A banner removed from its parent after being shown is reported as dismissed,
 * destroyed and reloaded.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.brinedor.adlib.model.AdObject;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdMobBannerAd extends BannerTask implements ViewTreeObserver.OnGlobalLayoutListener {

    private AdView bannerView;
    /**
     * One listener is shared by every AdView this task builds. Closing and opening are ignored,
     * and a click is recognised only by the user leaving the app.
     */
    private AdListener bannerListener = new AdListener() {
        @Override
        public void onAdClosed() {
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            // The numeric code doubles as the message text, so code 3 is reported with the message
            // "3".
            onAdError(errorCode, "" + errorCode);
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            reportClicked(currentAd);
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            reportLoaded(currentAd);
        }

        @Override
        public void onAdOpened() {

        }
    };


    public AdMobBannerAd(AdObject adObject) {
        super(adObject);
    }

    @Override
    protected View createBannerView(AdObject adObject) {
        // Returns the view built by the latest doLoad. It is null before any load and after a
        // dismissal has destroyed the view.
        return bannerView;
    }

    @Override
    protected void doLoad(AdObject adObject) {
        // Destroys the previous banner first, so each task keeps at most one live AdView.
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        try {
            bannerView = new AdView(getPlatformManager().getContext());
            bannerView.setAdUnitId(getId());
            bannerView.setAdSize(AdSize.BANNER);
            bannerView.setAdListener(bannerListener);

            // Registered before loadAd so the layout watch covers this view's whole life.
            bannerView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            bannerView.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions thrown while building or loading are reported with code 999 and the
            // exception's message.
            onAdError(999, e.getMessage());
        }
    }

    @Override
    public void onGlobalLayout() {
        // Having a parent means the banner is on screen. Losing it after it was shown counts as a
        // dismissal, so the view is destroyed and a new load is scheduled.
        if (bannerView != null && isDetachedAfterShown(bannerView, this)) {
            reportDismissed(currentAd);
            bannerView.destroy();
            bannerView = null;
            scheduleReload();
        }
    }

}
