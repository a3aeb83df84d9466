/*
 * Adapts a CloudTech native ad, which is itself a View, to the library's proxy interface. The text
 * and image getters return empty strings or null, so no content is exposed field by field. Instead
 * getDefaultView puts the SDK view inside a CloudTechNativeAdView, and releaseResources clears
 * that SDK view's children.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;

import com.cloudtech.ads.core.CTNative;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.nativead.NativeAdProxy;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.ui.views.BaseNativeAdView;

import java.util.List;

public class CloudTechNativeAd extends BaseNativeAdProxy {
    private CTNative ctNative;
    public CloudTechNativeAd(AdObject adObject,CTNative ctNative) {
        super(adObject);
        this.ctNative = ctNative;
    }

    @Override
    protected void attachViewsForInteraction(View container, List<View> clickableViews) {

    }

    @Override
    protected void attachViewForInteraction(View view) {

    }

    /**
     * This getter and the other text and image getters below give empty strings or null, so a
     * caller building its own layout gets no content from this ad.
     */
    @Override
    public String getAdAction() {
        return "";
    }

    @Override
    public String getAdBody() {
        return "";
    }

    @Override
    public Drawable getAdCoverDrawable() {
        return null;
    }

    @Override
    public String getAdCoverUrl() {
        return null;
    }

    @Override
    public Drawable getAdIconDrawable() {
        return null;
    }

    @Override
    public String getAdIconUrl() {
        return null;
    }

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.cloudmobi;
    }

    @Override
    public String getAdTitle() {
        return "";
    }

    @Override
    public BaseNativeAdView getDefaultView(Context context, int type) {
        // Each call makes a new wrapper around the same SDK view instance.
        CloudTechNativeAdView adView = new CloudTechNativeAdView(context,ctNative);
        adView.setNativeAd(this);
        return adView;
    }

    @Override
    public Object getNativeAd() {
        return ctNative;
    }

    @Override
    protected void releaseResources() {
        try {
            // An exception from removeAllViews is printed and swallowed, so releasing never fails.
            ctNative.removeAllViews();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onUnregistered() {


    }


    /**
     * Holds the given ad view as its only child.
     */
    class CloudTechNativeAdView extends BaseNativeAdView {

        public CloudTechNativeAdView(@NonNull Context context, View ad) {
            super(context);
            this.addView(ad);
        }
        @Override
        public void displayNativeAd(NativeAdProxy adProxy) {
            // Registers with a null view; on this platform clicks are reported through the
            // loader's onAdviewClicked callback.
            adProxy.registerViewForInteraction(null);
        }
    }

}
