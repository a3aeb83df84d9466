/*
 * Wraps an AdMob native content ad as a NativeAdProxy. The text and image getters read straight
 * from the SDK object. getDefaultView inflates the admob_ad_content layout into a
 * NativeAdViewCotainer and fills the SDK's NativeContentAdView with headline, body, call to
 * action, advertiser, first image and logo. Binding ends with registerViewForInteraction, which
 * fires the listener's display event. Both attach hooks are empty, so click and impression
 * handling is left to the SDK view given the ad through setNativeAd. releaseResources destroys the
 * SDK ad.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.adlib.R;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.ui.views.BaseNativeAdView;
import com.brinedor.adlib.ui.views.NativeAdViewCotainer;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

public class AdMobContentAdProxy extends BaseNativeAdProxy {

    /**
     * SDK ad backing every getter. It is destroyed in releaseResources.
     */
    private NativeContentAd contentAd;

    public AdMobContentAdProxy(AdObject adObject, NativeContentAd contentAd) {
        super(adObject);

        this.contentAd = contentAd;
    }

    private View inflateContentView(Context context, int resId) {
        // Inflated without a parent because getDefaultView adds it to the container. The layout
        // root must be a NativeContentAdView or this cast fails.
        NativeContentAdView contentAdView = (NativeContentAdView) LayoutInflater.from(context).inflate(resId, null);
        bindContentAd(contentAd, contentAdView);

        return contentAdView;
    }

    private void bindContentAd(NativeContentAd nativeContentAd, NativeContentAdView contentAdView) {
        // Each asset view is registered with the SDK view before setNativeAd so the SDK knows
        // which view shows which asset. An id missing from the layout leaves a null view, which
        // fails at the setText calls below.
        contentAdView.setHeadlineView(contentAdView.findViewById(R.id.contentad_headline));
        contentAdView.setImageView(contentAdView.findViewById(R.id.contentad_image));
        contentAdView.setBodyView(contentAdView.findViewById(R.id.contentad_body));
        contentAdView.setCallToActionView(contentAdView.findViewById(R.id.contentad_call_to_action));
        contentAdView.setLogoView(contentAdView.findViewById(R.id.contentad_logo));
        contentAdView.setAdvertiserView(contentAdView.findViewById(R.id.contentad_advertiser));


        ((TextView) contentAdView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) contentAdView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) contentAdView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) contentAdView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        List<NativeAd.Image> images = nativeContentAd.getImages();

        // With no images, the image view keeps whatever the layout gave it.
        if (images.size() > 0) {
            ((ImageView) contentAdView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        NativeAd.Image logo = nativeContentAd.getLogo();
        // INVISIBLE rather than GONE, so the logo's space in the layout is kept.
        if (logo == null) {
            contentAdView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) contentAdView.getLogoView()).setImageDrawable(logo.getDrawable());
            contentAdView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Called only after every asset view has been registered and filled.
        contentAdView.setNativeAd(nativeContentAd);
        // Fires onAdDisplay on the listener. attachViewForInteraction does nothing in this class.
        registerViewForInteraction(contentAdView);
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
        // Converts the SDK's CharSequence to a String. A null call to action from the SDK ends in
        // a NullPointerException, and the same applies to the body and headline getters.
        return contentAd.getCallToAction().toString();
    }

    @Override
    public String getAdBody() {
        return contentAd.getBody().toString();
    }

    @Override
    public Drawable getAdCoverDrawable() {
        // Uses the first image as the cover. It returns null when the list is null or empty.
        List<NativeAd.Image> imageList = contentAd.getImages();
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
        // The advertiser logo serves as the icon.
        return contentAd.getLogo() != null ? contentAd.getLogo().getDrawable() : null;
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
        return contentAd.getHeadline().toString();
    }

    @Override
    public BaseNativeAdView getDefaultView(Context context, int minWidth) {
        // minWidth is not used; the container simply wraps the inflated layout.
        NativeAdViewCotainer adContainer = new NativeAdViewCotainer(context);
        // 填充内容
        View contentView = inflateContentView(context, R.layout.admob_ad_content);
        adContainer.addView(contentView);
        // Links the container back to this proxy.
        adContainer.setNativeAd(this);

        return adContainer;
    }

    @Override
    public Object getNativeAd() {
        return contentAd;
    }

    @Override
    protected void onUnregistered() {
        // ignore
    }

    @Override
    protected void releaseResources() {
        // Reached through BaseNativeAdProxy.destroyAd, after the destroy event has been sent.
        contentAd.destroy();
    }
}
