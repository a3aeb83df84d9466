/*
 * Exercises showInterstitial against ad and rule entries applied through AdLibTestBase's helpers,
 * reading outcomes from the Answers log. Each test gives its own locations ad entries and rules,
 * then calls showInterstitial. Between calls, idle or sleep lets loads, delays and intervals pass.
 * The call returns an array whose first element stays null until the answer arrives.
 */
package com.fendedex.game.wordcrossy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import standin.StandIn;

/** Job 10: showInterstitial and the rules it applies. */
public class InterstitialTest extends AdLibTestBase {
    /**
     * Searches the Answers log newest first for the latest showInterstitial answer at the
     * location. It keeps the platform name between " ADs show " and the next colon, or returns
     * null if no answer was logged.
     */
    private static String shownBy(String location) {
        List<String> l = logs("Answers");
        for (int i = l.size() - 1; i >= 0; i--) {
            String m = l.get(i);
            if (m.contains("call showInterstitial: " + location + " return")) {
                return m.replaceAll(".* ADs show ([^:]*):.*", "$1");
            }
        }
        return null;
    }

    @Test
    public void levelEndShowsAdMobThenFacebookThenChartboostAndMoreAppsShowsChartboost() {
        startGame();
        StandIn.setNoFill(true); // a shown ad finds no new one, so the next call takes the next platform
        // Each name is the log key of the ad expected next, so the loop checks that level_end
        // shows the admob, then the fb, then the chartboost interstitial, each shown and then
        // dismissed.
        for (String p : new String[]{"admob_interstitial_admob_interstitial_level_end",
                "fb_interstitial_fb_interstitial_level_end", "chartboost_interstitial_level_end"}) {
            assertEquals(true, showInterstitial("level_end")[0]);
            assertTrue(p, logged("Answers", "adlib_ad_" + p + "**shown**"));
            assertTrue(p, logged("Answers", "adlib_ad_" + p + "**dismissed**"));
        }
        assertEquals(true, showInterstitial("more_apps")[0]);
        assertTrue(logged("Answers", "adlib_task_ChartBoost_moreapps_more_apps_**shown**"));
        // A location with no configured ad answers false.
        assertEquals(false, showInterstitial("nowhere")[0]);
    }

    @Test
    public void poolOrdersByPriorityAndDailyCapSkipsShownAds() {
        startGame();
        // Each spec gives platform, two ad kinds, location, id and priority; the DU id is numeric.
        // max_show_times 1 lets each ad show once, so the walk meets every platform once.
        String[] spec = {"CMOBI interstitial interstitial walk w_cm 1", "AMAZON interstitial interstitial walk w_am 3",
                "DU interstitial interstitial walk 20001 2", "ADMOB interstitial interstitial walk w_ad 6",
                "CB interstitial interstitial walk w_cb 4", "FB interstitial interstitial walk w_fb 5"};
        String[] entries = new String[spec.length];
        for (int i = 0; i < spec.length; i++) entries[i] = ad(spec[i], "\"max_show_times\":1");
        apply(entries);
        List<String> order = new ArrayList<>();
        // The limit of 7 ends the loop even if a capped ad showed again. The expected order
        // follows priority downward: ADMOB 6, FB 5, CB 4, AMAZON 3, DU 2, CMOBI 1.
        while (order.size() < 7 && showInterstitial("walk")[0]) {
            order.add(shownBy("walk"));
            idle(1000); // the shown ad reloads, but its daily cap is reached
        }
        assertEquals(List.of("AdMob", "Facebook", "ChartBoost", "Amazon", "Baidu", "Cloudmobi"), order);
        assertTrue(logged("Answers", "prepare_all=6/6"));
    }

    @Test
    public void globalIntervalIntervalCountProbabilityAndIntervalTimeRefuseCalls() {
        startGame();
        // sys_interstitial_interval_time 1500 applies across locations. After g1 shows, g2 is
        // refused until the 1600 ms sleep has passed.
        apply(ad("ADMOB interstitial interstitial g1 i_g1 1", ""), ad("FB interstitial interstitial g2 i_g2 1", ""),
                rule("sys_interstitial_interval_time", null, "value", "\"1500\""));
        assertEquals(true, showInterstitial("g1")[0]);
        assertEquals(false, showInterstitial("g2")[0]);
        assertTrue(logged("Answers", "not out all location interval time:g2"));
        sleep(1600);
        assertEquals(true, showInterstitial("g2")[0]);
        // The global interval goes back to 0 so that each per-location rule below acts alone.
        apply(rule("sys_interstitial_interval_time", null, "value", "\"0\""),
                ad("ADMOB interstitial interstitial cnt i_cnt 1", ""),
                rule("sys_location_interval_count", "cnt", "value", "\"2\""),
                ad("ADMOB interstitial interstitial p0 i_p0 1", ""),
                rule("sys_location_probability", "p0", "probability", "0"),
                ad("ADMOB interstitial interstitial time i_time 1", ""),
                rule("sys_location_interval_time", "time", "value", "\"1500\""));
        // With sys_location_interval_count 2 at cnt, the first call shows, the next two are
        // refused, and the fourth shows. Two calls must therefore be skipped between shows.
        assertEquals(true, showInterstitial("cnt")[0]);
        idle(1000);
        assertEquals(false, showInterstitial("cnt")[0]);
        assertEquals(false, showInterstitial("cnt")[0]);
        assertTrue(logged("Answers", "not out interval count:cnt"));
        assertEquals(true, showInterstitial("cnt")[0]);

        // Probability 0 refuses every call, and the refusal leaves the loaded ad ready.
        assertEquals(false, showInterstitial("p0")[0]);
        assertTrue(logged("Answers", "not match show probability:p0"));
        assertTrue(ads().isReady("p0"));

        // The 1500 ms interval at time refuses a call made just after a show and allows one after
        // sleeping 1600 ms.
        assertEquals(true, showInterstitial("time")[0]);
        idle(1000);
        assertEquals(false, showInterstitial("time")[0]);
        assertTrue(logged("Answers", "not out interval time:time"));
        sleep(1600);
        assertEquals(true, showInterstitial("time")[0]);

    }

    @Test
    public void locationDelayHoldsTheAnswerAndAdDelayHoldsTheShow() {
        startGame();
        apply(ad("ADMOB interstitial interstitial sd i_sd 1", ""), rule("sys_location_delay", "sd", "delay", "2000"),
                ad("ADMOB interstitial interstitial dl i_dl 1", "\"delay\":1500"));
        // sys_location_delay 2000 holds the answer. After 1500 ms r[0] is still null and nothing
        // has shown; after another 500 ms both arrive. The ad's own delay 1500 at dl instead
        // answers true at once and holds back only the show.
        Boolean[] r = showInterstitial("sd");
        idle(1500);
        assertNull(r[0]);
        assertFalse(logged("Answers", "adlib_ad_admob_interstitial_i_sd**shown**"));
        idle(500);
        assertEquals(true, r[0]);
        assertTrue(logged("Answers", "adlib_ad_admob_interstitial_i_sd**shown**"));

        assertEquals(true, showInterstitial("dl")[0]);
        idle(1000);
        assertFalse(logged("Answers", "adlib_ad_admob_interstitial_i_dl**shown**"));
        idle(500);
        assertTrue(logged("Answers", "adlib_ad_admob_interstitial_i_dl**shown**"));
    }

    @Test
    public void expiredAdReloadsAndFailedLoadRetriesOnlyWhenAsked() {
        startGame();
        // expire_time 2000 makes the ad count as expired after a 2100 ms sleep. The call then
        // answers false and leaves the ad unready, and once idle lets it reload, the next call
        // shows.
        apply(ad("ADMOB interstitial interstitial exp i_exp 1", "\"expire_time\":2000"));
        sleep(2100);
        assertEquals(false, showInterstitial("exp")[0]);
        assertFalse(ads().isReady("exp"));
        idle(1000);
        assertEquals(true, showInterstitial("exp")[0]);

        // Under no fill both loads fail. reload_after_fail makes raf load again once fill returns,
        // while once, without that extension, stays unloaded.
        StandIn.setNoFill(true);
        apply(ad("ADMOB interstitial interstitial raf i_raf 1", "\"extension\":{\"reload_after_fail\":true}"),
                ad("ADMOB interstitial interstitial once i_once 1", ""));
        assertFalse(ads().isReady("raf"));
        assertTrue(logged("Answers", "adlib_ad_admob_interstitial_i_once**load_error**"));
        StandIn.setNoFill(false);
        idle(1000);
        assertTrue(ads().isReady("raf"));
        assertFalse(ads().isReady("once"));
    }

    @Test
    public void cacheLowScanLoadsTheAdsAfterTheShownOne() {
        startGame();
        // i_cl1 has priority 2 and i_cl2 has priority 1 with preload false, so i_cl2 loads only
        // through the cache-low scan after a show. With the rule false the show leaves it
        // unloaded; with it true the next show loads it.
        String a = ad("ADMOB interstitial interstitial cl i_cl1 2", "");
        String b = ad("FB interstitial interstitial cl i_cl2 1", "\"preload\":false");
        apply(a, b, rule("sys_enable_cache_low_ad", null, "value", "\"false\""));
        assertEquals(true, showInterstitial("cl")[0]);
        assertFalse(logged("Answers", "adlib_ad_fb_interstitial_i_cl2**load**"));
        apply(a, b, rule("sys_enable_cache_low_ad", null, "value", "\"true\""));
        assertEquals(true, showInterstitial("cl")[0]);
        assertTrue(logged("Answers", "adlib_ad_fb_interstitial_i_cl2**load**"));
    }
}
