/*
 * Checks DataUtil's values, which are kept in shared preferences and cached in static fields. The
 * game level only rises, and reward video shows and style1 counts are counted per day under
 * date-keyed entries. The reward interval and other settings survive clearing the caches.
 * setStatic resets a cache, so each getter must fall back to the stored value.
 */
package com.fendedex.game.wordcrossy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brinedor.adlib.utils.CommUtil;

import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DataUtilTest extends GameTestBase {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Dates as numbers from CommUtil.dateToNumber, matching the day part of the stored keys;
     * yesterday is 86,400,000 ms back.
     */
    private final int today = CommUtil.dateToNumber(new Date());
    private final int yesterday = CommUtil.dateToNumber(new Date(System.currentTimeMillis() - 86_400_000L));

    @Test
    public void gameLevelOnlyRisesAndOutlivesTheProcess() {
        DataUtil.setGameLevel(app, 5);
        // 3 is below 5 and is ignored.
        DataUtil.setGameLevel(app, 3);
        assertEquals(5, DataUtil.getGameLevel(app));
        // Clearing the cached level to 0 shows that 4 is still compared with the stored 5.
        setStatic(DataUtil.class, "gameLevel", 0);
        DataUtil.setGameLevel(app, 4);
        assertEquals(5, DataUtil.getGameLevel(app));
        DataUtil.setGameLevel(app, 6);
        // After 6 is set, the cleared cache is filled again from storage.
        setStatic(DataUtil.class, "gameLevel", 0);
        assertEquals(6, DataUtil.getGameLevel(app));
    }

    @Test
    public void rewardVideosAreCountedPerDayAndSpacedByTheInterval() {
        // Yesterday's count sits under its own key and does not count for today.
        DataUtil.putInt(app, "reward_" + yesterday, 7);
        assertTrue(DataUtil.isRewardVideoOutInterval(app));
        assertEquals(0, DataUtil.getRewardVideoShowTimesOfToday(app));
        DataUtil.addRewardVideoShowTimesOfToday(app);
        DataUtil.addRewardVideoShowTimesOfToday(app);
        assertEquals(2, DataUtil.getRewardVideoShowTimesOfToday(app));
        assertEquals(2, DataUtil.getInt(app, "reward_" + today, 0));
        // A show was just counted, so the interval has not passed.
        assertFalse(DataUtil.isRewardVideoOutInterval(app));
        // A cached date of yesterday makes the getter drop the cached 7 and read today's stored 2.
        setStatic(DataUtil.class, "rewardVideoDate", yesterday);
        setStatic(DataUtil.class, "rewardVideoShowTimesOfToday", 7);
        assertEquals(2, DataUtil.getRewardVideoShowTimesOfToday(app));
        // The interval is in seconds: with 30, a show 29,000 ms ago is still inside it and one
        // 31,000 ms ago is outside.
        DataUtil.setRewardVideoInterval(app, 30);
        setStatic(DataUtil.class, "lastRewardVideoShowTime", System.currentTimeMillis() - 29_000);
        assertFalse(DataUtil.isRewardVideoOutInterval(app));
        setStatic(DataUtil.class, "lastRewardVideoShowTime", System.currentTimeMillis() - 31_000);
        assertTrue(DataUtil.isRewardVideoOutInterval(app));
    }

    @Test
    public void style1CountsArePerDayAndLocation() {
        // The key is the date, then _style1_, then the location, so yesterday's 5 is ignored.
        DataUtil.putInt(app, yesterday + "_style1_pause", 5);
        DataUtil.addStyle1Count(app, "pause");
        DataUtil.addStyle1Count(app, "pause");
        DataUtil.addStyle1Count(app, "level_end");
        assertEquals(2, DataUtil.getStyle1Count(app, "pause"));
        assertEquals(1, DataUtil.getStyle1Count(app, "level_end"));
        // A location never counted gives 0.
        assertEquals(0, DataUtil.getStyle1Count(app, "home"));
        DataUtil.addStyle1Count(app, "home");
        assertEquals(1, DataUtil.getStyle1Count(app, "home"));
        assertEquals(2, DataUtil.getInt(app, today + "_style1_pause", 0));
    }

    @Test
    public void cachedValuesFollowTheSetters() {
        // The defaults before any setter are 0.4, 10 and 120.
        assertEquals(0.4f, DataUtil.getAdColonyProbability(app), 0f);
        assertEquals(10, DataUtil.getRewardVideoMaxTimes(app));
        assertEquals(120, DataUtil.getRewardVideoInterval(app));
        DataUtil.setAdColonyProbability(app, 0.25f);
        DataUtil.setRewardVideoMaxTimes(app, 3);
        DataUtil.setRewardVideoInterval(app, 45);
        assertEquals(0.25f, DataUtil.getAdColonyProbability(app), 0f);
        assertEquals(3, DataUtil.getRewardVideoMaxTimes(app));
        assertEquals(45, DataUtil.getRewardVideoInterval(app));
        // The setters also stored their values, so they come back after the caches are cleared.
        clearSingletons();
        assertEquals(0.25f, DataUtil.getAdColonyProbability(app), 0f);
        assertEquals(3, DataUtil.getRewardVideoMaxTimes(app));
        assertEquals(45, DataUtil.getRewardVideoInterval(app));
    }
}
