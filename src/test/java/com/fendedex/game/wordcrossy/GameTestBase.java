/*
 * Shared Robolectric base. A static block starts the ad config server once per class loader and
 * publishes its URL as the adlib.api_url system property. startGame brings the game screen up, and
 * settle and await pump the main looper while worker threads post back. logs and logged read
 * ShadowLog by tag, so tests assert on what the app logged. setStatic and getStatic reach private
 * statics, which clearSingletons uses after every test to give the next one fresh app state.
 */
package com.fendedex.game.wordcrossy;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.brinedor.adlib.ADManager;

import adserver.AdConfigServer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import standin.StandIn;
import unnamed.AdCallbackManager;
import unnamed.AdConfigStore;
import unnamed.AdDataStatistics;
import unnamed.AdPool;
import unnamed.EventLogger;
import unnamed.NetUtil;

/**
 * Runs the app as Android would under Robolectric: GameApplication is created for every test, the
 * game screen is started from it, and the stand-in ad config server answers on 127.0.0.1. The
 * app's singletons outlive a test in Robolectric's class loader, so they are cleared after each.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected static AdConfigServer server;

    static {
        try {
            // A static initializer cannot throw checked exceptions, so any failure is wrapped. The
            // class then fails to initialize, and none of its tests run.
            server = AdConfigServer.start(0, new File("stubs/adserver/ads-data.json"), new File("target/test-records.txt"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // The property is set before any test builds the app, so the app created later can read
        // this server's URL.
        System.setProperty("adlib.api_url", server.baseUrl());
    }

    protected ActivityController<UnityPlayerActivity> gameController;
    protected UnityPlayerActivity game;

    protected UnityPlayerActivity startGame() {
        // setup() runs create, start, post-create, resume and visible, so the screen is fully up
        // before settle drains what its start posted.
        gameController = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        game = gameController.get();
        settle();
        return game;
    }

    /** Lets the main looper run the answers that the stand-ins and worker threads post. */
    protected static void settle() {
        // Eight rounds of idling and 15 ms sleeps give background threads about 120 ms to post.
        // The final idle runs whatever arrived during the last sleep; longer chains go through
        // await.
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(15);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (at most 5 s). */
    protected static boolean await(BooleanSupplier condition) {
        // The deadline is checked only after the condition is false, so a condition that already
        // holds returns true at once. Each round idles the looper before checking again, so posted
        // work can make the condition true.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            sleep(15);
        }
        return true;
    }

    protected static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The sleep simply ends early; restoring the interrupt flag keeps the interruption
            // visible to callers.
            Thread.currentThread().interrupt();
        }
    }

    /** The messages a tag logged, e.g. "Answers" (logFabricEvent) or "FlurryAgent" (logEvent). */
    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Matching is by substring, so "1.0.7" matches any message that contains it. A tag with no
     * messages gives false.
     */
    protected static boolean logged(String tag, String text) {
        for (String message : logs(tag)) {
            if (message.contains(text)) {
                return true;
            }
        }
        return false;
    }

    protected static void setStatic(Class<?> cls, String name, Object value) {
        try {
            // getDeclaredField sees only fields declared on cls itself, not inherited ones. Any
            // lookup or access failure becomes an IllegalStateException so the test fails at once.
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    protected static Object getStatic(Class<?> cls, String name) {
        try {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void clearSingletons() {
        // A dropped AdDataStatistics saves its open records in finalize(), through a store of this
        // test's context that could then become the next test's singleton.
        Object statistics = getStatic(AdDataStatistics.class, "instance");
        // Emptying the records list in place leaves that finalizer nothing to save once the
        // instance is dropped below.
        if (statistics != null) {
            try {
                Field records = AdDataStatistics.class.getDeclaredField("records");
                records.setAccessible(true);
                ((List<?>) records.get(statistics)).clear();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // The Volley queue is stopped before its field is cleared, so its worker threads stop
        // delivering responses into the next test.
        RequestQueue queue = (RequestQueue) getStatic(NetUtil.class, "queue");
        if (queue != null) {
            queue.stop();
        }
        setStatic(NetUtil.class, "queue", null);
        setStatic(ADManager.class, "instance", null);
        setStatic(AdConfigStore.class, "instance", null);
        setStatic(AdDataStatistics.class, "instance", null);
        setStatic(AdCallbackManager.class, "instance", null);
        setStatic(EventLogger.class, "instance", null);
        AdPool.clearPool();
        // No-fill is switched off because some tests turn it on, and later tests expect ads to
        // load.
        StandIn.setNoFill(false);
        for (String name : new String[]{"adcolonyProbability", "rewardVideoMaxTimes", "rewardVideoInterval",
                "rewardVideoShowTimesOfToday", "rewardVideoDate"}) {
            setStatic(DataUtil.class, name, -1);
        }
        setStatic(DataUtil.class, "adcolonyProbability", -1f);
        setStatic(DataUtil.class, "lastRewardVideoShowTime", 0L);
        setStatic(DataUtil.class, "gameLevel", 0);
        ((Map<?, ?>) getStatic(DataUtil.class, "fbStyle1CountMap")).clear();
        // Both FBLogUtil classes, the game's and FBstatisticslib's, keep their own flag, so both
        // are reset.
        setStatic(FBLogUtil.class, "initalized", false);
        setStatic(com.fendedex.game.FBstatisticslib.FBLogUtil.class, "initalized", false);
    }
}
