/*
 * Wraps an AdMob native app-install ad as a NativeAdProxy. The getters read text and images
 * straight from the SDK object. getDefaultView inflates the admob_ad_app_install layout into a
 * NativeAdViewCotainer and fills the SDK's NativeAppInstallAdView with headline, body, call to
 * action, icon, price, store, star rating and a MediaView. Each optional asset the SDK leaves null
 * is hidden. Binding ends with registerViewForInteraction, which fires the listener's display
 * event. Both attach hooks are empty, so click and impression handling is left to the SDK view
 * given the ad through setNativeAd. releaseResources destroys the SDK ad.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brinedor.adlib.R;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.ui.views.BaseNativeAdView;
import com.brinedor.adlib.ui.views.NativeAdViewCotainer;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.util.List;

public class AdMobInstallAdProxy extends BaseNativeAdProxy {


    /**
     * SDK ad backing every getter. It is destroyed in releaseResources.
     */
    private NativeAppInstallAd installAd;

    public AdMobInstallAdProxy(AdObject adObject, NativeAppInstallAd installAd) {
        super(adObject);

        this.installAd = installAd;
    }

    private View inflateInstallView(Context context, int resId) {
        // The layout root must be a NativeAppInstallAdView or this cast fails. It is inflated
        // without a parent because getDefaultView adds it to the container.
        NativeAppInstallAdView installAdView = (NativeAppInstallAdView) LayoutInflater.from(context).inflate(resId, null);
        bindInstallAd(installAd, installAdView);
        return installAdView;
    }

    private void bindInstallAd(final NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView installAdView) {
        // The video callback only defers to the base onVideoEnd, so the end of a video triggers
        // nothing else here.
        final VideoController videoController = nativeAppInstallAd.getVideoController();
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // Each asset view is registered with the SDK view before setNativeAd. The MediaView is
        // where the SDK renders the ad's main image or video. A missing id leaves a null view,
        // which fails when it is filled below.
        installAdView.setHeadlineView(installAdView.findViewById(R.id.appinstall_headline));
        installAdView.setBodyView(installAdView.findViewById(R.id.appinstall_body));
        installAdView.setCallToActionView(installAdView.findViewById(R.id.appinstall_call_to_action));
        installAdView.setIconView(installAdView.findViewById(R.id.appinstall_app_icon));
        installAdView.setPriceView(installAdView.findViewById(R.id.appinstall_price));
        installAdView.setStarRatingView(installAdView.findViewById(R.id.appinstall_stars));
        installAdView.setStoreView(installAdView.findViewById(R.id.appinstall_store));
        installAdView.setMediaView((MediaView) installAdView.findViewById(R.id.appinstall_media));

        ((TextView) installAdView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) installAdView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) installAdView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());

        // INVISIBLE rather than GONE, so the icon's space in the layout is kept.
        NativeAd.Image icon = nativeAppInstallAd.getIcon();
        if (icon == null) {
            installAdView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) installAdView.getIconView()).setImageDrawable(icon.getDrawable());
            installAdView.getIconView().setVisibility(View.VISIBLE);
        }


        if (videoController.hasVideoContent()) {
        }

        // Price, store and rating follow one rule: hide the view when the SDK value is null,
        // otherwise show it and fill it. Hiding keeps the layout space.
        if (nativeAppInstallAd.getPrice() == null) {
            installAdView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            installAdView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) installAdView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        if (nativeAppInstallAd.getStore() == null) {
            installAdView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            installAdView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) installAdView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }

        // The SDK rating is a Double and RatingBar takes a float, so 4.5 becomes 4.5f.
        if (nativeAppInstallAd.getStarRating() == null) {
            installAdView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) installAdView.getStarRatingView()).setRating(nativeAppInstallAd.getStarRating().floatValue());
            installAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }


        // Called only after every asset view has been registered and filled.
        installAdView.setNativeAd(nativeAppInstallAd);

        // 注册视图交互，触发展示回调
        registerViewForInteraction(installAdView);
    }

    /**
     * Returns the same SDK object as getNativeAd.
     */
    public NativeAppInstallAd getInstallAd() {
        return installAd;
    }

    @Override
    protected void attachViewsForInteraction(View containerView, List<View> interactionViews) {
        // ignore
    }

    @Override
    protected void attachViewForInteraction(View containerView) {
        // ignore
    }

    @Override
    public String getAdAction() {
        // Converts the SDK's CharSequence to a String. A null value from the SDK ends in a
        // NullPointerException, and the same applies to the body and headline getters.
        return installAd.getCallToAction().toString();
    }

    @Override
    public String getAdBody() {
        return installAd.getBody().toString();
    }

    @Override
    public Drawable getAdCoverDrawable() {
        // Uses the first image as the cover. It returns null when the list is null or empty.
        List<NativeAd.Image> imageList = installAd.getImages();
        Drawable drawable = null;

        if (imageList != null && !imageList.isEmpty()) {
            NativeAd.Image image = imageList.get(0);
            drawable = image.getDrawable();
        }

        return drawable;
    }

    @Override
    public String getAdCoverUrl() {
        // This proxy supplies cover and icon only as drawables, never as URLs.
        return null;
    }

    @Override
    public Drawable getAdIconDrawable() {
        // Returns null when the SDK provides no icon.
        return installAd.getIcon() != null ? installAd.getIcon().getDrawable() : null;
    }

    @Override
    public String getAdIconUrl() {
        return null;
    }

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.admob;
    }

    @Override
    public String getAdTitle() {
        return installAd.getHeadline().toString();
    }

    @Override
    public BaseNativeAdView getDefaultView(Context context, int minWidth) {
        // minWidth is not used; the container simply wraps the inflated layout.
        NativeAdViewCotainer adContainer = new NativeAdViewCotainer(context);

        // 填充内容视图
        adContainer.addView(inflateInstallView(context, R.layout.admob_ad_app_install));
        // Links the container back to this proxy.
        adContainer.setNativeAd(this);
        return adContainer;
    }

    @Override
    public Object getNativeAd() {
        return getInstallAd();
    }

    @Override
    protected void onUnregistered() {
        // ignore
    }

    @Override
    protected void releaseResources() {
        // Reached through BaseNativeAdProxy.destroyAd, after the destroy event has been sent.
        installAd.destroy();
    }
}
