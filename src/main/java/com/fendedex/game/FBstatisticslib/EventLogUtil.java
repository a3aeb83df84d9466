/*
 * Gives the game one place to report analytics. The three logEvent overloads hand events straight
 * to com.brinedor.statisticslib.EventLogUtil, while logPurchase fans one purchase out to Flurry,
 * Crashlytics Answers, AppsFlyer and the Facebook app-events logger. logPurchase builds the
 * Answers event and the AppsFlyer value map first and only then calls the four SDKs, in that
 * order. No state is kept between calls.
 */
package com.fendedex.game.FBstatisticslib;

import android.app.Application;

import com.appsflyer.AppsFlyerLib;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

/**
 * 统计工具接口
 * 负责程序逻辑统计方法的调用
 */
public class EventLogUtil {

    public static void logEvent(Application application, String eventName) {
        com.brinedor.statisticslib.EventLogUtil.logEvent(application, eventName);
    }

    public static void logEvent(Application application, String eventName, String key, String value) {
        com.brinedor.statisticslib.EventLogUtil.logEvent(application, eventName, key, value);
    }

    public static void logEvent(Application application, String eventName, Map<String, String> map) {
        com.brinedor.statisticslib.EventLogUtil.logEvent(application, eventName, map);
    }

    /**
     * Currency.getInstance runs while the Answers event is built, before any SDK is called, so a
     * code that is not an ISO 4217 currency, or a null one, throws and no SDK receives the
     * purchase. itemCount, orderID and parameters reach only Flurry.
     */
    public static void logPurchase(Application application, String productName, String productID, int itemCount, double priceInUSD, String currency,
                                   String orderID, String paymentInfo, Map<String, String> parameters) {
        /*
         * component one: $crashlytics
         */
        PurchaseEvent purchaseEvent = new PurchaseEvent();
// set the price of the item
        purchaseEvent.putItemPrice(new BigDecimal(priceInUSD));
// set the currency of the purchase
        purchaseEvent.putCurrency(Currency.getInstance(currency));
// name the item
        purchaseEvent.putItemName(productName);
        purchaseEvent.putItemId(productID);
        // Every purchase reported through this method is marked successful.
        purchaseEvent.putSuccess(true);
        /*
         * component 2: $appsflyer
         */
        Map<String, Object> eventValue = new HashMap<String, Object>();
        // AppsFlyer gets the raw double price and the currency string as given, with paymentInfo
        // under the content-type key.
        eventValue.put("af_revenue", priceInUSD);
        eventValue.put("af_content_type", paymentInfo);
        eventValue.put("af_content_id", productID);
        eventValue.put("af_currency", currency);

        /* $flurry */
        FlurryAgent.logPayment(productName, productID, itemCount, priceInUSD, currency, orderID, parameters);
        /* $crashlytics */
        Answers.getInstance().logPurchase(purchaseEvent);
        /* $af */
        AppsFlyerLib.getInstance().trackEvent(application, "af_purchase", eventValue);
        /* $fb */
        AppEventsLogger logger = AppEventsLogger.newLogger(application);
        logger.logPurchase(new BigDecimal(priceInUSD), Currency.getInstance(currency));
    }
}
