/*
 * Wraps a single Facebook InterstitialAd for the InterstitialTask base. The ad is created once in
 * the constructor and reused for every load and show. Its listener turns SDK events into the
 * base's reporting calls, and a dismissal schedules the next load so that a fresh ad becomes
 * ready.
 */
package unnamed;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.brinedor.adlib.model.AdObject;

public class FacebookInterstitialLoader extends InterstitialTask {
    private InterstitialAd interstitialAd;
    public FacebookInterstitialLoader(AdObject adObject) {
        super(adObject);
        // Created only once, so each doLoad reloads this same instance instead of making a new
        // one.
        interstitialAd = new InterstitialAd(adObject.getManager().getContext(), getId());
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                reportShown(currentAd);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                reportDismissed(currentAd);
                // Loading again straight after dismissal keeps an ad ready for the next show.
                scheduleReload();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                onAdError(adError.getErrorCode(),adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                handleAdLoaded(currentAd,AdDataStatistics.findAdText(ad),"unknown");
            }

            @Override
            public void onAdClicked(Ad ad) {
                reportClicked(currentAd);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                log("onLoggingImpression");
            }
        });
    }


    @Override
    public boolean doShow(AdObject adObject) {
        // True only when show() itself reports success; false if it returns false or throws.
        boolean shown = false;
        try{
            if(interstitialAd.show()){
                shown = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return shown;
    }

    @Override
    public void doLoad(AdObject adObject) {
        try {
            // Load failures arrive through onError; only an exception thrown synchronously here
            // becomes error 999.
            interstitialAd.loadAd();
        }catch (Exception e){
            e.printStackTrace();
            onAdError(999,e.getMessage());
        }
    }
}
