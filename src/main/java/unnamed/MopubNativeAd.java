/*
 * Adapts a MoPub NativeAd to the bitmap-backed proxy. The content getters read from the
 * StaticNativeAd taken out of the base ad. Views are bound by prepare and then renderAdView, both
 * in the default layout and for views attached later, and the last attached view is kept so that
 * onUnregistered can clear it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.brinedor.adlib.R;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.ui.views.BaseNativeAdView;
import com.brinedor.adlib.ui.views.NativeAdViewCotainer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.StaticNativeAd;

import java.util.List;

public class MopubNativeAd extends BitmapAdProxy {
    NativeAd mopubNativeAd;
    StaticNativeAd staticNativeAd;
    private View view;
    public MopubNativeAd(AdObject adObject, NativeAd mopubNativeAd, Bitmap iconBmp, Bitmap coverBmp) {
        super(adObject,iconBmp,coverBmp);
        this.mopubNativeAd = mopubNativeAd;
        try {
            // If the base ad is not a StaticNativeAd, the exception is printed and staticNativeAd
            // stays null.
            staticNativeAd = (StaticNativeAd) mopubNativeAd.getBaseNativeAd();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void attachViewsForInteraction(View container, List<View> clickableViews) {
        // The clickable list is ignored; the whole container is attached.
        attachViewForInteraction(container);
    }

    @Override
    protected void attachViewForInteraction(View view) {
        // Kept so that onUnregistered clears this same view.
        this.view = view;
        // The impression is ignored; a click reaches onClicked.
        mopubNativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
            @Override
            public void onImpression(View view) {

            }

            @Override
            public void onClick(View view) {
                onClicked();
            }
        });
        // prepare sets up tracking on the view, then renderAdView fills it from the ad.
        mopubNativeAd.prepare(view);
        mopubNativeAd.renderAdView(view);
    }

    @Override
    public String getAdAction() {
        return staticNativeAd.getCallToAction();
    }

    @Override
    public String getAdBody() {
        return staticNativeAd.getText();
    }

    @Override
    public String getAdCoverUrl() {
        return staticNativeAd.getMainImageUrl();
    }

    @Override
    public String getAdIconUrl() {
        return staticNativeAd.getIconImageUrl();
    }

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.mopub;
    }

    @Override
    public String getAdTitle() {
        return staticNativeAd.getTitle();
    }

    @Override
    public BaseNativeAdView getDefaultView(Context context, int type) {
        NativeAdViewCotainer view = new NativeAdViewCotainer(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated straight into the container (attach true), so the container itself is prepared
        // and rendered.
        inflater.inflate(R.layout.mopub_native_ad_layout,view,true);
        mopubNativeAd.prepare(view);
        mopubNativeAd.renderAdView(view);
        // The view field is not set here, so onUnregistered only clears views that came through
        // attachViewForInteraction.
        view.setNativeAd(this);
        return view;
    }

    @Override
    public Object getNativeAd() {
        return mopubNativeAd;
    }

    @Override
    protected void releaseResources() {
        super.releaseResources();
        mopubNativeAd.destroy();
    }

    @Override
    protected void onUnregistered() {
        // Null until a view has been attached, so unregistering before that does nothing.
        if(view!=null) {
            mopubNativeAd.clear(view);
        }
    }
}
