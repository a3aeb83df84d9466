/*
 * Loads a Facebook native ad with all media cached, then on a background thread downloads its
 * icon, wraps it in a FacebookNativeAd and binds it together with the ad text. SDK errors and
 * exceptions during setup both go to onAdError.
 */
package unnamed;

import android.graphics.Bitmap;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.brinedor.adlib.model.AdObject;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FacebookNativeLoader extends AbstractNativeAd implements AdListener {
    private NativeAd nativeAd;
    public FacebookNativeLoader(AdObject config) {
        super(config);
    }

    @Override
    protected void doLoad(AdObject adObject) {
        try{
            // Each load makes a new NativeAd; onAdLoaded reads this field rather than its
            // argument, so it works on the most recent ad.
            nativeAd = new NativeAd(getPlatformManager().getContext(), getId());
            nativeAd.setAdListener(this);
            nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
        }catch (Exception e){
            e.printStackTrace();
            onAdError(999,e.getMessage());
        }
    }

    @Override
    public void onError(Ad ad, AdError error) {
        onAdError(error.getErrorCode(),error.getErrorMessage());
    }


    @Override
    public void onAdLoaded(Ad ad) {

        AdCallbackManager.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The download blocks, which is why this runs in the background.
                Bitmap icon = ImageLoader.getInstance().loadImageSync(nativeAd.getAdIcon().getUrl());
                bindAdProxyWithAction(new FacebookNativeAd(nativeAd,currentAd,icon),AdDataStatistics.findAdText(nativeAd));
            }
        });


    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {
        log("onLoggingImpression");
    }
}
