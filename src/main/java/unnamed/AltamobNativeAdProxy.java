/*
 * Wraps an Altamob ad and the AltamobNatived object that loaded it as a NativeAdProxy. Icon and
 * cover bitmaps are fetched elsewhere and handed to BitmapAdProxy, which turns them into
 * drawables. Title, body and both URLs come from the ad object. Interaction registration is
 * delegated to the SDK with either specific views or the whole container. Releasing resources
 * destroys the AltamobNatived object.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.altamob.sdk.AD;
import com.altamob.sdk.AltamobNatived;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.ui.views.BaseNativeAdView;
import com.brinedor.adlib.ui.views.DefaultNativeAdView;

import java.util.List;

public class AltamobNativeAdProxy extends BitmapAdProxy {
    private AltamobNatived altamobNative;
    private AD altamobAd;

    public AltamobNativeAdProxy(AdObject adObject, AltamobNatived altamobNative, AD altamobAd, Bitmap iconBitmap, Bitmap coverBitmap) {
        super(adObject, iconBitmap, coverBitmap);
        this.altamobNative = altamobNative;
        this.altamobAd = altamobAd;
    }

    @Override
    protected void attachViewsForInteraction(View containerView, List<View> interactionViews) {
        // Only the listed views become clickable for this ad.
        altamobNative.registerViewForInteraction(altamobAd, interactionViews);
    }

    @Override
    protected void attachViewForInteraction(View containerView) {
        // The whole container becomes clickable for this ad.
        altamobNative.registerViewForInteraction(altamobAd, containerView);
    }

    @Override
    public String getAdAction() {
        // A fixed label, not read from the ad.
        return "install";
    }

    @Override
    public String getAdBody() {
        return altamobAd.getDesc();
    }

    @Override
    public String getAdCoverUrl() {
        return altamobAd.getCover_url();
    }

    @Override
    public String getAdIconUrl() {
        return altamobAd.getIcon_url();
    }

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.altamob;
    }

    @Override
    public String getAdTitle() {
        return altamobAd.getTitle();
    }

    @Override
    public BaseNativeAdView getDefaultView(Context context, int minWidth) {
        // Uses the library's generic view; minWidth is not used.
        DefaultNativeAdView adView = new DefaultNativeAdView(context);
        adView.setNativeAd(this);

        return adView;
    }

    @Override
    public Object getNativeAd() {
        return altamobAd;
    }

    @Override
    protected void onUnregistered() {
        // ignore
    }

    @Override
    protected void releaseResources() {
        // Destroys the SDK's native object rather than the AD, and is reached through
        // BaseNativeAdProxy.destroyAd after the destroy event.
        altamobNative.destroy();
    }
}
