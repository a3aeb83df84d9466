/*
 * Drives the app as a scripted session on the test thread. It launches the game, then for every
 * call it drains the main looper and opens and closes each screen the call started. It also closes
 * the game screen if that screen is finishing. The counters logsShown and notesShown hold how much
 * output has already been printed, so each report shows only new log lines and notifications. Work
 * posted from background threads is picked up through short real sleeps between looper runs.
 */
package com.fendedex.game.wordcrossy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinedor.adlib.ADManager;
import com.brinedor.adlib.common.NativeAdDisplayHelper;
import com.brinedor.adlib.common.NativeAdLoadListener;
import com.brinedor.adlib.common.VideoAdPlayListener;
import com.brinedor.adlib.nativead.NativeAdProxy;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.ui.views.BaseNativeAdView;

import adserver.AdConfigServer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AdConfigStore;

/**
 * The README's start command: {@code mvn -q test -Dtest=StartApp -Dcalls="showInterstitial:level_end back ..."}.
 * Plays the Android host: starts the stand-in ad config server on 127.0.0.1, launches the game screen from the
 * launcher intent (Robolectric has created GameApplication first), makes each call as the Unity scripts would, lets
 * the main looper run, opens and closes the screens a call started, and prints results, screens, notifications and
 * the app's log. The class name is outside surefire's default patterns, so a plain {@code mvn test} skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /** Log tags of the host (Robolectric and the framework), not of the app. */
    private static final List<String> HOST_TAGS = List.of("LifecycleMonitor", "OverlayConfig", "WindowOnBackDispatcher");
    /**
     * Robolectric runs queued main-thread work only when this looper is idled, which settle and
     * the launch wait do.
     */
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controller and activity of the game screen; run sets them once, and call and
     * openStartedScreens read them.
     */
    private ActivityController<? extends Activity> gameCtl;
    private Activity game;
    /**
     * Index of the next log entry and the next notification that has not yet been printed.
     */
    private int logsShown, notesShown;

    @Test
    public void run() throws Exception {
        // Port 0 lets the system pick a free port, which baseUrl then reports.
        AdConfigServer server = AdConfigServer.start(0, new File("stubs/adserver/ads-data.json"),
                new File("target/adserver-records.txt"));
        try {
            // Points the ad library at this server before launch; the wait below expects the first
            // request to arrive there.
            System.setProperty("adlib.api_url", server.baseUrl());
            // Frames come with the clock (60 a second), so a screen that animates for ever does not stall the looper.
            ShadowChoreographer.setPaused(true);
            ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
            say("ad config server " + server.baseUrl());
            showLogs("app start");
            AdConfigStore store = AdConfigStore.getInstance(app);
            // The version is read before launch so the report can show it change once the online
            // answer is saved.
            int stored = store.getAdConfigVersion();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            say("launch " + launch.getComponent().getClassName());
            // setup takes the activity through create, start and resume and makes its window
            // visible, as a real launch would.
            gameCtl = Robolectric.buildActivity(activityClass(launch), launch).setup();
            game = gameCtl.get();
            // Waits up to 10 seconds of real time for the server's first request, idling the
            // looper every 20 ms so main-thread callbacks still run meanwhile. After the timeout
            // it carries on anyway.
            for (long end = System.currentTimeMillis() + 10_000; server.requestCount() < 1 && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
                looper.idle();
            }
            settle();
            say("game screen shows: " + texts(game.getWindow().getDecorView()));
            say("stored config version: before launch " + stored + ", after launch and online answer "
                    + store.getAdConfigVersion() + " (used from the next start)");
            showLogs("launch");
            // Calls are split on whitespace. An empty property gives one empty string, which the
            // check skips.
            for (String call : System.getProperty("calls", "").trim().split("\\s+")) {
                if (!call.isEmpty()) call(call);
            }
        } finally {
            // The game is torn down only if it is not already destroyed, and the server is stopped
            // even when a call throws.
            if (gameCtl != null && !game.isDestroyed()) gameCtl.pause().stop().destroy();
            server.stop();
            say("server stopped; record uploads kept: " + server.recordCount() + " (target/adserver-records.txt)");
        }
    }

    private void call(String call) throws Exception {
        say("> " + call);
        // A call is a name, an optional argument and an optional third part, split on colons. For
        // example, "push:Hi:New words" gives [push, Hi, New words]. The limit of 3 keeps any
        // further colons inside the third part.
        String[] p = call.split(":", 3);
        String arg = p.length > 1 ? p[1] : null;
        ADManager m = ADManager.getInstance();
        // The screen text is captured before the call so that a change can be reported afterwards.
        String screen = game.isDestroyed() ? "" : texts(game.getWindow().getDecorView());
        Object result = "done";
        // Once the game screen is destroyed, only push still runs, because it needs nothing but
        // the application.
        if (game.isDestroyed() && !p[0].equals("push")) {
            result = "skipped: the game screen is closed";
        } else switch (p[0]) {
            case "showInterstitial": m.showInterstitial(arg, r -> say("  showInterstitial result: " + r)); break;
            case "showBanner": m.showBanner(arg, r -> say("  showBanner result: " + r)); break;
            case "hideBanner": m.hideBanner(); break;
            case "isReady": result = m.isReady(arg); break;
            case "loadAd": m.loadAd(arg); break;
            // The anonymous listener overrides nothing, so it keeps only the interface's default
            // behaviour.
            case "showVideoAd": result = m.showVideoAd(arg, new VideoAdPlayListener() { }); break;
            case "showExitView": m.showExitView(game, null); break;
            case "setAdEnable": m.setAdEnable(Boolean.parseBoolean(arg)); result = "isAdEnable " + m.isAdEnable(); break;
            case "back": game.onBackPressed(); result = "game screen finishing " + game.isFinishing(); break;
            case "push": push(arg, p.length > 2 ? p[2] : null); break;
            case "loadNativeAd":
                m.loadNativeAd(arg, new NativeAdLoadListener() {
                    public void onFailed(int error, String msg) { say("  loadNativeAd failed: " + error + " " + msg); }
                    public boolean onLoaded(NativeAdProxy ad) {
                        say("  loadNativeAd loaded " + ad.getAdPlatform() + ": title=" + ad.getAdTitle()
                                + " body=" + ad.getAdBody() + " action=" + ad.getAdAction());
                        return true;
                    }
                });
                break;
            case "showNativeAd":
                m.showNativeAd(arg, new NativeAdDisplayHelper() {
                    public void onFailed(int error, String msg) { say("  showNativeAd failed: " + error + " " + msg); }
                    public Context getContext() { return game; }
                    // Style 0 is requested for every platform.
                    public int getViewStyle(AdPlatform platform) { return 0; }
                    // The prepared native view is added over the game screen's content at full
                    // width, and its texts are printed.
                    public void onViewPrepared(BaseNativeAdView view) {
                        game.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        say("  showNativeAd view added: " + texts(view));
                    }
                });
                break;
            default: result = "unknown call";
        }
        settle();
        say("  returns " + result);
        // Runs after settle, so the intents the call started are already queued.
        openStartedScreens();
        if (!game.isDestroyed()) {
            // A game screen that is finishing, for example after back, is taken through destroy
            // here, so its teardown output lands in this call's report.
            if (game.isFinishing()) {
                gameCtl.pause().stop().destroy();
                settle();
                say("  game screen closed");
            } else if (!texts(game.getWindow().getDecorView()).equals(screen)) {
                say("  game screen shows: " + texts(game.getWindow().getDecorView()));
            }
        }
        showNotifications();
        showLogs(null);
    }

    /** A push message as the push service delivers it: the RECEIVE broadcast to the app's receiver. */
    private void push(String title, String content) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("title", title).putExtra("content", content);
        String permission = null;
        // The permission is taken from the app's own matching receiver, so the broadcast can reach
        // a receiver that requires one. When no receiver declares one, it is sent with null,
        // meaning no permission.
        for (ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            if (r.activityInfo.permission != null) permission = r.activityInfo.permission;
        }
        app.sendBroadcast(intent, permission);
    }

    /** Opens every screen started since the last look, shows it, then closes it as a user would. */
    private void openStartedScreens() throws Exception {
        Intent next;
        // Loops until no started intent is left, so screens started by the opened screens are
        // handled as well.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            // The game is paused while another screen is on top and resumed afterwards; a game
            // that is finishing or destroyed is left alone.
            boolean gameUp = !game.isDestroyed() && !game.isFinishing();
            if (gameUp) gameCtl.pause();
            ActivityController<? extends Activity> ctl = Robolectric.buildActivity(activityClass(next), next).setup();
            settle();
            Activity a = ctl.get();
            say("  opened " + a.getClass().getSimpleName() + (a.isFinishing() ? " (finished itself)" : "")
                    + " shows: " + texts(a.getWindow().getDecorView()));
            showLogs(null);
            // A screen that finished itself is not finished twice, but it still goes through
            // pause, stop and destroy.
            if (!a.isFinishing()) a.finish();
            ctl.pause().stop().destroy();
            if (gameUp) gameCtl.resume();
            settle();
            say("  closed " + a.getClass().getSimpleName());
        }
    }

    private void showNotifications() {
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // Only notifications posted since the last report are printed, and notesShown moves past
        // each one.
        for (; notesShown < all.size(); notesShown++) {
            Notification n = all.get(notesShown);
            // The tap target is read from the content PendingIntent's saved intent. It prints as
            // null when there is no intent or no component.
            Intent tap = n.contentIntent == null ? null : shadowOf(n.contentIntent).getSavedIntent();
            say("  notification: title=" + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " text="
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT) + " tap opens "
                    + (tap == null || tap.getComponent() == null ? null : tap.getComponent().getShortClassName()));
        }
    }

    private void showLogs(String when) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        // The heading is printed only for a named stage that has new entries; host tags are
        // skipped but still counted as shown.
        if (when != null && logsShown < logs.size()) say("log (" + when + "):");
        for (; logsShown < logs.size(); logsShown++) {
            ShadowLog.LogItem l = logs.get(logsShown);
            if (HOST_TAGS.contains(l.tag)) continue;
            // The log priority maps to one letter at index type minus 2, clamped to 0..5. For
            // example, Log.ERROR (6) gives index 4, which is 'E', and Log.VERBOSE (2) gives 'V'.
            say("  log " + "VDIWEA".charAt(Math.max(0, Math.min(5, l.type - 2))) + "/" + l.tag + ": " + l.msg);
        }
    }

    /** Lets the main looper run, with short real waits for work that background threads post to it. */
    private void settle() throws InterruptedException {
        // Eight rounds of 25 ms real sleep plus 250 ms of looper time give background threads time
        // to post. They also move the clock 2 seconds in all, so timers up to that length fire.
        for (int i = 0; i < 8; i++) {
            Thread.sleep(25);
            looper.idleFor(Duration.ofMillis(250));
        }
    }

    /**
     * Throws ClassNotFoundException for an unknown name and ClassCastException when the class is
     * not an Activity.
     */
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    /** The texts of the shown TextViews (and Buttons) under a view, in tree order. */
    private static String texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View v, List<String> out) {
        // An invisible or gone view ends the walk for its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out; Buttons are included because they extend TextView.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static void say(String line) {
        System.out.println(line);
    }
}
