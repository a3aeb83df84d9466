/*
 * Loads one Fotoad native ad for each doLoad. On success it downloads the icon and cover on a
 * background thread, wraps everything in a FotoadNativeAd and binds it. A failure callback and a
 * thrown exception are both reported as error 999.
 */
package unnamed;

import android.graphics.Bitmap;

import com.brinedor.adlib.model.AdObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.test.optimize.NativeAd;

public class FotoadNativeLoader extends AbstractNativeAd implements NativeAd.NativeAdListener {
    private NativeAd nativeAd;

    public FotoadNativeLoader(AdObject config) {
        super(config);
    }

    @Override
    protected void doLoad(AdObject adObject) {
        try{
            nativeAd = new NativeAd(getPlatformManager().getContext());
            nativeAd.setListener(this);
            nativeAd.loadAd();
        }catch (Exception e){
            e.printStackTrace();
            onAdError(999,e.getMessage());
        }
    }

    @Override
    public void onClicked() {

    }

    @Override
    public void onSuccess(NativeAd ad) {
        AdCallbackManager.runInBackground(new Runnable() {
            @Override
            public void run() {
                Bitmap coverBitmap = null;
                Bitmap iconBmp = null;
                try {
                    // Reads the field, not the ad passed to onSuccess, so it uses the ad from the
                    // latest doLoad; if the icon download throws, the cover is skipped and both
                    // bitmaps stay null, yet binding still goes ahead.
                    iconBmp = ImageLoader.getInstance().loadImageSync(FotoadNativeLoader.this.nativeAd.getIconImageUrl());
                    coverBitmap = ImageLoader.getInstance().loadImageSync(FotoadNativeLoader.this.nativeAd.getCoverImageUrl());
                }catch (Exception e){
                    e.printStackTrace();
                }
                bindAdProxy(new FotoadNativeAd(currentAd,FotoadNativeLoader.this.nativeAd,iconBmp,coverBitmap));
            }
        });
    }

    @Override
    public void onFailed() {
        onAdError(999,"ad load fail");
    }
}
