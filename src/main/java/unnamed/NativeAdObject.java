/*
 * Native placement whose content comes as a NativeAdProxy from its AbstractNativeAd task. When the
 * task reports a load, onLogAdLoaded hands a proxy to the optional load listener. If the listener
 * returns true, the ad is marked shown on the task. Load errors reach the listener through
 * onFailed.
 */
package unnamed;

import com.brinedor.adlib.common.NativeAdLoadListener;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.nativead.NativeAdProxy;
import com.brinedor.adlib.platforms.PlatformManager;

import org.json.JSONObject;

public class NativeAdObject extends AdObject  {
    protected NativeAdLoadListener loadListener;

    public NativeAdObject(PlatformManager platformManager, JSONObject jo, String namePrefix) {
        super(platformManager, jo, namePrefix);
    }

    public void setLoadListener(NativeAdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * 取得广告对象的代理（广告加载完成后调用）
     *
     * @return
     */
    public NativeAdProxy getNativeAdProxy() {
        if (!isCanShow()) {
            return null;
        }
        if (!isLoaded()) {
            return null;
        }
        try {
            AbstractNativeAd nativeAd = (AbstractNativeAd) getTask();
            // Expiry resets the task and returns null instead of a stale proxy.
            if (isExpired()) {
                nativeAd.resetAd();//需要重置一下
            } else {
                return nativeAd.prepareAdProxy(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 标记该广告已被使用
     */
    public void handleNativeAd() {
        try {
            AbstractNativeAd nativeAd = (AbstractNativeAd) getTask();
            nativeAd.markShown(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载失败
     *
     * @param errCode
     * @param msg
     */
    @Override
    public void onLogAdError(int errCode, String msg) {
        super.onLogAdError(errCode, msg);
        //出错
        if (loadListener != null) {
            loadListener.onFailed(errCode, msg);
        }
    }

    /**
     * 加载成功
     */
    @Override
    public void onLogAdLoaded() {
        super.onLogAdLoaded();
        if (loadListener != null) {
            // The proxy can be null, for example when the ad cannot show or has expired; the
            // listener is still called with it.
            NativeAdProxy proxy = getNativeAdProxy();
            if(loadListener.onLoaded(proxy)) {
                handleNativeAd();
            }
        }
    }
}
