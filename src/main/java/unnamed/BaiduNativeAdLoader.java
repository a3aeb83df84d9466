/*
 * Loads one native ad per doLoad call and turns a successful load into a BaiduNativeAd proxy. Each
 * load first unregisters and drops the previous ad object. It then builds a new one from the
 * platform context and the placement id parsed as an integer, with this loader as listener. On
 * success both images are fetched off the calling thread and the proxy is bound; failures go to
 * onAdError.
 */
package unnamed;

import android.graphics.Bitmap;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.brinedor.adlib.model.AdObject;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BaiduNativeAdLoader extends AbstractNativeAd implements DuAdListener{
    private DuNativeAd duNativeAd;
    public BaiduNativeAdLoader(AdObject object) {
        super(object);
    }

    @Override
    protected void doLoad(AdObject object) {
        try{
            // The old ad's views are unregistered before its reference is dropped; an exception
            // here is only logged and does not stop the new load.
            if(duNativeAd != null){
                duNativeAd.unregisterView();
                duNativeAd = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            // getId must be a decimal integer; otherwise Integer.valueOf throws
            // NumberFormatException, which the catch reports as error 999.
            duNativeAd = new DuNativeAd(getPlatformManager().getContext(), Integer.valueOf(getId()));
            duNativeAd.setMobulaAdListener(this);
            duNativeAd.load();
        }catch (Exception e){
            e.printStackTrace();
            onAdError(999,e.getMessage());
        }
    }

    @Override
    public void onAdLoaded(final DuNativeAd duNativeAd) {
        // loadImageSync blocks, so both image fetches run in the background before the proxy is
        // bound. They use the loaded ad itself, which a reload may replace in the field meanwhile.
        AdCallbackManager.runInBackground(new Runnable() {
            @Override
            public void run() {
                Bitmap iconBitmap = ImageLoader.getInstance().loadImageSync(duNativeAd.getIconUrl());
                Bitmap coverBitmap = ImageLoader.getInstance().loadImageSync(duNativeAd.getImageUrl());

                // The proxy installs its own listener on the ad in its constructor, so later
                // clicks are handled there rather than by onClick below.
                bindAdProxy(new BaiduNativeAd(currentAd,duNativeAd,iconBitmap,coverBitmap));
            }
        });
    }

    @Override
    public void onClick(DuNativeAd duNativeAd) {

    }

    @Override
    public void onError(DuNativeAd duNativeAd, AdError adError) {
        onAdError(adError.getErrorCode(),adError.getErrorMessage());
    }
}
