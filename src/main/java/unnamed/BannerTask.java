package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.PlatformManager;

public abstract class BannerTask extends AdTask {
    private ViewTreeObserver windowObserver;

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
     * Called from the banner's global layout listener, which runs on every layout pass. A banner
     * with a parent is on screen: it is reported shown once, and its window's observer is kept.
     * Returns true when a shown banner has lost its parent; the listener has then left that
     * observer (a detached view no longer returns it), and the caller drops the banner as dismissed.
     */
    protected boolean isDetachedAfterShown(View banner, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (banner.getParent() != null) {
            windowObserver = banner.getViewTreeObserver();
            if (!isDisplaying())
                reportShown(currentAd);
            return false;
        }
        if (!isDisplaying())
            return false;
        windowObserver.removeOnGlobalLayoutListener(listener);
        return true;
    }

    /**
     * 创建对应平台的广告
     *
     * @param adObject
     * @return
     */
    protected abstract View createBannerView(AdObject adObject);
}
