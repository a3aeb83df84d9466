/*
 * Loads AdMob native ads through a single AdLoader, built in the constructor, that accepts both
 * app-install and content formats. Each delivered ad is wrapped in the matching proxy for
 * currentAd and passed to bindAdProxy, which caches it and reports the load. Load failures go to
 * onAdError, and an opened ad is reported as a click. Videos in these ads start muted.
 */
package unnamed;

import com.brinedor.adlib.model.AdObject;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdMobNativeAd extends AbstractNativeAd {

    // 是否要app安装广告
    private boolean installAdEnabled = true;
    // 是否要内容广告
    private boolean contentAdEnabled = true;


    /**
     * Passed to VideoOptions when the loader is built.
     */
    private boolean startMuted = true;

    /**
     * Built once and reused by every doLoad, so changing the flags above after construction has no
     * effect.
     */
    private AdLoader adLoader;


    public AdMobNativeAd(AdObject adObject) {
        // Field initialisers run after super(adObject) returns, so both format flags and
        // startMuted are already true when buildAdLoader reads them.
        super(adObject);
        buildAdLoader();
    }

    private void buildAdLoader() {
        AdLoader.Builder builder = new AdLoader.Builder(this.getPlatformManager().getContext(), getId());

        // 配置安装广告
        if (installAdEnabled) {
            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(final NativeAppInstallAd nativeAppInstallAd) {
                    // The proxy takes the currentAd in effect when the SDK delivers the ad, not
                    // the one in effect when the load started.
                    bindAdProxy(new AdMobInstallAdProxy(currentAd, nativeAppInstallAd));
                }
            });
        }

        // 配置内容广告
        if (contentAdEnabled) {
            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                    bindAdProxy(new AdMobContentAdProxy(currentAd, nativeContentAd));
                }
            });
        }


        // 视频播放时，以静音开启
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(startMuted).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);

        // The listener covers failure and click for both formats.
        adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The numeric code doubles as the message text.
                onAdError(errorCode, "" + errorCode);
            }

            @Override
            public void onAdOpened() {
                // onAdOpened 触发说明广告内容已被点击
                super.onAdOpened();
                reportClicked(currentAd);
            }
        }).build();
    }


    @Override
    protected void doLoad(AdObject adObject) {
        try {
            // Exceptions from loadAd are reported with code 999 and the exception's message.
            adLoader.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
            onAdError(999, e.getMessage());
        }
    }
}
