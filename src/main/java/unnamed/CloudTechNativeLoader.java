/*
 * Loads standard native ads from CloudTech and binds each one as it is, with no image download, to
 * a CloudTechNativeAd proxy. init registers the SDK first, and doLoad then requests an ad with
 * this loader as listener. Each successful ad is bound on a background thread and recorded in the
 * weak map against its proxy, which lets the click callback, arriving separately, forward the
 * click to the right proxy. Both request exceptions and SDK failures reach onAdError.
 */
package unnamed;

import com.cloudtech.ads.core.CTAdEventListener;
import com.cloudtech.ads.core.CTNative;
import com.cloudtech.ads.core.CTService;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.nativead.NativeAdProxy;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class CloudTechNativeLoader extends AbstractNativeAd implements CTAdEventListener{
    // Weak on both sides (the proxy holds its ad), so an entry goes once the proxy is no longer
    // used; synchronized, as binding runs on a background thread and clicks on the main thread.
    private Map<CTNative,WeakReference<NativeAdProxy>> adProxies = Collections.synchronizedMap(new WeakHashMap<CTNative,WeakReference<NativeAdProxy>>());
    public CloudTechNativeLoader(AdObject adObject) {
        super(adObject);
    }

    @Override
    protected void doLoad(AdObject adObject) {
        try{
            // The false flag is passed to getNative unchanged; results arrive through the
            // callbacks below, and only an exception thrown here becomes error 999.
            CTService.getNative(this.getId(),false,getPlatformManager().getContext(), this);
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
        // No entry, or a proxy already collected, means the click is ignored.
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

        // A null ad on success is reported as error 998 and nothing is bound.
        if(ctNative==null) {
            onAdError(998,"ad load fail");
            return;
        }
        // No image download happens here, yet binding still goes through runInBackground, the same
        // path as the advance loader.
        AdCallbackManager.runInBackground(new AdCallbackManager.ArgRunnable(ctNative) {
            protected void handleNative(CTNative nativeAd) {
                    bindAdProxy(new CloudTechNativeAd(currentAd,nativeAd));
                    // Runs after bindAdProxy so getAdProxy returns the new proxy; a second success
                    // for the same ad overwrites the earlier entry.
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
