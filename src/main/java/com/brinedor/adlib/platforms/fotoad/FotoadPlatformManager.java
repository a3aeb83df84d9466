/*
 * Registers the fotoad platform, reads its app keys at init, and builds native ads only. makeAd
 * maps "native_ad" to a NativeAdObject with the "fotoad_native_" prefix and a FotoadNativeLoader,
 * then saves the pair. init must run first to pick up the keys, but makeAd itself does not read
 * them.
 */
package com.brinedor.adlib.platforms.fotoad;

import android.os.Bundle;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.config.InitOptions;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.APlatformManager;
import com.brinedor.adlib.platforms.AdPlatform;

import org.json.JSONObject;

import unnamed.AdConfigStore;
import unnamed.AdTask;
import unnamed.FotoadNativeLoader;
import unnamed.NativeAdObject;

/**
 * Fotoad
 */
public class FotoadPlatformManager extends APlatformManager {

    enum FotoadAdKind {
        native_ad, ;
    }

    /**
     * These are the bundle keys under which the app id and token are read.
     */
    public static final String KEY_APP_ID = "addId";
    public static final String KEY_APP_TOKEN = "addToken";

    private String appId;
    private String appToken;

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.fotoad;
    }

    /**
     * The stored platform bundle wins. The init options' config is used only when that bundle is
     * absent or lacks the app id. The keys are only kept: the app starts the Fotoad SDK itself
     * (OptHelpr.init), so it is not started a second time here.
     */
    @Override
    public void init(InitOptions initOptions) {
        super.init(initOptions);

        try {
            // The store is looked up with the init options' context, the same context the managers
            // receive.
            Bundle bundle = AdConfigStore.getInstance(initOptions.getContext()).getPlatformBundle(getAdPlatform());
            if (bundle == null || !bundle.containsKey(KEY_APP_ID)) {
                bundle = initOptions.getPlatformConfig(getAdPlatform());
            }

            // The id is checked again after the fallback. If neither source has it, appId and
            // appToken keep their earlier values, which are null on the first init.
            if (bundle != null && bundle.containsKey(KEY_APP_ID)) {
                appId = bundle.getString(KEY_APP_ID);
                // Bundle.getString returns null when the token key is absent, so the id may be set
                // while the token is not.
                appToken = bundle.getString(KEY_APP_TOKEN);
            }
        } catch (Exception e) {
            // Any failure, including from the store lookup, is only printed and init continues.
            e.printStackTrace();
        }
    }

    @Override
    public void makeAd(JSONObject data, AdKind adKind, String platformAdKind) {
        try {
            AdTask adTask = null;
            AdObject adObject = null;

            // An unknown name throws, and the catch below only prints it.
            FotoadAdKind fotoadAdKind = FotoadAdKind.valueOf(platformAdKind);

            // native_ad is the only constant, so a valid name always reaches this case.
            switch (fotoadAdKind) {

                case native_ad: {
                        adObject = new NativeAdObject(FotoadPlatformManager.this, data, "fotoad_native_");
                        adTask = new FotoadNativeLoader(adObject);
                    }
                    break;
            }

            saveAdData(adTask, adObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
