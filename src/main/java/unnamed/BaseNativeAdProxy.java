/*
 * Holds the state shared by native-ad proxies: the current ad object, the click area parsed from
 * its extension JSON, a clicked flag and a single listener. The public lifecycle methods are
 * final. Each notifies the listener first, then calls a subclass hook: register calls onAdDisplay
 * then an attach hook, unregister calls onAdDismissed then onUnregistered, and destroy calls
 * onAdDestroyed then releaseResources. Every listener call is skipped while no listener is set.
 */
package unnamed;

import android.view.View;

import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.nativead.AdClickArea;
import com.brinedor.adlib.nativead.NativeAdListener;
import com.brinedor.adlib.nativead.NativeAdProxy;

import java.util.List;

/**
 * NativeAdProxy的基础实现抽象类，封装了一些基础可复用的方法
 *
 */
public abstract class BaseNativeAdProxy implements NativeAdProxy {

    private AdObject adObject;
    /**
     * Parsed again whenever the ad object is replaced, so it always matches the current ad object.
     */
    private AdClickArea clickArea;
    /**
     * Set by onClicked and never reset.
     */
    private boolean clicked = false;

    /*
     * 广告事件监听句柄
     */
    private NativeAdListener listener;

    /**
     * adObject must be non-null, because its extension JSON is read immediately.
     */
    public BaseNativeAdProxy(AdObject adObject) {
        this.adObject = adObject;
        this.clickArea = AdClickArea.fromJson(adObject.getExtensionJson());
    }

    protected abstract void attachViewsForInteraction(View containerView, List<View> interactionViews);

    protected abstract void attachViewForInteraction(View containerView);

    @Override
    public final void destroyAd() {
        if (listener != null) {
            // The event fires before releaseResources, while the platform objects are still
            // intact.
            listener.onAdDestroyed(this);
        }

        releaseResources();
    }


    protected abstract void releaseResources();

    @Override
    public AdClickArea getAdClickArea() {
        return clickArea;
    }

    @Override
    public AdObject getAdObject() {
        return adObject;
    }

    @Override
    public boolean isClicked() {
        return clicked;
    }

    @Override
    public void onClicked() {
        clicked = true;
        if (listener != null) {
            listener.onAdClicked(this);
        }
    }

    protected abstract void onUnregistered();

    @Override
    public final void registerViewForInteraction(View containerView) {
        if (listener != null) {
            // The display event fires before the subclass attaches the view.
            listener.onAdDisplay(this);
        }
        attachViewForInteraction(containerView);
    }

    @Override
    public final void registerViewForInteraction(View containerView, final List<View> interactionViews) {
        if (listener != null) {
            listener.onAdDisplay(this);
        }
        attachViewsForInteraction(containerView, interactionViews);
    }

    @Override
    public void setAdObject(AdObject adObject) {
        this.adObject = adObject;
        this.clickArea = AdClickArea.fromJson(adObject.getExtensionJson());
    }

    @Override
    public void setNativeAdListener(NativeAdListener nativeAdListener) {
        // Only one listener is kept; a later call replaces the earlier one.
        this.listener = nativeAdListener;
    }

    @Override
    public final void unregisterView() {
        if (this.listener != null) {
            listener.onAdDismissed(this);
        }
        onUnregistered();
    }
}
