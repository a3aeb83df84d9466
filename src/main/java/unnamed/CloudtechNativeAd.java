/*
 * Wraps a loaded advanced native ad, which is itself a view, with prefetched icon and cover
 * bitmaps for the shared proxy base. Attaching puts the ad's own layout into the given container
 * and registers the whole container as its click area. The container is remembered so
 * unregistering can undo that and pull the ad view out of its parent. The inner default view fills
 * a standard layout with title, body, action and images, registers click views and then adds the
 * ad view as its child.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloudtech.ads.core.CTAdvanceNative;
import com.brinedor.adlib.R;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.nativead.AdClickArea;
import com.brinedor.adlib.nativead.NativeAdProxy;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.ui.views.BaseNativeAdView;
import com.brinedor.adlib.ui.views.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CloudtechNativeAd extends BitmapAdProxy {
    private CTAdvanceNative advanceNative;
    /**
     * Set by attachViewForInteraction and read by onUnregistered; while it is null, unregistering
     * skips the click-area step.
     */
    private View containerView = null;
    public CloudtechNativeAd(AdObject adObject, CTAdvanceNative advanceNative, Bitmap iconBitmap, Bitmap coverBitmap) {
        super(adObject, iconBitmap, coverBitmap);
        this.advanceNative = advanceNative;
    }

    @Override
    protected void attachViewsForInteraction(View container, List<View> clickableViews) {
        // The clickable-view list is ignored: the whole container becomes the click area either
        // way.
        attachViewForInteraction(container);
    }

    @Override
    protected void attachViewForInteraction(View container) {
        containerView = container;

        // The ad's layout is added to the container first, then the same container is registered
        // as the click area.
        advanceNative.addADLayoutToADContainer(container);
        advanceNative.registeADClickArea(container);
    }

    @Override
    public String getAdAction() {
        return advanceNative.getButtonStr();
    }

    @Override
    public String getAdBody() {
        return advanceNative.getDesc();
    }

    @Override
    public String getAdCoverUrl() {
        return advanceNative.getImageUrl();
    }

    @Override
    public String getAdIconUrl() {
        return advanceNative.getIconUrl();
    }


    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.cloudmobi;
    }

    @Override
    public String getAdTitle() {
        return advanceNative.getTitle();
    }

    @Override
    public BaseNativeAdView getDefaultView(Context context, int defaultViewId) {
        // defaultViewId is unused; the inner default view is always built.
        DefaultNativeAdView2 nativeAdView = new DefaultNativeAdView2(context);
        nativeAdView.setNativeAd(this);
        return nativeAdView;
    }

    @Override
    public Object getNativeAd() {
        return advanceNative;
    }

    @Override
    protected void releaseResources() {
        super.releaseResources();

        try{
            // A failure while clearing the ad's child views is only logged and does not interrupt
            // release.
            advanceNative.removeAllViews();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onUnregistered() {
        if(containerView != null){
            // Only the container from the latest attach is unregistered; with no attach this step
            // is skipped.
            advanceNative.unRegisterAdClickArea(containerView);
        }

        try{
            // Detaches the ad view from whatever parent holds it, such as the default view,
            // because an Android view with a parent cannot be added to another container; any
            // exception is only logged.
            ViewGroup parent = (ViewGroup) advanceNative.getParent();
            if(parent != null){
                parent.removeView(advanceNative);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Default view for this proxy: inflates a standard native layout, fills it from the proxy and
     * attaches the proxy's native object as a child view.
     */
    class DefaultNativeAdView2 extends BaseNativeAdView{
        private CircleImageView adIconView = null;
        private TextView adTitleView = null;
        private TextView adContentView = null;
        private TextView adActionView = null;
        private ImageView adImageView = null;
        private View adView = null;

        public DefaultNativeAdView2(@NonNull Context context) {
            super(context);
            init(context);
        }

        private void init(Context context) {
            // Inflated with no parent; its child views are looked up once here and reused on each
            // display.
            adView = LayoutInflater.from(context).inflate(R.layout.def_native_ad_layout,null,false);
            adIconView = (CircleImageView) adView.findViewById(R.id.home_fm_ad_icon);
            adTitleView = (TextView) adView.findViewById(R.id.home_fm_ad_title);
            adContentView = (TextView) adView.findViewById(R.id.home_fm_ad_content);
            adActionView = (TextView) adView.findViewById(R.id.home_fm_ad_action);
            adImageView = (ImageView) adView.findViewById(R.id.home_fm_ad_image);
        }

        @Override
        public void displayNativeAd(NativeAdProxy proxy) {
            adTitleView.setText(proxy.getAdTitle());
            adContentView.setText(proxy.getAdBody());
            adActionView.setText(proxy.getAdAction());

            // icon
            if(proxy.getAdIconDrawable() != null){
                // A ready drawable wins; otherwise a non-empty URL loads asynchronously, showing
                // the placeholder while loading and on failure, and a null or empty URL leaves the
                // view unchanged.
                adIconView.setImageDrawable(proxy.getAdIconDrawable());
            }else if (!TextUtils.isEmpty(proxy.getAdIconUrl())){
                ImageLoader.getInstance().displayImage(proxy.getAdIconUrl(), adIconView
                        ,new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .showImageOnFail(R.drawable.default_ad_image)
                        .resetViewBeforeLoading(true)
                        .showImageOnLoading(R.drawable.default_ad_image)
                        .build());
            }

            // The cover follows the same rule as the icon.
            if(proxy.getAdCoverDrawable() != null){
                adImageView.setImageDrawable(proxy.getAdCoverDrawable());
            }else if(!TextUtils.isEmpty(proxy.getAdCoverUrl())){
                ImageLoader.getInstance().displayImage(proxy.getAdCoverUrl(), adImageView
                        ,new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .showImageOnFail(R.drawable.default_ad_image)
                        .resetViewBeforeLoading(true)
                        .showImageOnLoading(R.drawable.default_ad_image)
                        .build());
            }

            // Registers the layout and its text and image views as click areas for this proxy.
            AdClickArea.registerClickView(proxy,adView,adIconView,adTitleView,adContentView,adImageView,adActionView);

            // The cast holds for this class's own proxy, whose native object is the advanced
            // native view; a proxy returning anything else would throw ClassCastException.
            addView((CTAdvanceNative)proxy.getNativeAd());
        }
    }
}
