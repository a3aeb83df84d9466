/*
 * Wraps a loaded native ad object, together with its prefetched icon and cover bitmaps, for the
 * shared bitmap proxy base. Title, body, action and image URLs are read straight from the wrapped
 * ad. Registering and unregistering views are delegated to it, and its click callback is forwarded
 * through onClicked. releaseResources lets the base clean up first and then destroys the wrapped
 * ad.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.ui.views.BaseNativeAdView;
import com.brinedor.adlib.ui.views.DefaultNativeAdView;

import java.util.List;

public class BaiduNativeAd extends BitmapAdProxy {
    private DuNativeAd duNativeAd;

    public DuNativeAd getDuNativeAd() {
        return duNativeAd;
    }

    public BaiduNativeAd(AdObject adObject, DuNativeAd duNativeAd, Bitmap iconBitmap, Bitmap coverBitmap) {
        super(adObject, iconBitmap, coverBitmap);
        this.duNativeAd = duNativeAd;
        // Replaces any listener already set on the ad, including the loader's, so after the proxy
        // is built only clicks are acted on; load and error callbacks do nothing here.
        this.duNativeAd.setMobulaAdListener(new DuAdListener() {
            @Override
            public void onAdLoaded(DuNativeAd ad) {

            }

            @Override
            public void onClick(DuNativeAd ad) {
                onClicked();
            }

            @Override
            public void onError(DuNativeAd ad, AdError error) {

            }
        });

    }

    @Override
    protected void attachViewsForInteraction(View container, List<View> clickableViews) {
        // Only the listed views respond to clicks; the single-view overload below registers the
        // container alone.
        duNativeAd.registerViewForInteraction(container,clickableViews);
    }

    @Override
    protected void attachViewForInteraction(View container) {
        duNativeAd.registerViewForInteraction(container);
    }

    @Override
    public String getAdAction() {
        return duNativeAd.getCallToAction();
    }

    @Override
    public String getAdBody() {
        return duNativeAd.getShortDesc();
    }

    @Override
    public String getAdCoverUrl() {
        return duNativeAd.getImageUrl();
    }

    @Override
    public String getAdIconUrl() {
        return duNativeAd.getIconUrl();
    }


    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.baidu;
    }

    @Override
    public String getAdTitle() {
        return duNativeAd.getTitle();
    }

    @Override
    public BaseNativeAdView getDefaultView(Context context, int defaultViewId) {
        // defaultViewId is not consulted; the same default view type is returned every time.
        DefaultNativeAdView nativeAdView = new DefaultNativeAdView(context);
        nativeAdView.setNativeAd(this);
        return nativeAdView;
    }

    @Override
    public Object getNativeAd() {
        return getDuNativeAd();
    }

    @Override
    protected void releaseResources() {
        super.releaseResources();
        // The wrapped ad is destroyed last, after the base class has released its own resources.
        duNativeAd.destory();
    }

    @Override
    protected void onUnregistered() {
        // Undoes the registration made by either attach method.
        duNativeAd.unregisterView();
    }

}
