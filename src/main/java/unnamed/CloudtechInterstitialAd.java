/*
 * Preloads an interstitial through the SDK's static service and keeps the returned ad object for
 * showing. The success callback stores the ad only when it reports itself loaded, and doShow
 * refuses until then. Closing reports dismissal and schedules a reload. The SDK's
 * interstitial-load-succeed callback is where shown is reported.
 */
package unnamed;

import com.cloudtech.ads.core.CTAdEventListener;
import com.cloudtech.ads.core.CTNative;
import com.cloudtech.ads.core.CTService;
import com.brinedor.adlib.model.AdObject;

public class CloudtechInterstitialAd extends InterstitialTask implements CTAdEventListener {

    /**
     * Null until the first successful load; later loads overwrite it, and closing does not clear
     * it.
     */
    private CTNative ctNative = null;

    public CloudtechInterstitialAd(AdObject adObject) {
        super(adObject);
    }

    @Override
    public boolean doShow(AdObject adObject) {
        boolean ret = false;
        try{
            // Gives false before any successful load or when the SDK no longer marks the held ad
            // as loaded.
            if(ctNative != null && ctNative.isLoaded()){
                CTService.showInterstitial(ctNative);
                ret = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public void doLoad(AdObject adObject) {
        try {
            // The request is asynchronous; results come back to the callbacks below with this
            // object as listener.
            CTService.preloadInterstitial(getId(), true, false, getPlatformManager().getActivity(), this);
        }catch (Exception e){
            e.printStackTrace();
            onAdError(999,e.getMessage());
        }
    }

    @Override
    public void init() {
        super.init();

        CTService.init(getPlatformManager().getContext(),getId());
    }

    @Override
    public void onAdviewClicked(CTNative nativeAd) {
        reportClicked(currentAd);
    }

    @Override
    public void onAdviewClosed(CTNative nativeAd) {
        reportDismissed(currentAd);
        scheduleReload();
    }

    @Override
    public void onAdviewDestroyed(CTNative nativeAd) {

    }

    @Override
    public void onAdviewDismissedLandpage(CTNative nativeAd) {

    }

    @Override
    public void onAdviewGotAdFail(CTNative nativeAd) {
        onAdError(999,"onAdviewGotAdFail");
    }

    @Override
    public void onAdviewGotAdSucceed(CTNative nativeAd) {
        // A null or not-yet-loaded ad counts as a failure with code 998, distinct from the 999
        // used for thrown and SDK-reported failures.
        if (nativeAd != null && nativeAd.isLoaded()) {
            ctNative = nativeAd;
            reportLoaded(currentAd);
        }else {
            onAdError(998,"ad load fail");
        }
    }

    @Override
    public void onAdviewIntoLandpage(CTNative nativeAd) {

    }

    @Override
    public void onInterstitialLoadSucceed(CTNative nativeAd) {
        // Shown is reported from this callback rather than from doShow.
        reportShown(currentAd);
    }

    @Override
    public void onStartLandingPageFail(CTNative nativeAd) {

    }
}
