/*
 * Adapts a Fotoad native ad to the bitmap-backed proxy, taking preloaded icon and cover bitmaps.
 * Getters read text and URLs from the SDK ad, the default view is the generic DefaultNativeAdView,
 * and both attach methods register only an impression view. Clicks arrive through the listener set
 * in the constructor and go to the proxy's onClicked.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.ui.views.BaseNativeAdView;
import com.brinedor.adlib.ui.views.DefaultNativeAdView;
import com.test.optimize.NativeAd;

import java.util.List;

public class FotoadNativeAd extends BitmapAdProxy {
    private NativeAd fotoNativeAd;
    public FotoadNativeAd(AdObject adObject, NativeAd fotoNativeAd, Bitmap iconBmp, Bitmap coverBmp) {
        super(adObject,iconBmp,coverBmp);
        this.fotoNativeAd = fotoNativeAd;
        // Replaces the loader's listener on the same ad, so from here on success and failure are
        // ignored and clicks reach this proxy.
        this.fotoNativeAd.setListener(new NativeAd.NativeAdListener() {
            @Override
            public void onSuccess(NativeAd nativeAd) {

            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onClicked() {
                FotoadNativeAd.this.onClicked();
            }
        });

    }

    @Override
    protected void attachViewsForInteraction(View container, List<View> clickableViews) {
        // The list of clickable views is ignored; only the container is registered.
        fotoNativeAd.registImpressionWithView(container);
    }

    @Override
    protected void attachViewForInteraction(View view) {
        fotoNativeAd.registImpressionWithView(view);
    }

    @Override
    public String getAdAction() {
        return fotoNativeAd.getAction();
    }

    @Override
    public String getAdBody() {
        return fotoNativeAd.getBody();
    }

    @Override
    public String getAdCoverUrl() {
        return fotoNativeAd.getCoverImageUrl();
    }



    @Override
    public String getAdIconUrl() {
        return fotoNativeAd.getIconImageUrl();
    }

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.fotoad;
    }


    @Override
    public String getAdTitle() {
        return fotoNativeAd.getTitle();
    }

    @Override
    public BaseNativeAdView getDefaultView(Context context, int type) {
        // No platform layout is used; the view is tied to this proxy through setNativeAd.
        DefaultNativeAdView view = new DefaultNativeAdView(context);
        view.setNativeAd(this);
        return view;
    }

    @Override
    public Object getNativeAd() {
        return fotoNativeAd;
    }

    @Override
    protected void releaseResources() {
        super.releaseResources();
        // The SDK ad is destroyed after the base has released its own resources.
        fotoNativeAd.destoryAd();
    }

    @Override
    protected void onUnregistered() {
        // Undoes registImpressionWithView.
        fotoNativeAd.unregistImpression();
    }
}
