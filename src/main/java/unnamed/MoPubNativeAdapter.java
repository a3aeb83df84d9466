/*
 * Loads native ads through MoPub for one AdObject and hands each result to the inherited
 * bindAdProxy. doLoad builds the MoPubNative client and its static renderer once, then requests an
 * ad on every call; MoPub answers through onNativeLoad or onNativeFail. On load, a task given to
 * AdCallbackManager.runInBackground fetches the icon and main images and wraps them with the ad in
 * a MopubNativeAd. Clicks are reported through the inherited reportClicked.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.brinedor.adlib.R;
import com.brinedor.adlib.model.AdObject;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.StaticNativeAd;
import com.mopub.nativeads.ViewBinder;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MoPubNativeAdapter extends AbstractNativeAd implements MoPubNative.MoPubNativeNetworkListener {
    private MoPubNative mopubNative;
    public MoPubNativeAdapter(AdObject adObject) {
        super(adObject);
    }

    @Override
    protected void doLoad(AdObject adObject) {
        try {
            if (mopubNative == null) {
                mopubNative = new MoPubNative(getPlatformManager().getContext(), getId(), this);
                // A view binder registered for the ad's location is used if there is one;
                // otherwise the library's default layout and view ids are used.
                ViewBinder viewBinder = AdCallbackManager.getInstance().getViewBinder(adObject.getLocation());
                if(viewBinder == null){
                    viewBinder = new ViewBinder.Builder(R.layout.mopub_native_ad_layout)
                            .titleId(R.id.mopub_ad_title)
                            .textId(R.id.mopub_ad_content)
                            .mainImageId(R.id.mopub_ad_image)
                            .iconImageId(R.id.mopub_ad_icon)
                            .callToActionId(R.id.mopub_ad_action)
                            .privacyInformationIconImageId(R.id.mopub_ad_tag)
                            .build();
                }
                MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(
                        viewBinder);
                mopubNative.registerAdRenderer(moPubStaticNativeAdRenderer);

            }
            // Runs on every call, reusing the client and renderer made on the first call.
            mopubNative.makeRequest();
        }catch (Exception ex){
            ex.printStackTrace();
            // Setup or request exceptions are reported with code 999 and the exception message.
            onAdError(999,ex.getMessage());
        }

    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
        // The error enum's ordinal serves as the numeric error code.
        onAdError(errorCode.ordinal(),errorCode.toString());
    }

    @Override
    public void onNativeLoad(final NativeAd nativeAd) {
        AdCallbackManager.runInBackground(new AdCallbackManager.ArgRunnable(nativeAd) {
            @Override
            public void handle(Object o) {
                bindNativeAd((NativeAd) o);
            }

            public void bindNativeAd(NativeAd nativeAd){
                nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
                    @Override
                    public void onImpression(View view) {
                    }

                    @Override
                    public void onClick(View view) {
                        // Reports the adapter's currentAd as it stands when the click happens.
                        // Impressions are not reported here.
                        reportClicked(currentAd);
                    }
                });
                // The cast relies on the static renderer being the only renderer registered in
                // doLoad.
                StaticNativeAd staticNativeAd = (StaticNativeAd) nativeAd.getBaseNativeAd();
                // loadImageSync blocks until each bitmap is loaded, so the two images are fetched
                // one after the other before the ad is bound.
                Bitmap iconBitmap = ImageLoader.getInstance().loadImageSync(staticNativeAd.getIconImageUrl());
                Bitmap mainImageBitmap = ImageLoader.getInstance().loadImageSync(staticNativeAd.getMainImageUrl());
                MopubNativeAd mopubNativeAd = new MopubNativeAd(currentAd,nativeAd,iconBitmap,mainImageBitmap);
                bindAdProxy(mopubNativeAd);
            }
        });

    }
}
