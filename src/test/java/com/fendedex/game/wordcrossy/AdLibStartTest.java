/*
 * These tests start the ad library from a bundled config, either through the game screen or alone
 * through startLibrary. They then check what ends up in the config store and the ad pool. They
 * cover which config version wins and that initAsync runs off the main looper and fetches the
 * online config. They also show that bad entries are dropped while the rest apply, and that ids
 * from DU entries are merged into the cached baidu config.
 */
package com.fendedex.game.wordcrossy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.brinedor.adlib.ADManager;
import com.brinedor.adlib.event.EventLog;
import com.brinedor.adlib.utils.CommUtil;
import com.duapps.ad.base.DuAdNetwork;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import unnamed.AdPool;

/** Job 7 (library start) and the config handling it rests on. */
public class AdLibStartTest extends AdLibBase {
    /**
     * Builds a single-quoted entry for json(); preload is on, so the ad loads at start.
     */
    static String admob(String location, String id) {
        return "{key:'ad',platform:'ADMOB',ad_kind:'interstitial',platform_ad_kind:'interstitial',location:'" + location + "',id:'" + id + "',preload:true}";
    }

    @Test
    public void gameStartAppliesTheBundledConfigAndPreloadsItsAds() {
        startGame();
        assertTrue(logged("Answers", "custom adlib_网络正常 {"));
        assertEquals("admob_interstitial_level_end", ids("level_end").get(0));
        for (String location : new String[]{"level_end", "pause", "bottom", "more_apps"}) {
            assertTrue(location, await(() -> ADManager.getInstance().isReady(location)));
        }
        // In the home pool an ad is loaded exactly when it needs preloading, so ads without
        // preload stay unloaded.
        assertTrue(await(() -> AdPool.getAds("home").stream().allMatch(ad -> ad.isLoaded() == ad.isNeedPreLoad())));
        // The size is taken before the recreate, so pooling the same ads a second time would show
        // as growth.
        int pooled = ids("level_end").size();
        gameController.recreate();   // a re-created game screen pools the ads made for the first one no second time
        settle();
        assertEquals(pooled, ids("level_end").size());
    }

    @Test
    public void aStoredConfigIsKeptUnlessTheBundledOneIsNewer() {
        // The bundled version is 10. A stored 12 or 10 keeps the stored config, so an equal
        // version does not replace it; a stored 9 takes the bundled config and version 10.
        int[][] cases = {{12, 1}, {10, 1}, {9, 0}};   // stored version, stored config kept
        for (int[] c : cases) {
            // Each round starts from new singletons; the stored config and version are overwritten
            // just below.
            clearAll();
            store().setAdConfigJson(json("[" + admob("lx", "stored") + "]"));
            store().setAdConfigVersion(c[0]);
            startLibrary(json("[" + admob("lx", "bundled") + "]"), 10);
            boolean kept = c[1] == 1;
            assertEquals(kept ? c[0] : 10, store().getAdConfigVersion());
            assertEquals(Collections.singletonList(kept ? "stored" : "bundled"), ids("lx"));
            assertTrue(store().getAdConfigJson().contains(kept ? "stored" : "bundled"));
        }
    }

    @Test
    public void initAsyncStartsOnItsOwnLooperThreadAndAsksForTheOnlineConfig() {
        // Synchronized because the event comes on the library's thread while the test thread
        // polls.
        List<String> threads = Collections.synchronizedList(new ArrayList<>());
        EventLog log = new EventLog() {
            public void event(String s) {}
            public void event(String s, String k, String v) {}
            public void event(String s, Map<String, String> m) {
                if (s.equals("adlib_初始化完成")) {
                    // A thread with no looper gives "none", the main looper gives "main", and any
                    // other looper gives "own".
                    threads.add(Looper.myLooper() == null ? "none" : Looper.myLooper() == Looper.getMainLooper() ? "main" : "own");
                }
            }
        };
        // The online request is on and the bundled version is 10, so the version reaching 11 shows
        // the online config was stored.
        ADManager.getInstance().initAsync(app(), options(CommUtil.readAssetsFile(app().getAssets(), "config.json"), 10, true, log));
        assertTrue(await(() -> !threads.isEmpty()));
        assertEquals("own", threads.get(0));
        assertTrue(await(() -> ADManager.getInstance().isReady("level_end")));
        assertTrue(await(() -> store().getAdConfigVersion() == 11));
    }

    @Test
    public void configEntriesAreStoredAndBadOnesDroppedWithoutStoppingTheRest() {
        // a1 to a3 have an unknown platform, ad kind or platform ad kind and are dropped, while
        // a4's lower-case platform is still taken. The upper-case key still applies, and the 'abc'
        // interval after '500' leaves 500 in place.
        startLibrary(json("[{key:'ad',platform:'NOPE',ad_kind:'interstitial',platform_ad_kind:'interstitial',location:'lx',id:'a1'},"
                + "{key:'ad',platform:'ADMOB',ad_kind:'bogus',platform_ad_kind:'interstitial',location:'lx',id:'a2'},"
                + "{key:'ad',platform:'ADMOB',ad_kind:'interstitial',platform_ad_kind:'bogus',location:'lx',id:'a3'},"
                + "{key:'SYS_LOCATION_PROBABILITY',location:'lx',probability:0.25},"
                + "{key:'sys_location_delay',location:'lx',delay:300},"
                + "{key:'sys_location_interval_time',location:'lx',value:'500'},"
                + "{key:'sys_location_interval_time',location:'lx',value:'abc'},"
                + "{key:'sys_location_interval_count',location:'lx',value:'2'},"
                + "{key:'sys_enable_cache_low_ad',value:'no'},"
                + "{key:'sys_interstitial_interval_time',value:'7000'},"
                + "{key:'sys_baidu_config_json',value:'{\\'native\\':[]}'},"
                + "{key:'ad',platform:'admob',ad_kind:'interstitial',platform_ad_kind:'interstitial',location:'lx',id:'a4'}]"), 10);
        assertEquals(Collections.singletonList("a4"), ids("lx"));
        assertEquals(0.25f, store().getProbability("lx"), 0f);
        assertEquals(300, store().getShowDelay("lx"));
        assertEquals(500, store().getIntervalTime("lx"));
        assertEquals(2, store().getIntervalCount("lx"));
        assertFalse(store().isCacheLowAdEnabled());
        assertEquals(7000, store().getInterstitialIntervalTime());
        // The source text {\'native\':[]} becomes {\"native\":[]} under json(), which the JSON
        // reader unescapes to {"native":[]}.
        assertEquals("{\"native\":[]}", store().getBaiduConfig());
        assertTrue(logged("Answers", "adlib_初始化完成"));
    }

    @Test
    public void aDuIdMissingFromTheBaiduConfigIsAppendedOnceAndCached() {
        String config = json("[" + du("lx", "10004") + "]");
        startLibrary(config, 10);
        // This config caused no baidu config to be cached.
        assertNull(store().getBaiduConfig());
        config = json("[" + du("lx", "20001") + "," + du("ly", "20001") + "," + du("lz", "10004") + "]");
        startLibrary(config, 11);
        String cached = store().getBaiduConfig();
        // Counts occurrences: split with -1 keeps trailing empty parts, so n matches give n+1
        // parts. 20001 is used at two locations yet appears once, and 10004 is not doubled.
        assertEquals(1, cached.split("\"20001\"", -1).length - 1);
        assertEquals(1, cached.split("\"10004\"", -1).length - 1);
        assertTrue(DuAdNetwork.isNativePidConfigured(20001));
        startLibrary(config, 11);
        // A start with the same config leaves the cached text unchanged.
        assertEquals(cached, store().getBaiduConfig());
        store().setBaiduConfig("{}");   // a stored Du config without its native array
        startLibrary(json("[" + du("lx", "10005") + "]"), 12);
        // The new id still pools and is configured, although the stored config lacked the native
        // array.
        assertEquals(List.of("10005"), ids("lx"));
        assertTrue(DuAdNetwork.isNativePidConfigured(10005));
    }

    /**
     * Builds a native entry without preload, for json().
     */
    static String du(String location, String id) {
        return "{key:'ad',platform:'DU',ad_kind:'native_ad',platform_ad_kind:'native_ad',location:'" + location + "',id:'" + id + "'}";
    }
}
