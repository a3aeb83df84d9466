/*
 * Interstitial placement that shows through its InterstitialTask, either at once or after a
 * configured delay, and marks itself displaying when the task reports success. While it is
 * displaying it reports itself as neither ready nor showable.
 */
package unnamed;

import android.content.Context;

import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.PlatformManager;

import org.json.JSONObject;

public class InterstitialAdObject extends AdObject {
    public InterstitialAdObject(PlatformManager platformManager, JSONObject jo, String namePrefix) {
        super(platformManager, jo, namePrefix);
    }

    /**
     * 显示广告
     *
     * @param context
     * @return
     */
    public boolean showAd(final Context context) {
        if (isCanShow() && isLoaded()) {
            // With a delay the method returns true right away; whether the later show succeeds is
            // only logged.
            if (getDelay() > 0) {
                AdCallbackManager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        log("展示");
                        if (doShowAd(context)) {
                            markDisplaying();//设置为展示中
                            log("展示成功");
                        }else{
                            log("展示失败");
                        }
                    }
                }, getDelay());
            } else {
                log("展示");
                if (doShowAd(context)) {
                    markDisplaying();//设置为展示中
                    log("展示成功");
                }else{
                    log("展示失败");
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 显示广告
     *
     * @param context
     * @return
     */
    protected boolean doShowAd(Context context) {
        try {
            InterstitialTask task = (InterstitialTask) getTask();
            // An expired ad is not shown: the task reload is scheduled and false is returned.
            // False is also returned when getTask is not an InterstitialTask.
            if (isExpired()) {
                task.scheduleReload();//要重新安排加载
            } else {
                return task.showAd(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected boolean isReady() {
        if (isDisplaying()) {
            return false;
        }
        return super.isReady();
    }

    /**
     * 判断是否可以展示
     *
     * @return
     */
    @Override
    public boolean isCanShow() {
        if (isDisplaying()) {
            return false;
        }
        return super.isCanShow();
    }
}
