/*
 * Checks what starting the app and its game screen sets up. Creating the application makes
 * statistics, push and helper SDK calls, and the game screen starts the ad library from the
 * bundled config before the online version arrives. A second game screen does not start the
 * library again.
 */
package com.fendedex.game.wordcrossy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.AdCallbackManager;
import unnamed.AdConfigStore;

public class AppStartTest extends GameTestBase {
    @Test
    public void gameScreenStartsTheAdLibraryFromTheBundledConfig() {
        startGame();
        assertTrue(logged("FlurryAgent", "启动应用进程"));
        assertTrue(logged("Answers", "初始化完成"));
        // Version 11 arrives after the start, so the test polls for it.
        assertTrue(await(() -> AdConfigStore.getInstance(game).getAdConfigVersion() == 11));
    }

    @Test
    public void appStartsStatisticsPushSdkHelpersAndListeners() throws Exception {
        // There is no startGame here: these calls happen when the application is created.
        assertTrue(logged("FlurryAgent", "init apiKey=" + BuildConfig.FLURRY_ID));
        assertTrue(logged("FlurryAgent", "event 推送初始化mobvista"));
        assertTrue(logged("SalmonSDK", "startSDK appId=" + BuildConfig.MV_APP_ID + " appKey=" + BuildConfig.MV_APP_KEY));
        assertTrue(logged("OptHelpr", "init app " + BuildConfig.FOTO_APP_ID));
        assertTrue(logged("FlurryAgent", "event OptHelpr {init=" + BuildConfig.FOTO_APP_ID + "}"));
        assertSame(RuntimeEnvironment.getApplication(),
                getStatic(com.fendedex.game.FBstatisticslib.FBLogUtil.class, "applicationContext"));
        com.fendedex.game.FBstatisticslib.FBLogUtil.FBLogUtil("level_up");
        assertTrue(logged("AppEventsLogger", "event level_up (" + BuildConfig.APPLICATION_ID + ")"));
        Field listener = AdCallbackManager.class.getDeclaredField("listener");
        listener.setAccessible(true);
        assertNotNull(listener.get(AdCallbackManager.getInstance()));
    }

    @Test
    public void aSecondGameScreenDoesNotStartTheAdLibraryAgain() {
        startGame();
        gameController.pause().stop().destroy();
        // Built without resetting isAdInited, unlike restartGame, so the flag set by the first
        // screen holds.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        settle();
        // The init count and the local-config event stay at one, and the init event carries the
        // bundled version 10.
        assertEquals(1, AdConfigStore.getInstance(game).getInitCount());
        assertEquals(1, logs("Answers").stream().filter(m -> m.contains("adlib_广告库使用本地配置-1.0.7--config:10")).count());
        assertTrue(logs("Answers").stream().anyMatch(m -> m.startsWith("custom adlib_初始化完成") && m.contains("config_version=10")));
    }
}
