/*
 * Keeps at most one loaded native-ad proxy for this ad slot and hands it out for display.
 * Subclasses call bindAdProxy when a platform delivers an ad. That caches the proxy, reports the
 * load to AdTask and attaches a listener that forwards click, dismiss and display events tagged
 * with the load id current at bind time. takeAdForShow and markShown empty the cache and schedule
 * a reload straight away. beginShowing keeps the proxy and sets displaying, which blocks every
 * further hand-out until resetAd. prepareAdProxy only peeks at the cached proxy without logging a
 * show.
 */
package unnamed;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.nativead.NativeAdListener;
import com.brinedor.adlib.nativead.NativeAdProxy;
import com.brinedor.adlib.platforms.PlatformManager;

/**
 * 封装应用原生广告， 简化原生广告创建流程
 *
 */
public abstract class AbstractNativeAd extends AdTask {

    /**
     * Set by bindAdProxyWithAction. Cleared by takeAdForShow, markShown and resetAd, but not by
     * beginShowing.
     */
    private NativeAdProxy nativeAdProxy; // 缓存广告实例
    /**
     * Set only by beginShowing and cleared only by resetAd. While it is true, takeAdForShow,
     * beginShowing and prepareAdProxy all return null.
     */
    private boolean displaying = false;

    /**
     * Builds the task from the ad object's manager and id, then registers the same ad object
     * through addAd.
     */
    public AbstractNativeAd(AdObject adObject) {
        this(adObject.getManager(), adObject.getId());
        addAd(adObject);
    }

    public AbstractNativeAd(PlatformManager platformManager, String id) {
        super(platformManager, AdKind.native_ad, id);
    }


    /**
     * Attaches the given ad object to the cached proxy, returns the proxy and empties the cache so
     * the same proxy is not handed out twice. It returns null when not loaded, when displaying, or
     * when any step throws. An empty cache makes setAdObject throw, which also ends in null, but
     * only after the show has been logged.
     */
    public NativeAdProxy takeAdForShow(AdObject adObject) {
        NativeAdProxy adProxy = null;
        if (this.isLoaded() && !this.isDisplaying()) {
            try {
                adObject.onLogAdShow();
                log("start_show");

                nativeAdProxy.setAdObject(adObject);
                adProxy = nativeAdProxy;
                nativeAdProxy = null;

                scheduleReload();
            } catch (Exception e) {
                e.printStackTrace();
                // adProxy is already assigned if scheduleReload threw, so it is reset here to keep
                // the result null on every failure.
                adProxy = null;
            }
        }

        return adProxy;
    }

    /**
     * 子类绑定 NativeAdProxy 实例
     *
     * @param nativeAdProxy native广告代理人
     */
    protected synchronized void bindAdProxy(NativeAdProxy nativeAdProxy) {
        // Same as bindAdProxyWithAction with no app package name.
        bindAdProxyWithAction(nativeAdProxy, null);
    }

    /**
     * 子类绑定 NativeAdProxy 实例
     *
     * @param nativeAdProxy native广告代理人
     * @param appPackageName     应用包名
     */
    protected synchronized void bindAdProxyWithAction(NativeAdProxy nativeAdProxy, String appPackageName) {
        // Synchronized on the instance, like bindAdProxy, so two platform callbacks cannot
        // interleave storing the proxy with reporting its load.
        this.nativeAdProxy = nativeAdProxy;
        super.handleAdLoaded(nativeAdProxy.getAdObject(), appPackageName, nativeAdProxy.getAdAction());
        // The listener keeps the id of the load just recorded, so this proxy's events are reported
        // with that token even after later loads.
        this.nativeAdProxy.setNativeAdListener(new ProxyListener(getLoadId()));
    }


    /**
     * 开始广告展示
     *
     * @return 可展示的广告代理人
     */
    public NativeAdProxy beginShowing(AdObject adObject) {
        // Unlike takeAdForShow, the proxy stays cached and no reload is scheduled. displaying is
        // set before setAdObject runs, so if that call throws, the flag stays true while null is
        // returned.
        NativeAdProxy adProxy = null;
        if (this.isLoaded() && !this.isDisplaying()) {
            try {
                adObject.onLogAdShow();
                log("start_show");


                this.displaying = true;
                this.nativeAdProxy.setAdObject(adObject);
                adProxy = nativeAdProxy;
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        return adProxy;
    }


    /**
     * Returns the cache as it is, whatever the loaded or displaying state, so the result may be
     * null.
     */
    protected NativeAdProxy getAdProxy() {
        return this.nativeAdProxy;
    }


    /**
     * Returns the cached proxy with the current ad object attached, but logs nothing and leaves it
     * cached. markShown performs the logging and clearing that this method skips. The result is
     * null when not loaded, when displaying, or when nothing is cached.
     */
    public NativeAdProxy prepareAdProxy(AdObject adObject) {
        NativeAdProxy nativeAdProxy = null;
        if (this.isLoaded() && !this.isDisplaying()) {
            if (this.nativeAdProxy != null) {
                this.nativeAdProxy.setAdObject(adObject); // 保证使用当前可能的广告信息
            }
            nativeAdProxy = this.nativeAdProxy;
        }

        return nativeAdProxy;
    }

    /**
     * Logs the show, drops the cached proxy and schedules a reload. displaying is left unchanged.
     */
    public void markShown(AdObject adObject) {
        // Runs whatever the loaded or displaying state is. If logging throws, the cache is not
        // cleared and no reload is scheduled.
        try {
            adObject.onLogAdShow();
            log("start_show");

            nativeAdProxy = null;
            scheduleReload();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public synchronized boolean isDisplaying() {
        return this.displaying;
    }

    /**
     * 适用于外部管理广告展示状态，无广告展示后情况
     */
    public void resetAd() {
        // Clearing displaying lets the show methods hand out a proxy again once a new one is
        // bound.
        this.displaying = false;
        // Dropping the proxy means no show can succeed until a fresh bind arrives from the
        // scheduled reload.
        this.nativeAdProxy = null;
        this.scheduleReload();
    }


    /**
     * One instance is attached per bound proxy. It routes that proxy's events to the outer task's
     * handlers together with its token.
     */
    class ProxyListener implements NativeAdListener {

        /**
         * The load id returned by getLoadId right after the bind recorded the load.
         */
        private long token;

        public ProxyListener(long token) {
            this.token = token;
        }


        @Override
        public void onAdClicked(NativeAdProxy proxy) {
            AbstractNativeAd.this.handleAdClicked(proxy.getAdObject(), token);
        }

        /**
         * Destroy events are not forwarded to the task.
         */
        @Override
        public void onAdDestroyed(NativeAdProxy proxy) {
            // ignore
        }

        @Override
        public void onAdDismissed(NativeAdProxy proxy) {
            AbstractNativeAd.this.handleAdDismissed(proxy.getAdObject(), token);
        }

        @Override
        public void onAdDisplay(NativeAdProxy proxy) {
            AbstractNativeAd.this.onAdShown(proxy.getAdObject(), token);
        }
    }
}
