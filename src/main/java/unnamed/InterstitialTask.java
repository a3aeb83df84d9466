/*
 * Interstitial form of AdTask. showAd acts only when the task is loaded: it records the placement
 * as currentAd, logs the start and delegates to the subclass's doShow, logging show_fail when that
 * returns false. The second constructor registers the given ad.
 */
package unnamed;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.PlatformManager;

public abstract class InterstitialTask extends AdTask {
    public InterstitialTask(PlatformManager platformManager, String adId) {
        super(platformManager, AdKind.interstitial, adId);
    }

    public InterstitialTask(AdObject adObject) {
        this(adObject.getManager(), adObject.getId());
        this.addAd(adObject);
    }

    /**
     * 显示广告
     *
     * @param adObject
     * @return
     */
    public synchronized boolean showAd(AdObject adObject) {
        if (isLoaded()) {
            // Set before doShow so that a later scheduleReload reloads this placement.
            this.currentAd = adObject;
            adObject.onLogAdShow();//开始显示广告
            log("start_show");
            if (doShow(adObject)) {
                return true;
            }else{
                log("show_fail");
            }
        }
        return false;
    }

    /**
     * 具体显示逻辑（子类去实现）
     *
     * @param adObject
     * @return
     */
    protected abstract boolean doShow(AdObject adObject);
}
