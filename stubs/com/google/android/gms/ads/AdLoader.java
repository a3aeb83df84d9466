package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import standin.StandIn;

/**
 * Stand-in for the AdMob native AdLoader: each loadAd() posts one native ad built from the ad
 * unit id, alternating app-install and content ads on successive loads (only the kinds a listener
 * was given for), or onAdFailedToLoad(3) for no fill. Clicks on a bound ad's call-to-action reach
 * the loader's AdListener.
 */
public class AdLoader {
    private final Context context;
    private final String adUnitId;
    private final NativeAppInstallAd.OnAppInstallAdLoadedListener installListener;
    private final NativeContentAd.OnContentAdLoadedListener contentListener;
    private final NativeAdOptions options;
    private final AdListener adListener;
    private int loads;

    private AdLoader(Builder builder) {
        this.context = builder.context;
        this.adUnitId = builder.adUnitId;
        this.installListener = builder.installListener;
        this.contentListener = builder.contentListener;
        this.options = builder.options;
        this.adListener = builder.adListener != null ? builder.adListener : new AdListener() {
        };
    }

    public void loadAd(AdRequest request) {
        final boolean noFill = StandIn.isNoFill();
        final boolean install;
        if (installListener != null && contentListener != null) {
            // With both listeners set, loads 0, 2, 4... give app-install ads and loads 1, 3...
            // give content ads, so the third load (loads == 2) is an app-install ad; with the SDK
            // the network picks the format.
            install = loads % 2 == 0;
        } else {
            install = installListener != null;
        }
        loads++;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (noFill || (installListener == null && contentListener == null)) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                } else if (install) {
                    installListener.onAppInstallAdLoaded(new NativeAppInstallAd(adUnitId, adListener));
                } else {
                    contentListener.onContentAdLoaded(new NativeContentAd(adUnitId, adListener));
                }
            }
        });
    }

    public static class Builder {
        private final Context context;
        private final String adUnitId;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener installListener;
        private NativeContentAd.OnContentAdLoadedListener contentListener;
        private NativeAdOptions options;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            this.installListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            this.contentListener = listener;
            return this;
        }

        /**
         * The options are kept but never read, so video settings change nothing here, unlike the
         * SDK, which applies them to the loaded ads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            this.options = options;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
