/*
 * Banner ad object that supplies its own banner view for native ads. createCustomBannerView builds
 * the inner view, which inflates a banner layout. When given a proxy, that view fills title, body
 * and action text and sets the icon from a ready drawable or its URL. It then registers the layout
 * for interaction and adds the proxy's native object as a child.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.adlib.R;
import com.brinedor.adlib.nativead.NativeAdProxy;
import com.brinedor.adlib.platforms.PlatformManager;
import com.brinedor.adlib.ui.views.BaseNativeBannerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

public class DefaultBannerAd extends NativeBannerAdObject {
    public DefaultBannerAd(PlatformManager manager, JSONObject object, String namePrefix) {
        // The manager, JSON config and name prefix are passed unchanged to the base.
        super(manager, object, namePrefix);
    }

    @Override
    protected BaseNativeBannerView createCustomBannerView() {
        // A new view is built on each call, using the context from the base.
        return new DefaultBannerView2(getContext());
    }

    class DefaultBannerView2 extends BaseNativeBannerView{
        private View adView = null;
        private ImageView adIconView;
        private TextView adTitleView;
        private TextView adContentView;
        private TextView adActionView;
        public DefaultBannerView2(@NonNull Context context) {
            super(context);

            // Inflated with no parent; the icon and text views are looked up once and reused on
            // every display.
            adView = LayoutInflater.from(context).inflate(R.layout.def_banner_ad_layout,null,false);

            adIconView = (ImageView) adView.findViewById(R.id.banner_ad_icon);
            adTitleView = (TextView) adView.findViewById(R.id.banner_ad_title);
            adContentView = (TextView) adView.findViewById(R.id.banner_ad_content);
            adActionView = (TextView) adView.findViewById(R.id.banner_ad_action);
        }

        @Override
        public void displayNativeAd(NativeAdProxy proxy) {
            adTitleView.setText(proxy.getAdTitle());
            adContentView.setText(proxy.getAdBody());
            adActionView.setText(proxy.getAdAction());

            // icon
            if(proxy.getAdIconDrawable() != null){
                // A ready drawable is used directly; otherwise a non-empty URL loads
                // asynchronously, showing the placeholder while loading and on failure. This
                // layout shows no cover image.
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

            // The whole inflated layout is registered, not its individual child views.
            proxy.registerViewForInteraction(adView);
            // getNativeAd must return a View; otherwise the cast throws ClassCastException.
            addView((View) proxy.getNativeAd());
        }
    }
}
