/*
 * Helpers for the ad library tests reach the application, its config store, the ad pool, the
 * stored ad records and the config server. restartGame and startLibrary both go through clearAll,
 * so each starts with fresh singletons but keeps the same shared preferences. restartGame also
 * resets the application's ad-init flag, so a new game screen starts the library again.
 * stopServer, startServer and restoreServer swap the static server shared with GameTestBase,
 * keeping the port read at class load.
 */
package com.fendedex.game.wordcrossy;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.brinedor.adlib.ADManager;
import com.brinedor.adlib.config.InitOptions;
import com.brinedor.adlib.event.EventLog;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.utils.CommUtil;
import com.brinedor.statisticslib.EventLogUtil;

import adserver.AdConfigServer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

import unnamed.AdConfigStore;
import unnamed.AdPool;

/** Shared steps of the ad library tests: the next start of the app, a library start alone, the config server swap. */
abstract class AdLibBase extends GameTestBase {
    /**
     * The default data file for the config server; restoreServer brings it back after a test swaps
     * it.
     */
    static final File DATA = new File("stubs/adserver/ads-data.json");
    /**
     * Read once when the class loads, so every restarted server listens where the library already
     * sends its requests.
     */
    static final int PORT = server.port();

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static AdConfigStore store() {
        return AdConfigStore.getInstance(app());
    }

    /** Config JSON written with single quotes. */
    static String json(String s) {
        // Every single quote becomes a double quote, so a value can't hold a literal single quote;
        // keys stay unquoted, e.g. {key:'ad'} becomes {key:"ad"}.
        return s.replace('\'', '"');
    }

    /** The ids of a location's pooled ads, by priority. */
    static List<String> ids(String location) {
        List<String> ids = new ArrayList<>();
        // A location with no pool gives an empty list, so tests can compare lists without a null
        // check.
        if (AdPool.getAds(location) != null) {
            AdPool.getAds(location).forEach(ad -> ids.add(ad.getId()));
        }
        return ids;
    }

    /** Waits until the location's first ads (by priority) are loaded; some loads finish on a worker thread. */
    static void awaitAds(String location, int count) {
        // Only the first count ads in pool order must be valid; later ones may still be loading.
        // The AssertionError fails the test as an assert would.
        if (!await(() -> AdPool.getAds(location) != null && AdPool.getAds(location).stream().limit(count).allMatch(ad -> ad.isValid()))) {
            throw new AssertionError("ads of " + location + " not loaded");
        }
    }

    /** The ad records the library keeps for the next upload. */
    static String storedRecords() {
        return app().getSharedPreferences("ad_data_statistics_sec", Context.MODE_PRIVATE).getString("ad_data", null);
    }

    static void storeRecords(String json) {
        // commit writes at once, so an upload or read right after sees these records.
        app().getSharedPreferences("ad_data_statistics_sec", Context.MODE_PRIVATE).edit().putString("ad_data", json).commit();
    }

    /** Clears the process's singletons as the harness does and makes this test's store. */
    void clearAll() {
        clearSingletons();
        // Makes the store before anything else asks for it, so later calls share this instance.
        AdConfigStore.getInstance(app());
    }

    /** The next start: the game screen closes, the process's singletons go, the stored prefs stay. */
    UnityPlayerActivity restartGame() {
        gameController.pause().stop().destroy();
        clearAll();
        try {
            // The application object outlives clearAll; unless isAdInited goes back to false, the
            // new game screen skips the library start, as a second screen does in AppStartTest.
            Field inited = GameApplication.class.getDeclaredField("isAdInited");
            inited.setAccessible(true);
            inited.set(app(), false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return startGame();
    }

    /** Starts the library alone (after clearing the singletons) with a bundled config, as an app would. */
    void startLibrary(String config, int version) {
        clearAll();
        // No online request and no own log, so events go to EventLogUtil.
        ADManager.getInstance().init(app(), options(config, version, false, null));
    }

    static InitOptions options(String config, int version, boolean online, EventLog log) {
        return new InitOptions() {
            public boolean isRequestOnlineConfig() { return online; }
            public String localConfigData() { return config; }
            public int localConfigVersion() { return version; }
            // Every platform gets the same bundle, holding the text of the baidu.json asset.
            public Bundle getPlatformConfig(AdPlatform p) {
                Bundle b = new Bundle();
                b.putString("baiduConfigJson", CommUtil.readAssetsFile(app().getAssets(), "baidu.json"));
                return b;
            }
            public EventLog eventLog() {
                return log != null ? log : new EventLog() {
                    public void event(String s) { EventLogUtil.logFabricEvent(s); }
                    public void event(String s, String k, String v) { EventLogUtil.logFabricEvent(s, k, v); }
                    public void event(String s, Map<String, String> m) { EventLogUtil.logFabricEvent(s, m); }
                };
            }
            public Context getContext() { return app(); }
        };
    }

    /** Stops the config server; the library's next request then fails to connect. */
    static void stopServer() {
        try {
            server.stop();
        } catch (RuntimeException ignored) {
            // already stopped
        }
    }

    /** Runs the stand-in server again on the library's port with the given data and records files. */
    static void startServer(File data, File records) throws Exception {
        stopServer();
        // Replaces the shared server field, so recordCount and later stops reach the new instance.
        server = AdConfigServer.start(PORT, data, records);
    }

    static void restoreServer() throws Exception {
        // Tests that swap the server call this in finally, so the next test gets the default data
        // again.
        startServer(DATA, new File("target/test-records.txt"));
    }
}
