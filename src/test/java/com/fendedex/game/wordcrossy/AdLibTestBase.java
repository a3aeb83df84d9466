/*
 * These helpers let ad library tests drive the library's controller directly and control time.
 * apply feeds entries built by ad and rule to the controller, which is taken by reflection. settle
 * and idle move the main looper's clock, while real sleeps give worker threads time.
 * showInterstitial, nextScreen and open cover interstitials and the screens they start, and texts
 * reads what banners put on screen.
 */
package com.fendedex.game.wordcrossy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinedor.adlib.ADManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import unnamed.AdLibController;

/** Calls shared by the ad library tests: own configs, the clock, screens and shown texts. */
abstract class AdLibTestBase extends GameTestBase {
    static ADManager ads() {
        return ADManager.getInstance();
    }

    /**
     * Reads ADManager's private controller field from the singleton; a missing field or wrong type
     * fails the test at once.
     */
    static AdLibController controller() {
        try {
            Field f = ADManager.class.getDeclaredField("controller");
            f.setAccessible(true);
            return (AdLibController) f.get(ads());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** An "ad" entry: "PLATFORM ad_kind platform_ad_kind location id priority" plus raw JSON fields. */
    static String ad(String spec, String more) {
        String[] p = spec.split(" ");
        return String.format("{\"key\":\"ad\",\"platform\":\"%s\",\"ad_kind\":\"%s\",\"platform_ad_kind\":\"%s\","
                + "\"location\":\"%s\",\"id\":\"%s\",\"priority\":%s,\"preload\":true,\"cache_interval\":1000%s}",
                p[0], p[1], p[2], p[3], p[4], p[5], more.isEmpty() ? "" : "," + more);
    }

    /**
     * The value goes in raw, so a string needs its own quotes, and a null location leaves the
     * field out. E.g. rule("sys_location_delay", "lx", "delay", "300") gives
     * {"key":"sys_location_delay","location":"lx","delay":300}.
     */
    static String rule(String key, String location, String field, String value) {
        return String.format("{\"key\":\"%s\"%s,\"%s\":%s}", key,
                location == null ? "" : ",\"location\":\"" + location + "\"", field, value);
    }

    static void apply(String... entries) {
        try {
            // Goes to the controller directly, not through init, so no bundled config or version
            // check takes part.
            controller().applyConfig(new JSONArray("[" + String.join(",", entries) + "]"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        settle();
    }

    /**
     * Lets posted answers run. The clock moves on a frame each round: while a screen is open, its frames hold
     * back the looper's other messages until their time comes.
     */
    protected static void settle() {
        // Eight rounds move the clock 128 ms, and each real 15 ms sleep gives worker threads time
        // to post their answers.
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            sleep(15);
        }
    }

    /** Moves the clock on (delayed posts run), then lets posted answers run. */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        settle();
    }

    /** showInterstitial as the game calls it; the listener's answer, or null when none came yet. */
    static Boolean[] showInterstitial(String location) {
        // The one-slot array lets the lambda store the answer.
        Boolean[] result = {null};
        ads().showInterstitial(location, r -> result[0] = r);
        settle();
        return result;
    }

    static Intent nextScreen() {
        // Robolectric's getNextStartedActivity hands out each started intent once, so a second
        // call gives the next one or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens a started screen as Android would; its animation may run for ever, so frames follow the clock. */
    @SuppressWarnings("unchecked")
    static ActivityController<Activity> open(Intent intent) {
        // With the choreographer paused, frames come only when the clock moves, one every 16 ms.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        try {
            Class<Activity> cls = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<Activity> ctl = Robolectric.buildActivity(cls, intent).setup();
            settle();
            return ctl;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    ViewGroup content() {
        return game.findViewById(android.R.id.content);
    }

    /** The texts of the shown TextViews under a view, in tree order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // An invisible view hides its whole subtree, and empty texts are skipped.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
