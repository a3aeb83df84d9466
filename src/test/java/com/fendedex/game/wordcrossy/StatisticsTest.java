/*
 * Tests that the two EventLogUtil classes and the two FBLogUtil classes pass events and purchases
 * on to the tracking libraries. Each check reads the line a tracker writes under its own log tag.
 * Plain events reach FlurryAgent, custom events reach Answers, and a purchase reaches all four
 * trackers. The logs and logged helpers from GameTestBase read ShadowLog, so tests that count
 * entries clear it first.
 */
package com.fendedex.game.wordcrossy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.brinedor.statisticslib.EventLogUtil;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class StatisticsTest extends GameTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Log tags of the four trackers, used to check that none of them logged anything.
     */
    private static final String[] TRACKERS = {"FlurryAgent", "Answers", "AppsFlyerLib", "AppEventsLogger"};

    @Test
    public void eventFormsReachFlurryAndAnswers() {
        EventLogUtil.logEvent(app, "e1");
        EventLogUtil.logEvent(app, "e2", "k", "v");
        // A null map is accepted: Flurry logs the event with no parameters, and Answers logs an
        // empty map for the null custom event.
        EventLogUtil.logEvent(app, "e3", (Map<String, String>) null);
        com.fendedex.game.FBstatisticslib.EventLogUtil.logEvent(app, "e4");
        com.fendedex.game.FBstatisticslib.EventLogUtil.logEvent(app, "e5", "k", "v");
        com.fendedex.game.FBstatisticslib.EventLogUtil.logEvent(app, "e6", Map.of("k", "v"));
        EventLogUtil.logFabricEvent("f1");
        EventLogUtil.logFabricEvent("f2", "k", "v");
        EventLogUtil.logFabricEvent("f3", Map.of("k", "v"));
        EventLogUtil.logFabricEvent("f4", (Map<String, String>) null);
        assertTrue(logs("FlurryAgent").containsAll(List.of("event e1", "event e2 {k=v}", "event e3", "event e4",
                "event e5 {k=v}", "event e6 {k=v}")));
        assertTrue(logs("Answers").containsAll(List.of("custom f1 {}", "custom f2 {k=v}", "custom f3 {k=v}", "custom f4 {}")));
    }

    @Test
    public void purchaseReachesEveryTrackerAndAnUnknownCurrencyNone() {
        // Cleared first so that the zero counts below see only this purchase.
        ShadowLog.clear();
        try {
            // An unknown currency code may throw IllegalArgumentException; either way, no tracker
            // may log anything.
            com.fendedex.game.FBstatisticslib.EventLogUtil.logPurchase(app, "Hints", "hint_5", 1, 1.5, "XYZ", "o1", "gp", null);
        } catch (IllegalArgumentException expected) {
        }
        for (String tracker : TRACKERS) {
            assertEquals(tracker, 0, logs(tracker).size());
        }
        com.fendedex.game.FBstatisticslib.EventLogUtil.logPurchase(app, "Hints", "hint_5", 2, 2.5, "EUR", "o2", "gp", Map.of("k", "v"));
        assertTrue(logged("FlurryAgent", "payment Hints id=hint_5 quantity=2 price=2.5 currency=EUR transaction=o2 {k=v}"));
        assertTrue(logged("Answers", "purchase {itemPrice=2.5, currency=EUR, itemName=Hints, itemId=hint_5, success=true}"));
        assertTrue(logged("AppsFlyerLib", "event af_purchase"));
        assertTrue(logged("AppsFlyerLib", "af_content_type=gp") && logged("AppsFlyerLib", "af_currency=EUR"));
        assertTrue(logged("AppEventsLogger", "purchase 2.5 EUR (" + BuildConfig.APPLICATION_ID + ")"));
    }

    @Test
    public void fbLogUtilsLogEventsAndPurchasesAfterInit() {
        for (Class<?> cls : new Class<?>[]{FBLogUtil.class, com.fendedex.game.FBstatisticslib.FBLogUtil.class}) {
            // Both classes keep their init state in static fields that outlive a single test, so
            // the fields are reset by reflection; the field name initalized is used exactly as it
            // is spelled.
            setStatic(cls, "initalized", false);
            setStatic(cls, "applicationContext", null);
        }
        ShadowLog.clear();
        Bundle params = new Bundle();
        params.putString("word", "CAT");
        com.fendedex.game.FBstatisticslib.FBLogUtil.init(app);
        com.fendedex.game.FBstatisticslib.FBLogUtil.FBLogUtil("a1");
        com.fendedex.game.FBstatisticslib.FBLogUtil.FBLogUtil("a2", params);
        // The amount is passed as a string and appears unchanged in the logged line.
        com.fendedex.game.FBstatisticslib.FBLogUtil.FBLogPurchase("0.99", "USD");
        FBLogUtil.init(app);
        FBLogUtil.FBLogUtil("b1");
        FBLogUtil.FBLogUtil("b2", params);
        FBLogUtil.FBLogPurchase("1.99", "USD");
        String pkg = " (" + BuildConfig.APPLICATION_ID + ")";
        // Both classes write to AppEventsLogger in call order, and each line ends with the package
        // name. An event with params also carries the value 0.0.
        assertEquals(List.of("event a1" + pkg, "event a2 value 0.0 params {word=CAT}" + pkg, "purchase 0.99 USD" + pkg,
                "event b1" + pkg, "event b2 value 0.0 params {word=CAT}" + pkg, "purchase 1.99 USD" + pkg), logs("AppEventsLogger"));
    }
}
