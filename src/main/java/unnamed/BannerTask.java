package unnamed;

import android.content.Context;
import android.view.View;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.PlatformManager;

public abstract class BannerTask extends AdTask {
    public BannerTask(PlatformManager platformManager, String adId) {
        super(platformManager, AdKind.banner, adId);
    }

    /**
     * Creates the task and registers the given ad as its first member.
     */
    public BannerTask(AdObject adObject) {
        this(adObject.getManager(), adObject.getId());
        this.addAd(adObject);
    }

    /**
     * Returns null unless the task is loaded. currentAd is updated so a later reload targets the
     * ad last shown. The show is logged even if the platform returns no view.
     */
    public View showBanner(Context context, AdObject adObject) {
        if (isLoaded()) {
            this.currentAd = adObject;
            View view = createBannerView(adObject);
            adObject.onLogAdShow();
            log("start_show");
            if (view == null) {
                log("show_fail");
            }
            return view;
        }
        return null;
    }

    /**
     * 创建对应平台的广告
     *
     * @param adObject
     * @return
     */
    protected abstract View createBannerView(AdObject adObject);
}
