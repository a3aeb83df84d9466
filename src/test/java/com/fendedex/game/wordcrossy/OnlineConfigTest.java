/*
 * Tests the request the ad library makes at start to the local config server, and what it does
 * with each kind of answer. A successful answer is saved in the config store with its version and
 * platform data, but it only takes effect from the next start. A failed request leaves the stored
 * version alone and logs the adlib_获取失败 Answers event. The helpers from AdLibBase share one server
 * on PORT, so a test that replaces that server must restore it.
 */
package com.fendedex.game.wordcrossy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.brinedor.adlib.ADManager;
import com.brinedor.adlib.platforms.AdPlatform;
import com.google.android.gms.ads.MobileAds;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;


/** Job 8: the online config request, its answers and their use from the next start. */
public class OnlineConfigTest extends AdLibBase {
    @Test
    public void theOnlineConfigIsStoredAndUsedFromTheNextStart() {
        startGame();
        // await polls until the online answer, version 11, has been saved.
        assertTrue(await(() -> store().getAdConfigVersion() == 11));
        assertTrue(store().getAdConfigJson().contains("online-admob-inter"));
        assertEquals("online-admob-app", store().getPlatformBundle(AdPlatform.admob).getString("AdmobAppId"));
        // Before the restart, level_end still uses the config the game started with.
        assertEquals("admob_interstitial_level_end", ids("level_end").get(0));
        // After the restart, the stored AdMob app id reaches MobileAds, and level_end lists the
        // two online ids in that order.
        restartGame();
        assertEquals("online-admob-app", getStatic(MobileAds.class, "appId"));
        assertEquals(List.of("online-admob-inter", "online-cb-inter"), ids("level_end"));
        awaitAds("level_end", 1);
        ADManager.getInstance().showInterstitial("level_end");
        settle();
        assertTrue(logged("Answers", "level_end 2 ADs show AdMob: online-admob-inter"));
    }

    @Test
    public void anErrorStatusAnUnknownAppAndNoServerEachLogGetFailed() throws Exception {
        List<String> bodies = Collections.synchronizedList(new ArrayList<>());
        // The usual server is stopped so that a capture server can take its port; the capture
        // server answers every request with 500 and no body.
        stopServer();
        HttpServer capture = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT), 0);
        capture.createContext("/", ex -> {
            // Records the method, the path and the raw form body as one space-separated line,
            // which is later split on spaces. This works because a url-encoded body contains no
            // literal spaces.
            bodies.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        capture.start();
        File data = File.createTempFile("ads-data", ".json");
        try {
            startGame();
            assertTrue(await(() -> logged("Answers", "adlib_获取失败")));
            String[] request = bodies.get(0).split(" ");
            assertEquals("POST /ads/game_ads_lists", request[0] + " " + request[1]);
            Map<String, String> form = new HashMap<>();
            // Splits the form into names and decoded values.
            for (String part : request[2].split("&")) {
                form.put(part.split("=")[0], URLDecoder.decode(part.split("=")[1], "UTF-8"));
            }
            // The form must hold exactly these five fields, with country and language taken from
            // the JVM's default locale.
            assertEquals(Map.of("country", Locale.getDefault().getCountry(), "language", Locale.getDefault().getLanguage(), "appver", "1.0.7", "appvcode", "10",
                    "appid", "com.fendedex.game.wordcrossy"), form);
            capture.stop(0);

            // A server holding only an empty JSON object answers with an unknown app error, which
            // is logged alongside the failure event.
            Files.write(data.toPath(), "{}".getBytes(StandardCharsets.UTF_8));
            startServer(data, new File(data.getPath() + ".records"));
            ShadowLog.clear();
            restartGame();
            assertTrue(await(() -> logged("Answers", "adlib_获取失败") && logged("Answers", "unknown app")));

            // With no server at all the request also fails. The stored version stays at 10 and no
            // success event is logged.
            stopServer();
            ShadowLog.clear();
            restartGame();
            assertTrue(await(() -> logged("Answers", "adlib_获取失败")));
            assertEquals(10, store().getAdConfigVersion());
            assertFalse(logged("Answers", "adlib_获取成功"));
        } finally {
            // Runs even when an assert fails, so the usual server is always back for the next
            // test.
            capture.stop(0);
            restoreServer();
            data.delete();
            new File(data.getPath() + ".records").delete();
        }
    }

    @Test
    public void platformBundlesTakeIntsAndStringsFromTheStoredInitData() throws Exception {
        // The config is stored and clearAll runs; after that, passing null does not replace the
        // stored data, and the bundle below is still built from it.
        store().setPlatformConfig(new JSONObject("{AdMob:{AdmobAppId:'x',n:3,d:2.7,b:true,o:{}},Baidu:'flat'}"));
        clearAll();
        store().setPlatformConfig(null);
        Bundle admob = store().getPlatformBundle(AdPlatform.admob);
        assertEquals("x", admob.getString("AdmobAppId"));
        // Only strings and numbers become entries: 3 stays 3, 2.7 is cut to the int 2, and the
        // boolean and the object are dropped, leaving 3 entries. Baidu's value is a plain string
        // rather than an object, so it gives no bundle, and Facebook has no entry at all.
        assertEquals(3, admob.getInt("n"));
        assertEquals(2, admob.getInt("d"));
        assertEquals(3, admob.size());
        assertNull(store().getPlatformBundle(AdPlatform.baidu));
        assertNull(store().getPlatformBundle(AdPlatform.fb));
    }
}
