/*
 * Reports events and purchases to the Facebook app-events logger, using an application context
 * that init stores once. init is synchronized and guarded by a flag, so repeated calls only log
 * and return. The logging methods read the stored context without that guard and each build a
 * fresh AppEventsLogger, so they depend on init having run first.
 */
package com.fendedex.game.FBstatisticslib;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

public class FBLogUtil {
    private static final String TAG = FBLogUtil.class.getCanonicalName();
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
        // The value argument is fixed at 0, so only the event name and the Bundle carry
        // information.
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
        // A price string that is not a number makes the BigDecimal constructor throw
        // NumberFormatException before anything is logged.
        logger.logPurchase(new BigDecimal(price), Currency.getInstance(isoCurrency));
    }


}
