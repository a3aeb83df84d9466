/*
 * Loads one Altamob native ad for the platform manager's current activity and turns the first
 * returned ad into a proxy. The proxy is built on a background task once the ad's icon and cover
 * images have been fetched. After binding, the ad is registered in the proxies map, which onClick
 * reads to forward clicks to that proxy. Local failures go to onAdError with code 999, and SDK
 * failures go with the SDK's own code.
 */
package unnamed;

import android.graphics.Bitmap;

import com.altamob.sdk.AD;
import com.altamob.sdk.AltamobAdListener;
import com.altamob.sdk.AltamobError;
import com.altamob.sdk.AltamobNatived;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.nativead.NativeAdProxy;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Wraps one AltamobNatived loader and maps each loaded AD to its proxy, so that clicks reach the
 * proxy that was built for that ad. The map is weak on both sides (the proxy holds its AD), so an
 * entry goes once the proxy is no longer used.
 */
public class AltamobNativeAd extends AbstractNativeAd implements AltamobAdListener {
    private AltamobNatived nativeAd;
    /**
     * The background task in onLoaded writes to this map, so it is wrapped in a synchronized view.
     */
    private Map<AD, WeakReference<NativeAdProxy>> proxies = Collections.synchronizedMap(new WeakHashMap<AD, WeakReference<NativeAdProxy>>());

    public AltamobNativeAd(AdObject adObject) {
        super(adObject);
    }

    @Override
    protected void doLoad(AdObject adObject) {
        try {
            if (getPlatformManager().getActivity() != null) {
                // A new loader is created on every doLoad, replacing the one that earlier proxies
                // were built with.
                this.nativeAd = new AltamobNatived(getPlatformManager().getActivity(), getId(), 1);
                this.nativeAd.loadAd(this);
                return;
            }
            // This is reached only when there is no activity, since a successful load returns
            // early above.
            onAdError(999, "must load in activity");
        } catch (Exception e) {
            e.printStackTrace();
            onAdError(999, e.getMessage());
        }
    }

    @Override
    public void onShowed(AD ad, String placementId) {
    }

    @Override
    public void onClick(AD ad, String placementId) {
        WeakReference<NativeAdProxy> proxyReference = proxies.get(ad);
        // Both a missing entry and a cleared reference leave proxy null, so the click is silently
        // dropped.
        NativeAdProxy proxy = proxyReference != null ? proxyReference.get() : null;
        if (proxy != null) {
            proxy.onClicked();
        }
    }

    @Override
    public void onLoaded(List<AD> ads, String placementId) {
        if (ads != null && !ads.isEmpty()) {
            // Only the first ad is used, and any further ads in the list are ignored.
            AD ad = ads.get(0);
            if (ad == null) {
                onAdError(999, "ad is null");
                return;
            }
            // Images are loaded synchronously, so this runs off the caller's thread
            AdCallbackManager.runInBackground(new AdCallbackManager.ArgRunnable(ad) {
                protected void loadBitmaps(AD loadedAd) {
                    Bitmap bigImage = null;
                    Bitmap icon = null;
                    // Each image fetch is guarded on its own, so a failed icon does not stop the
                    // cover fetch, and a failed fetch passes a null bitmap to the proxy.
                    try {
                        icon = ImageLoader.getInstance().loadImageSync(loadedAd.getIcon_url());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        bigImage = ImageLoader.getInstance().loadImageSync(loadedAd.getCover_url());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AltamobNativeAd.this.bindAdProxyWithAction(new AltamobNativeAdProxy(AltamobNativeAd.this.currentAd, AltamobNativeAd.this.nativeAd, loadedAd, icon, bigImage), loadedAd.getPackage_name());
                    // The entry is added only after binding, so a click that arrives before this
                    // put finds nothing and is ignored.
                    AltamobNativeAd.this.proxies.put(loadedAd, new WeakReference<>(AltamobNativeAd.this.getAdProxy()));
                }

                @Override
                protected void handle(Object obj) {
                    loadBitmaps((AD) obj);
                }
            });
            return;
        }
        onAdError(999, "ad list empty");
    }

    @Override
    public void onError(AltamobError altamobError, String placementId) {
        // The SDK's error code and message are forwarded unchanged.
        onAdError(altamobError.errorCode, altamobError.error);
    }
}
