/*
 * Loads advance native ads from the CloudTech SDK and turns each successful result into a bound
 * native ad proxy. init registers the SDK with the platform context and id, and doLoad then
 * requests an ad at a 19:10 image ratio with this loader as listener. On success the icon and
 * cover images are fetched on a background thread, the ad is wrapped with them and bound, and the
 * SDK ad is mapped to the new proxy so that later click callbacks can reach it. Failures from the
 * request or from the SDK go to onAdError with code 999, or 998 for a null ad.
 */
package unnamed;

import android.graphics.Bitmap;

import com.cloudtech.ads.core.CTAdEventListener;
import com.cloudtech.ads.core.CTAdvanceNative;
import com.cloudtech.ads.core.CTImageRatioType;
import com.cloudtech.ads.core.CTNative;
import com.cloudtech.ads.core.CTService;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.nativead.NativeAdProxy;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class CloudTechAdvanceNativeLoader extends AbstractNativeAd implements CTAdEventListener{
    /**
     * Keyed by the ad instance the SDK passes back. Entries are added on every success; both sides
     * are weak (the proxy holds its ad), so an entry goes once the proxy is no longer used. Binding
     * runs on a background thread and clicks arrive on the main thread, so access is synchronized.
     */
    private Map<CTNative,WeakReference<NativeAdProxy>> adProxies = Collections.synchronizedMap(new WeakHashMap<CTNative,WeakReference<NativeAdProxy>>());
    public CloudTechAdvanceNativeLoader(AdObject adObject) {
        super(adObject);
    }

    @Override
    protected void doLoad(AdObject adObject) {
        try{
            // Results come back only through the onAdview callbacks below; an exception thrown by
            // the request itself is reported at once as error 999 with its message.
            CTService.getAdvanceNative(this.getId(),getPlatformManager().getContext(), CTImageRatioType.RATIO_19_TO_10,this);
        }catch (Exception e){
            e.printStackTrace();
            onAdError(999,e.getMessage());
        }
    }

    @Override
    public void init() {
        super.init();
        CTService.init(getPlatformManager().getContext(), this.getId());
    }

    @Override
    public void onAdviewClicked(CTNative ctNative) {
            // An unknown ad or a proxy that has already been collected gives null, and the click
            // is dropped.
            WeakReference<NativeAdProxy> proxyReference = adProxies.get(ctNative);
            NativeAdProxy nativeAdProxy = proxyReference != null ? proxyReference.get() : null;
            if(nativeAdProxy!=null) {
                nativeAdProxy.onClicked();
            }
    }

    @Override
    public void onAdviewClosed(CTNative ctNative) {

    }

    @Override
    public void onAdviewDestroyed(CTNative ctNative) {

    }

    @Override
    public void onAdviewDismissedLandpage(CTNative ctNative) {

    }

    @Override
    public void onAdviewGotAdFail(CTNative ctNative) {
        onAdError(999,"onAdviewGotAdFail");
    }

    @Override
    public void onAdviewGotAdSucceed(CTNative ctNative) {
            // A success callback with no ad is treated as a failure instead of being bound.
            if(ctNative==null) {
                onAdError(998,"ad load fail");
                return;
            }
            // The image downloads block, so the work runs off the callback thread; ArgRunnable
            // carries the ad in and handle casts it back.
            AdCallbackManager.runInBackground(new AdCallbackManager.ArgRunnable(ctNative) {
                protected void handleNative(CTNative nativeAd) {
                    // The cast relies on an advance native request handing back CTAdvanceNative
                    // instances.
                    CTAdvanceNative ctAdvanceNative = (CTAdvanceNative)nativeAd;
                    Bitmap bitmapIcon = null;
                    Bitmap bitmapCover = null;
                    // If a download throws, the ad is still bound with null bitmaps; a failing
                    // icon download also skips the cover, so both stay null.
                    try {
                        bitmapIcon = ImageLoader.getInstance().loadImageSync(ctAdvanceNative.getIconUrl());
                        bitmapCover = ImageLoader.getInstance().loadImageSync(ctAdvanceNative.getImageUrl());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // The wrapper is built from the current AdObject, the SDK ad and the two
                    // bitmaps, any of which may be null.
                    bindAdProxy(new CloudtechNativeAd(currentAd, ctAdvanceNative,bitmapIcon,bitmapCover));
                    // This has to follow bindAdProxy, because getAdProxy returns the proxy that
                    // was just bound; the entry is what onAdviewClicked looks up.
                    adProxies.put(nativeAd,new WeakReference<>(getAdProxy()));
                }

                @Override
                protected void handle(Object arg) {
                    handleNative((CTNative) arg);
                }
            });

    }

    @Override
    public void onAdviewIntoLandpage(CTNative ctNative) {

    }

    @Override
    public void onInterstitialLoadSucceed(CTNative ctNative) {

    }

    @Override
    public void onStartLandingPageFail(CTNative ctNative) {

    }
}
