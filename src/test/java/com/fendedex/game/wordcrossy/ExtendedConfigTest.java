/*
 * Checks how custom config entries, bundled or stored in AdConfigStore, reach DataUtil and the
 * Answers log. It also checks how BaseFbInterstitialActivity.checkCondition matches a condition
 * object against the device and the saved game level. The first two tests go through startGame, so
 * any stored JSON and version must be written before it runs. The third test calls checkCondition
 * directly on JSON objects built by check.
 */
package com.fendedex.game.wordcrossy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fendedex.game.wordcrossy.ads.BaseFbInterstitialActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import unnamed.AdConfigStore;
import unnamed.AdPool;

public class ExtendedConfigTest extends GameTestBase {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void bundledCustomEntriesReachTheApp() {
        startGame();
        assertEquals(0.6f, DataUtil.getAdColonyProbability(game), 0f);
        assertEquals(0.6f, DataUtil.getFloat(game, "adcolony_probability", 0f), 0f);
        assertTrue(logged("Answers", "custom 1.0.7合格用户"));
    }

    @Test
    public void malformedCustomEntriesAreDroppedAndTheRestApplies() {
        AdConfigStore store = AdConfigStore.getInstance(app);
        // The key adconlony_probability never matches the adcolony_probability that is read, so
        // the stored config leaves the probability at 0.4 rather than the bundled 0.6. The
        // check_event entry's extension is not JSON, and the test expects that entry dropped
        // without the parse-error log while the ad entry still lands in AdPool.
        store.setAdConfigJson("[{\"key\":\"adconlony_probability\",\"probability\":0.9},"
                + "{\"key\":\"check_event\",\"value\":\"1\",\"extension\":\"not json\"},"
                + "{\"key\":\"ad\",\"platform\":\"ADMOB\",\"ad_kind\":\"interstitial\",\"platform_ad_kind\":\"interstitial\","
                + "\"location\":\"level_end\",\"id\":\"stored\",\"priority\":1}]");
        store.setAdConfigVersion(12);
        startGame();
        assertEquals(0.4f, DataUtil.getAdColonyProbability(game), 0f);
        assertFalse(logged("Answers", "1.0.7合格用户"));
        assertFalse(logged("Answers", "广告配置解析异常"));
        assertTrue(logged("Answers", "config_version=12"));
        assertEquals("stored", AdPool.getAds("level_end").get(0).getId());
    }

    @Test
    public void checkConditionNeedsAMatchingDeviceAndTheStartLevel() throws Exception {
        // A null condition is refused, and so is an object holding only start_level 0. Country and
        // language compare without regard to case under Robolectric's default en-US locale: "us"
        // and "EN" match, while "CN" or "zh" fail.
        assertFalse(BaseFbInterstitialActivity.checkCondition(app, null));
        assertFalse(check("{\"start_level\":0}"));
        assertTrue(check("{\"condition\":{\"country\":[\"GB\",\"us\"],\"language\":[\"EN\"]}}"));
        assertFalse(check("{\"condition\":{\"country\":[\"CN\"],\"language\":[\"en\"]}}"));
        assertFalse(check("{\"condition\":{\"country\":[\"US\"],\"language\":[\"zh\"]}}"));
        // With the saved level at 3, start_level 3 passes and 4 fails, so the level must have
        // reached start_level.
        DataUtil.setGameLevel(app, 3);
        assertTrue(check("{\"condition\":{},\"start_level\":3}"));
        assertFalse(check("{\"condition\":{},\"start_level\":4}"));
    }

    private boolean check(String json) throws Exception {
        return BaseFbInterstitialActivity.checkCondition(app, new JSONObject(json));
    }
}
