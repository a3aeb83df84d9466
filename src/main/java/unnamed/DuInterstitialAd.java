/*
 * Adapts an SDK full-screen interstitial to InterstitialTask. The constructor creates the ad for
 * the manager's activity, with the placement id parsed as an integer. It also maps the listener
 * callbacks to load, show, click, dismiss and error reports on currentAd. A dismissal also
 * schedules a reload.
 */
package unnamed;

import com.duapps.ad.AbsInterstitialListener;
import com.duapps.ad.InterstitialAd;
import com.brinedor.adlib.model.AdObject;

public class DuInterstitialAd extends InterstitialTask {
    private InterstitialAd interstitialAd;
    public DuInterstitialAd(AdObject adObject) {
        super(adObject);
        // getId must be a decimal integer; otherwise Integer.parseInt throws NumberFormatException
        // out of the constructor.
        interstitialAd = new InterstitialAd(adObject.getManager().getActivity(), Integer.parseInt(getId()), InterstitialAd.Type.SCREEN);
        interstitialAd.setInterstitialListener(new AbsInterstitialListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                reportClicked(currentAd);
            }

            @Override
            public void onAdDismissed() {
                super.onAdDismissed();
                reportDismissed(currentAd);
                scheduleReload();
            }

            @Override
            public void onAdFail(int errorCode) {
                // The numeric code is reported and also used as the message: code 3 gives the
                // message "3".
                onAdError(errorCode,""+errorCode);
            }

            @Override
            public void onAdPresent() {
                super.onAdPresent();
                reportShown(currentAd);
            }

            @Override
            public void onAdReceive() {
                reportLoaded(currentAd);
            }

        });
    }

    @Override
    public boolean doShow(AdObject adObject) {
        boolean ret = false;
        try{
            interstitialAd.show();
            // True means only that show did not throw; shown is reported later by onAdPresent.
            ret = true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public void doLoad(AdObject adObject) {
        try{
            interstitialAd.load();
        }catch (Exception e){
            e.printStackTrace();
            // A synchronous failure uses the fixed code 999, while SDK failures arrive with their
            // own code through onAdFail.
            onAdError(999,e.getMessage());
        }
    }
}
