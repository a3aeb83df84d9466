/*
 * Tests, under Robolectric, how a native interstitial request at a location becomes a started
 * screen and how that screen behaves. showInterstitial reports whether anything was shown,
 * nextScreen takes the started intent, and open drives that activity so its views can be read. The
 * rows built by ad and fbAd choose which activity class a location uses. Their ui_style block
 * decides how the close buttons and the countdown behave. The helpers from AdLibTestBase share one
 * game instance, one clock and one log, so each test starts the game before making any calls.
 */
package com.fendedex.game.wordcrossy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.platforms.facebook.FbInterstitialAdActivity;
import com.fendedex.game.wordcrossy.ads.FbUIOneActivity;
import com.fendedex.game.wordcrossy.ads.WFbInterstitialNativeActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import unnamed.AdConfigStore;

/** Job 11: native interstitials, their screens and the app's Facebook screens. */
public class NativeInterstitialTest extends AdLibTestBase {
    private static final String FBUI = FbUIOneActivity.class.getName(), WFB = WFbInterstitialNativeActivity.class.getName();

    /**
     * Asserts that the show call returned true and that the started screen is the expected class,
     * then returns a controller of the opened activity. A mismatch fails here, so callers need not
     * check the class again.
     */
    private static ActivityController<Activity> showAndOpen(String location, Class<?> screen) {
        assertEquals(true, showInterstitial(location)[0]);
        Intent intent = nextScreen();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(intent);
    }

    /**
     * The extension names a single activity class with probability 1, so that class is always
     * chosen. The ui_style is enabled for version 1.0.7, allows one styled show a day and closes
     * on Home. The style argument adds the per-test close settings and must be valid JSON members
     * with no trailing comma.
     */
    private static String fbAd(String location, String id, String screen, String style) {
        return ad("FB interstitial interstitial_native " + location + " " + id + " 1",
                "\"extension\":{\"interstitial_activity\":[{\"class_name\":\"" + screen + "\",\"probability\":1}],"
                + "\"ui_style\":{\"enable_versions\":[\"1.0.7\"],\"condition\":{},\"start_level\":0,"
                + "\"max_of_day\":1,\"home_close\":true," + style + "}}");
    }

    /**
     * Throws if the activity has no view with this id, because findViewById then returns null.
     */
    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Counts the visible close buttons among the three; the style tests expect exactly 1 or 0.
     */
    private static int closeButtonsShown(Activity a) {
        int n = 0;
        for (int id : new int[]{R.id.btn_close1, R.id.btn_close2, R.id.btn_close3}) n += shown(a, id) ? 1 : 0;
        return n;
    }

    @Test
    public void pauseOpensFacebookAdMobDuAltamobScreensAndAClosedScreenReloadsItsAd() {
        startGame();
        assertEquals(true, showInterstitial("pause")[0]);
        Intent fb = nextScreen();
        // The Facebook native row may open either of the app's two screens, so only membership in
        // that pair is checked.
        assertTrue(List.of(FBUI, WFB).contains(fb.getComponent().getClassName()));
        ActivityController<Activity> fbScreen = open(fb);
        // Texts are read in tree order, and the first four are the title, the choices mark, the
        // body and the action button.
        assertEquals(List.of("Ad fb_interstitial_native_pause", "AdChoices", "Body of ad fb_interstitial_native_pause",
                "Install"), texts(fbScreen.get().getWindow().getDecorView()).subList(0, 4));
        String[][] others = {{"admob.AdMobInterstitialAdActivity", "Ad admob_interstitial_native_pause"},
                {"baidu.DuInterstitialAdActivity", "Ad 10002"},
                {"altamob.AltamobInterstitialAdActivity", "Ad alta_interstitial_native_pause"}};
        // Each further show at pause moves on to the next configured platform in turn, each on its
        // library's own screen with its own ad text.
        for (String[] o : others) {
            assertEquals(true, showInterstitial("pause")[0]);
            Intent next = nextScreen();
            assertEquals("com.brinedor.adlib.platforms." + o[0], next.getComponent().getClassName());
            assertTrue(texts(open(next).get().getWindow().getDecorView()).contains(o[1]));
        }
        // Once all four platforms have been used, nothing is left to show at pause.
        assertEquals(false, showInterstitial("pause")[0]);

        // Closing the Facebook screen drops its native ad proxy from the store and logs a
        // dismissal. Pause then stays not ready until a reload completes within the 30 seconds of
        // idle time.
        fbScreen.get().finish();
        fbScreen.pause().stop().destroy();
        settle();
        assertNull(AdConfigStore.getInstance(game).getNativeAdProxy(fb.getStringExtra("adlib_native_ad_id")));
        assertTrue(logged("Answers", "adlib_ad_fb_interstitial_native_fb_interstitial_native_pause**dismissed**"));
        assertFalse(ads().isReady("pause"));
        idle(30000);
        assertTrue(ads().isReady("pause"));
        assertEquals(true, showInterstitial("pause")[0]);
        assertTrue(List.of(FBUI, WFB).contains(nextScreen().getComponent().getClassName()));
    }

    @Test
    public void screenIsTheExtensionsThenTheRegisteredThenThePlatformsOwnAndTheBlendFollowsItsProbability() {
        startGame();
        // Five rows are applied: one with no extension, one whose screen is registered later, and
        // one naming FbUIOneActivity in its extension. The last two are blend rows, whose
        // probability of 1 or 0 picks the native or the plain interstitial form.
        apply(ad("FB interstitial interstitial_native own n_own 1", ""),
                ad("FB interstitial interstitial_native reg n_reg 1", ""),
                fbAd("ext", "n_ext", FBUI, "\"no_close_probability\":0"),
                ad("FB interstitial interstitial_blend bn b_nat 1", "\"probability\":1"),
                ad("FB interstitial interstitial_blend bi b_int 1", "\"probability\":0"));
        showAndOpen("own", FbInterstitialAdActivity.class);
        ActivityController<Activity> blend = showAndOpen("bn", FbInterstitialAdActivity.class);
        assertTrue(texts(blend.get().getWindow().getDecorView()).contains("Ad b_nat"));
        // With probability 0 the blend shows as a plain interstitial, so no screen is started, but
        // a shown event is still logged.
        assertEquals(true, showInterstitial("bi")[0]);
        assertNull(nextScreen());
        assertTrue(logged("Answers", "adlib_ad_facebook_interstitial_blend_inter_b_int**shown**"));

        // The registration comes after the own row was shown, so it only affects later shows. The
        // ext row still opens its extension's class rather than the registered one.
        ads().registerNativeInterstitialActivity(AdPlatform.fb, WFbInterstitialNativeActivity.class);
        showAndOpen("reg", WFbInterstitialNativeActivity.class);
        showAndOpen("ext", FbUIOneActivity.class);
    }

    @Test
    public void fbUiOneNoCloseStyleIgnoresBackClosesOnHomeAndIsLimitedByMaxOfDayDelayedStyleCountsDown() {
        startGame();
        apply(fbAd("st1", "n_st1", FBUI, "\"no_close_probability\":1"),
                fbAd("st2", "n_st2", FBUI, "\"delay_close_probability\":1,\"down_count\":3,\"close_delay\":3000"));
        // With no_close_probability at 1, exactly one close button is visible and there is no
        // countdown.
        ActivityController<Activity> c = showAndOpen("st1", FbUIOneActivity.class);
        Activity a = c.get();
        assertTrue(shown(a, R.id.btn_close1));
        assertEquals(1, closeButtonsShown(a));
        assertFalse(shown(a, R.id.close_time));
        // Back is ignored on this style. The show is still counted once toward max_of_day under
        // the key made of location, fb and id.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals(1, DataUtil.getStyle1Count(a, "st1_fb_n_st1"));
        // ACTION_CLOSE_SYSTEM_DIALOGS is what the system sends when Home is pressed. Because
        // home_close is true, the screen finishes once it goes through pause and resume.
        a.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        settle();
        c.pause().resume();
        assertTrue(a.isFinishing());
        c.pause().stop().destroy();
        idle(1000);

        a = showAndOpen("st1", FbUIOneActivity.class).get(); // style 1 was shown max_of_day times today
        assertEquals(1, closeButtonsShown(a));
        // The daily limit of 1 is reached, so back now closes the screen and the count stays at 1.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(1, DataUtil.getStyle1Count(a, "st1_fb_n_st1"));

        // With down_count 3, the counter first reads "3" and no button shows. After 1000 ms it
        // reads "2", and by 3000 ms, the close_delay, the counter is hidden and one button
        // appears.
        a = showAndOpen("st2", FbUIOneActivity.class).get();
        TextView count = a.findViewById(R.id.close_time);
        assertEquals("3", count.getText().toString());
        assertEquals(0, closeButtonsShown(a));
        idle(1000);
        assertEquals("2", count.getText().toString());
        idle(2000);
        assertFalse(shown(a, R.id.close_time));
        assertEquals(1, closeButtonsShown(a));
        // Clicks whichever close button is visible, since the test does not fix which of the three
        // that is.
        for (int id : new int[]{R.id.btn_close1, R.id.btn_close2, R.id.btn_close3}) {
            if (shown(a, id)) a.findViewById(id).performClick();
        }
        assertTrue(a.isFinishing());
    }

    @Test
    public void wfbDelayedCloseIgnoresBackUntilItsButtonShowsAndNoCloseShowsNone() {
        startGame();
        // Row w2 always takes the delayed-close style with a count of 2 over 2000 ms, and row w1
        // always takes the no-close style.
        apply(fbAd("w2", "n_w2", WFB,
                        "\"no_close_probability\":0,\"delay_close_probability\":1,\"down_count\":2,\"close_delay\":2000"),
                fbAd("w1", "n_w1", WFB, "\"no_close_probability\":1,\"delay_close_probability\":0"));
        Activity a = showAndOpen("w2", WFbInterstitialNativeActivity.class).get();
        assertEquals("2", ((TextView) a.findViewById(R.id.close_time)).getText().toString());
        // Back is ignored while the count runs, then closes the screen once the button shows.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        idle(2000);
        assertFalse(shown(a, R.id.close_time));
        assertEquals(1, closeButtonsShown(a));
        a.onBackPressed();
        assertTrue(a.isFinishing());

        a = showAndOpen("w1", WFbInterstitialNativeActivity.class).get();
        // Even after 3000 ms the no-close style shows no button.
        idle(3000);
        assertEquals(0, closeButtonsShown(a));
    }
}
