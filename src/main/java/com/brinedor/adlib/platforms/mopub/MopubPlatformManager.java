/*
 * Registers the mopub platform and builds native ads only. makeAd maps "native_ad" to a
 * NativeAdObject with the "mopub_native_" prefix and a MoPubNativeAdapter, and saves the pair. Any
 * other ad kind string makes valueOf throw, which is only printed.
 */
package com.brinedor.adlib.platforms.mopub;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.APlatformManager;
import com.brinedor.adlib.platforms.AdPlatform;

import org.json.JSONObject;

import unnamed.AdTask;
import unnamed.MoPubNativeAdapter;
import unnamed.NativeAdObject;

/**
 * MoPub
 */
public class MopubPlatformManager extends APlatformManager {

    enum MopubAdKind {
        native_ad, ;
    }

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.mopub;
    }

    @Override
    public void makeAd(JSONObject data, AdKind adKind, String platformAdKind) {
        try {
            AdTask adTask = null;
            AdObject adObject = null;

            // An unknown name throws, and the catch below only prints it.
            MopubAdKind mopubAdKind = MopubAdKind.valueOf(platformAdKind);

            // This single case covers the whole enum, so both variables are set before saving.
            switch (mopubAdKind) {

                case native_ad: {
                        adObject = new NativeAdObject(MopubPlatformManager.this, data, "mopub_native_");
                        adTask = new MoPubNativeAdapter(adObject);
                    }
                    break;
            }

            saveAdData(adTask, adObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
