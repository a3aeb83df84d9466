/*
 * Drives one AdMob InterstitialAd, created in the constructor and reused for every load and show.
 * The listener maps SDK events to the task's reports: opened to shown, leaving the app to clicked,
 * load failure to onAdError, and closed to dismissed followed by a new load.
 */
package unnamed;

import com.brinedor.adlib.model.AdObject;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobInterstitialAd extends InterstitialTask {

    private InterstitialAd interstitialAd;

    /**
     * Closing triggers scheduleReload, so the single InterstitialAd is refilled after each show.
     */
    private AdListener interstitialListener = new AdListener() {
        @Override
        public void onAdClosed() {
            reportDismissed(currentAd);
            scheduleReload();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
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
            reportShown(currentAd);
        }
    };


    public AdMobInterstitialAd(AdObject adObject) {
        // The SDK object is built once. Its ad unit id and listener are set here, before any
        // doLoad calls loadAd.
        super(adObject.getManager(), adObject.getId());
        addAd(adObject);


        interstitialAd = new InterstitialAd(adObject.getManager().getContext());
        interstitialAd.setAdUnitId(getId());
        interstitialAd.setAdListener(interstitialListener);
    }

    @Override
    public boolean doShow(AdObject adObject) {
        // A true result only means show() returned without an exception. The actual display is
        // reported later through onAdOpened.
        boolean success = false;
        try {
            interstitialAd.show();
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    @Override
    public void doLoad(AdObject adObject) {
        try {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions from loadAd are reported with code 999 and the exception's message.
            onAdError(999, e.getMessage());
        }
    }
}
