/*
 * Same Facebook app-events helper as com.fendedex.game.FBstatisticslib.FBLogUtil, placed in the
 * game's own package. init stores the application context once under a synchronized flag check.
 * Every later call creates a new AppEventsLogger from that context, which stays null until init
 * has been called.
 */
package com.fendedex.game.wordcrossy;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

public class FBLogUtil {
    private static final String TAG = FBLogUtil.class.getCanonicalName();
    /**
     * Set on the first init call and never reset, so the first context passed is the one kept.
     */
    private static boolean initalized = false;
    private static Context applicationContext;

    /**
     * 在第一时间调用激活接口
     *
     * @param app
     */
    public static synchronized void init(Context app) {
        Log.v(TAG, initalized ? "already initilized" : "start init");
        if (initalized) {
            return;
        }
        initalized = true;

        applicationContext = app.getApplicationContext();


    }

    /**
     * 统计量统计接口
     *
     * @param evtId
     */
    public static void FBLogUtil(String evtId) {
        AppEventsLogger logger = AppEventsLogger.newLogger(applicationContext);

        logger.logEvent(evtId);
    }

    /**
     * 统计量统计接口
     *
     * @param evtId
     */
    public static void FBLogUtil(String evtId, Bundle params) {
        // 0 is passed as the numeric value, leaving the Bundle as the only payload besides the
        // name.
        AppEventsLogger.newLogger(applicationContext).logEvent(evtId, 0, params);

    }


    /**
     * 内购统计接口
     *
     * @param price       金额字符串, 如 "0.99"
     * @param isoCurrency ISO 4217 货币代码, 如 "USD"
     */
    public static void FBLogPurchase(String price, String isoCurrency ) {

        AppEventsLogger logger = AppEventsLogger.newLogger(applicationContext);
        // Currency.getInstance throws IllegalArgumentException for a code that is not ISO 4217.
        logger.logPurchase(new BigDecimal(price), Currency.getInstance(isoCurrency));
    }


}
