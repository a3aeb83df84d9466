/*
 * Drives an interstitial at one named location through static SDK calls: doLoad caches it and
 * doShow displays it, with the location taken from getId. Results arrive through a delegate that
 * init adds to the shared broadcaster. Because callbacks carry a location, each one checks it
 * against getId and ignores events for other locations before reporting against currentAd. The
 * delegate exists only after init, so events before that call are not seen.
 */
package unnamed;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.chartboost.ChartboostPlatformManager;

public class ChartboostInterstitial extends InterstitialTask{

    private ChartboostPlatformManager.DelegateBroadcaster delegateBroadcaster;

    public ChartboostInterstitial(AdObject adObject, ChartboostPlatformManager.DelegateBroadcaster delegateBroadcaster) {
        super(adObject);
        this.delegateBroadcaster = delegateBroadcaster;
    }

    @Override
    public boolean doShow(AdObject adObject) {
        try {
            Chartboost.showInterstitial(getId());
            // True means only that the call did not throw; the shown report itself comes later
            // from didDisplayInterstitial.
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void doLoad(AdObject adObject) {
        try {
            // Only starts caching; success or failure arrives later through the delegate added in
            // init.
            Chartboost.cacheInterstitial(getId());
        }catch (Exception e){
            e.printStackTrace();
            onAdError(999,e.getMessage());
        }
    }

    @Override
    public void init() {
        super.init();

        // The anonymous delegate keeps a reference to this task and reads getId and currentAd each
        // time a callback fires.
        delegateBroadcaster.addDelegate(new ChartboostDelegate(){
            @Override
            public void didCacheInterstitial(String location) {
                super.didCacheInterstitial(location);
                // The location must equal getId exactly; events for any other location pass
                // through without a report.
                if(location.equals(getId())){
                    reportLoaded(currentAd);
                }
            }

            @Override
            public void didClickInterstitial(String location) {
                super.didClickInterstitial(location);
                if(location.equals(getId())){
                    reportClicked(currentAd);
                }
            }

            @Override
            public void didDismissInterstitial(String location) {
                super.didDismissInterstitial(location);
                if(location.equals(getId())){
                    reportDismissed(currentAd);
                }
            }

            @Override
            public void didDisplayInterstitial(String location) {
                super.didDisplayInterstitial(location);
                if(location.equals(getId())){
                    reportShown(currentAd);
                }
            }

            @Override
            public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
                super.didFailToLoadInterstitial(location, error);
                if(location.equals(getId())){
                    // The failure enum's ordinal becomes the numeric error code and its string
                    // form the message.
                    onAdError(error.ordinal(),error.toString());
                }
            }
        });
    }
}
