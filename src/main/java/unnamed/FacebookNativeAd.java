/*
 * Adapts a loaded Facebook NativeAd to the bitmap-backed proxy, with a preloaded icon bitmap and
 * no cover bitmap. Text and URL getters read straight from the SDK ad, while getDefaultView
 * inflates a layout, fills it and registers the icon, title and button as click targets. The SDK's
 * click callback is routed to the proxy's onClicked, and attaching, unregistering and destroying
 * are all passed on to the SDK ad.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.brinedor.adlib.R;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.ui.views.BaseNativeAdView;
import com.brinedor.adlib.ui.views.NativeAdViewCotainer;

import java.util.ArrayList;
import java.util.List;

public class FacebookNativeAd extends BitmapAdProxy {
    private NativeAd fbNativeAd;
    public FacebookNativeAd(NativeAd fbNativeAd,AdObject adObject,Bitmap icon) {
        // The cover bitmap is null; the cover is shown by the MediaView in buildAdView instead.
        super(adObject,icon,null);
        this.fbNativeAd = fbNativeAd;
        // Replaces the listener the loader set on the same ad, so from here on clicks reach this
        // proxy, and errors, loads and impressions are ignored.
        this.fbNativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {
                FacebookNativeAd.this.onClicked();
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    /**
     * Inflates the layout without a parent, fills it from the SDK ad, adds the AdChoices icon and
     * registers clicks, then returns the root for getDefaultView to wrap.
     */
    private View buildAdView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout pView = (LinearLayout)inflater.inflate(R.layout.fb_native_ad_layout,null,false);
        ImageView ivIcon = (ImageView)pView.findViewById(R.id.native_ad_icon);
        TextView  tvTitle = (TextView)pView.findViewById(R.id.native_ad_title);
        MediaView mvCover = (MediaView)pView.findViewById(R.id.native_ad_media);
        TextView  tvSocial = (TextView)pView.findViewById(R.id.native_ad_social_context);
        TextView tvBody = (TextView)pView.findViewById(R.id.native_ad_body);
        Button  btnAction = (Button)pView.findViewById(R.id.native_ad_call_to_action);

        tvTitle.setText(fbNativeAd.getAdTitle());
        tvSocial.setText(fbNativeAd.getAdSocialContext());
        tvBody.setText(fbNativeAd.getAdBody());
        btnAction.setText(fbNativeAd.getAdCallToAction());
        // Uses the base class's icon drawable when there is one; otherwise the SDK downloads the
        // icon straight into the view.
        if (getAdIconDrawable()!=null){
            ivIcon.setImageDrawable(getAdIconDrawable());
        }else {
            NativeAd.downloadAndDisplayImage(fbNativeAd.getAdIcon(), ivIcon);
        }

        // The MediaView loads and shows the cover media itself from the SDK ad.
        mvCover.setNativeAd(fbNativeAd);

        // Add adChoices icon
        LinearLayout adChoicesContainer = (LinearLayout)pView.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(context, fbNativeAd, true);
        adChoicesContainer.addView(adChoicesView);

        // Register the icon, title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(ivIcon);
        clickableViews.add(tvTitle);
        clickableViews.add(btnAction);
        // Registration happens while building, so every default view is wired for clicks before it
        // is returned.
        registerViewForInteraction(pView,clickableViews);
        return pView;
    }
    public NativeAd getFbNativeAd(){
        return fbNativeAd;
    };

    @Override
    protected void attachViewsForInteraction(View container, List<View> clickableViews) {
        // Only the listed views are made clickable within the container.
        fbNativeAd.registerViewForInteraction(container,clickableViews);
    }

    @Override
    protected void attachViewForInteraction(View view) {
        fbNativeAd.registerViewForInteraction(view);
    }

    @Override
    public String getAdAction() {
        return this.fbNativeAd.getAdCallToAction();
    }

    @Override
    public String getAdBody() {
        return this.fbNativeAd.getAdBody();
    }



    @Override
    public String getAdCoverUrl() {
        return fbNativeAd.getAdCoverImage().getUrl();
    }



    @Override
    public String getAdIconUrl() {
        return fbNativeAd.getAdIcon().getUrl();
    }

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.fb;
    }


    @Override
    public String getAdTitle() {
        return this.fbNativeAd.getAdTitle();
    }

    @Override
    public BaseNativeAdView getDefaultView(Context context, int type) {
        NativeAdViewCotainer container = new NativeAdViewCotainer(context);
        container.addView(buildAdView(context));
        container.setNativeAd(this);
        return container;
    }

    @Override
    public Object getNativeAd() {
        return getFbNativeAd();
    }

    @Override
    protected void releaseResources() {
        super.releaseResources();
        // Runs after the base release, and once destroyed the SDK ad cannot be shown again.
        fbNativeAd.destroy();
    }

    @Override
    protected void onUnregistered() {
        // Undoes registerViewForInteraction so the views can be reused.
        fbNativeAd.unregisterView();
    }
}
