/*
 * Loads a banner through the SDK's static service and infers show and dismiss from the view's
 * layout state. doLoad clears any held view and requests a new banner with this object as
 * listener. On success the returned view is kept, a global layout listener is attached to it and
 * loaded is reported. createBannerView then hands that same view to the banner base. init
 * initializes the service with the placement id.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.cloudtech.ads.core.CTAdEventListener;
import com.cloudtech.ads.core.CTNative;
import com.cloudtech.ads.core.CTService;
import com.brinedor.adlib.model.AdObject;

public class CloudtechBannerAd extends BannerTask implements ViewTreeObserver.OnGlobalLayoutListener,CTAdEventListener {

    private CTNative bannerView;
    public CloudtechBannerAd(AdObject adObject) {
        super(adObject);
    }

    @Override
    protected View createBannerView(AdObject adObject) {
        // Returns null until a load succeeds, and again after a dismissal or a new doLoad clears
        // the field.
        return bannerView;
    }

    @Override
    protected void doLoad(AdObject adObject) {
        // Clearing the previous banner means createBannerView returns nothing until the new
        // request succeeds.
        if(bannerView != null) {
            bannerView = null;
        }
        try {
            CTService.getBanner(getId(), false, getPlatformManager().getActivity(), this);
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
    public void onAdviewClicked(CTNative ctNative) {
        reportClicked(currentAd);
    }

    @Override
    public void onAdviewClosed(CTNative ctNative) {

    }

    @Override
    public void onAdviewDestroyed(CTNative ctNative) {

    }

    @Override
    public void onAdviewDismissedLandpage(CTNative ctNative) {

    }

    @Override
    public void onAdviewGotAdFail(CTNative ctNative) {
        // The callback carries no error details, so the fixed code 999 and the callback name are
        // reported.
        onAdError(999,"onAdviewGotAdFail");
    }

    @Override
    public void onAdviewGotAdSucceed(CTNative ctNative) {
        // A success callback without a view is treated as a load failure with code 998, separate
        // from the 999 used for thrown or reported failures.
        if(ctNative != null){
            bannerView = ctNative;
            // Registering on the view's tree observer is what drives onGlobalLayout, and with it
            // the shown and dismissed reports.
            bannerView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            reportLoaded(currentAd);
        }else {
            onAdError(998,"ad load fail");
        }
    }

    @Override
    public void onAdviewIntoLandpage(CTNative ctNative) {

    }

    /**
     * Shown and dismissed are inferred from attachment. This runs on every layout pass; shown is
     * reported once while the banner stays attached.
     */
    @Override
    public void onGlobalLayout() {
        if(bannerView != null && isDetachedAfterShown(bannerView, this)){
            // Once the shown banner is detached, dismissal is reported and the view is dropped.
            // Later layout passes then do nothing, and a reload is scheduled.
            reportDismissed(currentAd);
            bannerView = null;
            scheduleReload();
        }
    }

    @Override
    public void onInterstitialLoadSucceed(CTNative ctNative) {

    }

    @Override
    public void onStartLandingPageFail(CTNative ctNative) {

    }
}
