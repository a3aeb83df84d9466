/*
 * Adapts an SDK interstitial to the InterstitialTask lifecycle. The constructor builds one ad
 * bound to the manager's activity and registers this object as its listener. doLoad and doShow
 * drive that ad, and each SDK callback becomes a report against currentAd. A dismissal reports and
 * also schedules a reload, so a fresh ad is fetched after each one is closed.
 */
package unnamed;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.InterstitialAd;
import com.brinedor.adlib.model.AdObject;

public class AmazonInterstitialAd extends InterstitialTask implements AdListener{

    /**
     * Created once in the constructor and reused for every load and show; it is never replaced.
     */
    private InterstitialAd interstitialAd;

    public AmazonInterstitialAd(AdObject adObject) {
        super(adObject);
        interstitialAd = new InterstitialAd(adObject.getManager().getActivity());
        interstitialAd.setListener(this);
    }

    @Override
    public boolean doShow(AdObject adObject) {
        // Stays false when showAd returns false or throws, so shown is reported only after the SDK
        // accepts the request.
        boolean ret = false;
        try{
            if(interstitialAd.showAd()){
                reportShown(currentAd);
                ret = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public void doLoad(AdObject adObject) {
        try{
            interstitialAd.loadAd();
        }catch (Exception e){
            e.printStackTrace();
            // A synchronous failure is reported with the fixed code 999 through the same onAdError
            // path that asynchronous failures take in onAdFailedToLoad.
            onAdError(999,e.getMessage());
        }
    }

    @Override
    public void onAdCollapsed(Ad ad) {

    }

    @Override
    public void onAdDismissed(Ad ad) {
        reportDismissed(currentAd);
        scheduleReload();
    }

    @Override
    public void onAdExpanded(Ad ad) {
        // Expansion is counted as a click; collapse reports nothing.
        reportClicked(currentAd);
    }

    @Override
    public void onAdFailedToLoad(Ad ad, AdError adError) {
        // The error enum's ordinal becomes the numeric code, and the message is the enum name, an
        // underscore, then the SDK text: a code named X with message "m" gives "X_m".
        onAdError(adError.getCode().ordinal(),adError.getCode()+"_"+adError.getMessage());
    }

    @Override
    public void onAdLoaded(Ad ad, AdProperties adProperties) {
        reportLoaded(currentAd);
    }
}
