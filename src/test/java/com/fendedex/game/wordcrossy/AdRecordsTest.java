/*
 * Checks the ad records the library keeps in shared preferences. Closing a shown ad adds a record
 * with its load, show, click and close times. The next start uploads the stored records to the
 * config server, and a failed upload puts them back alongside any saved meanwhile. Tests compare
 * the server's recordCount across a restart and read the stored JSON through records.
 */
package com.fendedex.game.wordcrossy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.brinedor.adlib.ADManager;
import com.brinedor.adlib.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import standin.StandIn;
import unnamed.AdDataStatistics;

/** Job 9: ad records saved on close, uploaded at the next start, kept when the upload fails. */
public class AdRecordsTest extends AdLibBase {
    static JSONArray records() throws Exception {
        String stored = storedRecords();
        // Records are stored as an object whose data array holds them; no stored text gives an
        // empty array.
        return stored == null ? new JSONArray() : new JSONObject(stored).getJSONArray("data");
    }

    static void assertTimes(JSONObject record, boolean clicked) throws Exception {
        long load = record.getLong("loadTime"), show = record.getLong("showTime"), close = record.getLong("closeTime");
        assertTrue(record.toString(), load > 0 && show >= load && close >= show);
        // A click counts only when clickTime is at least showTime, so an unclicked record must
        // hold a lower value.
        assertEquals(record.toString(), clicked, record.getLong("clickTime") >= show);
    }

    @Test
    public void aClosedInterstitialIsSavedAndUploadedAtTheNextStart() throws Exception {
        startGame();
        // Both first level_end ads must be loaded, since the second show takes the next one.
        awaitAds("level_end", 2);
        ADManager.getInstance().showInterstitial("level_end");   // AdMob: its loads carry no ad text and make no record
        settle();
        ADManager.getInstance().showInterstitial("level_end");   // Facebook, while AdMob reloads
        settle();
        JSONObject root = new JSONObject(storedRecords());
        assertEquals("com.fendedex.game.wordcrossy", root.getString("app"));
        assertEquals(1, root.getJSONArray("data").length());
        JSONObject record = root.getJSONArray("data").getJSONObject(0);
        assertEquals("Facebook interstitial level_end fb_interstitial_level_end", record.getString("platform") + " "
                + record.getString("ad_type") + " " + record.getString("ad_location") + " " + record.getString("ad_id"));
        assertTimes(record, false);
        // A baseline, since the shared server may already hold uploads.
        int uploads = server.recordCount();
        restartGame();
        assertTrue(await(() -> server.recordCount() == uploads + 1));
        assertNull(storedRecords());
    }

    @Test
    public void aFailedUploadMergesTheRecordsBackWithThoseSavedMeanwhile() throws Exception {
        File uploaded = File.createTempFile("records", ".txt");
        try {
            StandIn.setNoFill(true);   // no load records beside this test's own
            startGame();
            storeRecords("{\"app\":\"x\",\"data\":[{\"ad_id\":\"old\"}]}");
            stopServer();
            AdDataStatistics.getInstance().uploadRecords();
            // The stored records are taken out before the upload runs, so nothing is stored while
            // it fails.
            assertNull(storedRecords());
            long id = AdDataStatistics.recordLoad("Facebook", "native_ad", "home", "new", null, "Install");
            AdDataStatistics.onAdShow(id, "home");
            AdDataStatistics.onAdClick(id, "home");
            AdDataStatistics.onAdClose(id);
            // Waits for the failed upload to merge the old record back.
            assertTrue(await(() -> storedRecords().contains("old")));
            JSONArray data = records();
            assertEquals(2, data.length());
            // The record saved during the upload comes first, and the returned old one after it.
            assertEquals("new", data.getJSONObject(0).getString("ad_id"));
            assertTimes(data.getJSONObject(0), true);
            assertEquals("old", data.getJSONObject(1).getString("ad_id"));
            // A load without ad text makes no record and returns -1.
            assertEquals(-1, AdDataStatistics.recordLoad("AdMob", "interstitial", "home", "none", "", null));

            startServer(DATA, uploaded);
            restartGame();
            // The new server counts from 0, so one upload carries both records.
            assertTrue(await(() -> server.recordCount() == 1));
            String line = new String(Files.readAllBytes(uploaded.toPath()), StandardCharsets.UTF_8);
            assertTrue(line, line.contains("\"ad_id\":\"new\"") && line.contains("\"ad_id\":\"old\""));
            assertNull(storedRecords());
        } finally {
            // Brings back the default server even when an assert fails.
            restoreServer();
            uploaded.delete();
        }
    }

    @Test
    public void aNativeBannerClickAndCloseAreRecorded() throws Exception {
        startGame();
        awaitAds("bottom", 1);
        assertTrue(ADManager.getInstance().showBanner(game, "bottom"));
        ViewGroup content = game.findViewById(android.R.id.content);
        // The banner is the content view's second child; clicking its title is recorded as a
        // click.
        assertTrue(content.getChildAt(1).findViewById(R.id.banner_ad_title).performClick());
        // Hiding closes the ad, which writes the record read below.
        ADManager.getInstance().hideBanner();
        JSONArray data = records();
        assertEquals(1, data.length());
        assertEquals("bottom", data.getJSONObject(0).getString("ad_location"));
        assertTimes(data.getJSONObject(0), true);
    }
}
