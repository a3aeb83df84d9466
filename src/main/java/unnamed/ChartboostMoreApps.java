/*
 * Drives the SDK's "more apps" page at one named location, taken from getId, through static calls:
 * doLoad caches the page and doShow displays it. A delegate added to the shared broadcaster in
 * init maps the more-apps callbacks to load, click, dismiss, show and error reports on currentAd.
 * getKey adds a "_moreapps_" segment so this task's key stays distinct from other tasks using the
 * same location id.
 */
package unnamed;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.chartboost.ChartboostPlatformManager;

public class ChartboostMoreApps extends InterstitialTask {

    private ChartboostPlatformManager.DelegateBroadcaster delegateBroadcaster;

    public ChartboostMoreApps(AdObject adObject, ChartboostPlatformManager.DelegateBroadcaster delegateBroadcaster) {
        super(adObject);
        this.delegateBroadcaster = delegateBroadcaster;
    }

    @Override
    public boolean doShow(AdObject adObject) {
        try {
            Chartboost.showMoreApps(getId());
            // True means only that the call did not throw; shown is reported later by
            // didDisplayMoreApps.
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void doLoad(AdObject adObject) {
        try {
            // Caching is asynchronous; the outcome reaches the delegate registered in init.
            Chartboost.cacheMoreApps(getId());
        }catch (Exception e){
            e.printStackTrace();
            onAdError(999,e.getMessage());
        }
    }

    @Override
    public String getKey(){
        // A platform name p and id "home" give the key "p_moreapps_home".
        return getPlatformManager().getAdPlatform().getName()+"_moreapps_"+getId();
    }

    @Override
    public void init() {
        super.init();

        delegateBroadcaster.addDelegate(new ChartboostDelegate(){
            @Override
            public void didCacheMoreApps(String location) {
                super.didCacheInterstitial(location);
                // Only callbacks whose location equals getId are reported; those for other
                // locations are ignored.
                if(location.equals(getId())){
                    reportLoaded(currentAd);
                }
            }

            @Override
            public void didClickMoreApps(String location) {
                super.didClickInterstitial(location);
                if(location.equals(getId())){
                    reportClicked(currentAd);
                }
            }

            @Override
            public void didDismissMoreApps(String location) {
                super.didDismissInterstitial(location);
                if(location.equals(getId())){
                    reportDismissed(currentAd);
                }
            }

            @Override
            public void didDisplayMoreApps(String location) {
                super.didDisplayInterstitial(location);
                if(location.equals(getId())){
                    reportShown(currentAd);
                }
            }

            @Override
            public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
                super.didFailToLoadMoreApps(location, error);
                if(location.equals(getId())){
                    // The enum ordinal becomes the numeric code and its string form the message,
                    // as in the other failure paths.
                    onAdError(error.ordinal(),error.toString());
                }
            }
        });
    }
}
