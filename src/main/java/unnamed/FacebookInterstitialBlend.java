/*
 * Picks, per config key, either a native-activity interstitial or a plain interstitial and exposes
 * the chosen AdObject. The choice is drawn once, with getProbability as the chance of native,
 * saved in AdConfigStore under the key plus "_blend_kind", and reused by every later construction.
 */
package unnamed;

import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.PlatformManager;
import com.brinedor.adlib.platforms.facebook.FbInterstitialAdActivity;

import org.json.JSONObject;

public class FacebookInterstitialBlend extends AdObject {
    private boolean useNative = false;
    private AdObject adObject;
    public FacebookInterstitialBlend(PlatformManager manager, JSONObject adConfigJson) {
        super(manager, adConfigJson, "facebook_interstitial_blend_");
        int kind = 0;
        String key = getKey()+"_blend_kind";
        // -1 is the default for a key with no stored choice; 0 stands for native and 1 for the
        // plain interstitial.
        kind = AdConfigStore.getInstance(manager.getContext()).getInt(key,-1);
        // Pick native or interstitial once and keep that choice
        if(kind==-1){
            // With probability 0.3, a draw below 0.3 (about 30% of the time) gives 0, native; any
            // other draw gives 1.
            kind = Math.random()<getProbability()? 0:1;
            AdConfigStore.getInstance(manager.getContext()).saveInt(key,kind);
        }
        // Any stored value other than 0 selects the plain interstitial.
        if(kind ==0){
            useNative = true;
            adObject = new InterstitialActivityAdObject(manager,adConfigJson,"facebook_interstitial_blend_native_", FbInterstitialAdActivity.class);
        }else{
            adObject = new InterstitialAdObject(manager,adConfigJson,"facebook_interstitial_blend_inter_");
        }
    }

    public AdObject getBlendedAdObject() {
        return adObject;
    }

    public boolean isUseNative() {
        return useNative;
    }
}
