/*
 * Robolectric tests of the ADManager facade in a running game. A disabled library must refuse
 * every call and stay disabled across a restart. Readiness and the AdShowListener must follow
 * loads, shows and clicks. Registered banner views, interstitial screens and a replaced EventLog
 * must take effect.
 */
package com.fendedex.game.wordcrossy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brinedor.adlib.ADManager;
import com.brinedor.adlib.R;
import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.common.AdShowListener;
import com.brinedor.adlib.event.EventLog;
import com.brinedor.adlib.nativead.NativeAdProxy;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.ui.BaseInterstitialActivity;
import com.brinedor.adlib.ui.views.BaseNativeBannerView;
import com.fendedex.game.wordcrossy.ads.FbUIOneActivity;
import com.fendedex.game.wordcrossy.ads.WFbInterstitialNativeActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import standin.StandIn;
import unnamed.AdPool;

/** Jobs 17 (ads on/off), 18 (isReady, loadAd, show listener) and 19 (extension points). */
public class AdCallsTest extends AdLibBase {
    /**
     * Registers the whole view for interaction, so the proxy owns its clicks. The test only checks
     * that the shown banner is of this class.
     */
    public static class TestBannerView extends BaseNativeBannerView {
        public TestBannerView(Context context) {
            super(context);
        }

        @Override
        public void displayNativeAd(NativeAdProxy proxy) {
            proxy.registerViewForInteraction(this);
        }
    }

    /**
     * Shows no layout and no ad; only its class name is compared with the started screen.
     */
    public static class TestInterstitialActivity extends BaseInterstitialActivity {
        @Override
        protected int getLayoutId() {
            return 0;
        }

        @Override
        protected void displayAdView(NativeAdProxy adProxy, int orientation) {
        }
    }

    /**
     * Assumes the banner is the content view's last child.
     */
    View banner() {
        ViewGroup content = game.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    String nextScreen() {
        // getNextStartedActivity removes the intent it returns, so two calls read two successive
        // starts.
        return shadowOf(game).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void disabledAdsDropEveryCallAndStayOffAfterTheNextStart() {
        startGame();
        ADManager m = ADManager.getInstance();
        // Ads are disabled before any call, so each call below must be refused.
        m.setAdEnable(false);
        List<Boolean> results = new ArrayList<>();
        m.showInterstitial("level_end", results::add);
        m.showBanner("home", results::add);
        m.showBanner(game, "home", results::add);
        m.showBanner((ViewGroup) game.findViewById(android.R.id.content), "home", results::add);
        assertFalse(m.isReady("level_end"));
        assertFalse(m.showVideoAd("reward", null));
        m.loadAd("level_end");
        m.loadNativeAd("home", null);
        m.showNativeAd("home", null);
        m.hideBanner();
        settle();
        // Each show call answers its callback once, with false.
        assertEquals(List.of(false, false, false, false), results);
        for (String call : new String[]{"showInterstitial:", "showBanner:", "isReady:", "showVideoAd:", "loadAd:",
                "loadNativeAd:", "showNativeAd:", "hideBanner:"}) {
            // Every refused call is logged to Answers under the adlib_call_manager_fail_ prefix
            // followed by the method name.
            assertTrue(call, logged("Answers", "adlib_call_manager_fail_" + call));
        }
        // Only the game's own view remains, so no banner or overlay was added.
        assertEquals(1, game.<ViewGroup>findViewById(android.R.id.content).getChildCount());

        // A stored record batch from before the restart must be uploaded exactly once, even though
        // ads stay off.
        storeRecords("{\"app\":\"x\",\"data\":[]}");
        int uploads = server.recordCount();
        restartGame();
        assertFalse(ADManager.getInstance().isAdEnable());
        // The disabled-library message shows that init stopped early, and an empty AdPool confirms
        // that no ads were loaded.
        assertTrue(logged("DefaultEventLog", "adlib_广告库禁用，初始化停止"));
        assertTrue(AdPool.isEmpty());
        assertTrue(await(() -> server.recordCount() == uploads + 1));
    }

    @Test
    public void readinessLoadsAndTheShowListenerFollowTheAds() {
        StandIn.setNoFill(true);
        startGame();
        ADManager m = ADManager.getInstance();
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        m.setAdShowListener(new AdShowListener() {
            public void onAdReady(AdPlatform p, AdKind k, String l) { events.add("ready " + p + " " + l); }
            public void onAdShow(AdPlatform p, AdKind k, String l) { events.add("show " + p + " " + k + " " + l); }
            public void onAdClicked(AdPlatform p, AdKind k, String l, int sum) { events.add("click " + p + " " + l + " " + sum); }
            public void onAdDismissed(AdPlatform p, AdKind k, String l) { events.add("dismiss " + p + " " + k + " " + l); }
        });
        // Both a configured location and an unknown one report not ready while no fill is set.
        assertFalse(m.isReady("level_end"));
        assertFalse(m.isReady("nowhere"));
        StandIn.setNoFill(false);
        m.loadAd("level_end");
        m.loadAd("bottom");
        m.loadAd("nowhere");
        // level_end is served by admob and bottom by fb, as the ready events name them.
        assertTrue(await(() -> events.contains("ready admob level_end") && events.contains("ready fb bottom")));
        assertTrue(m.isReady("level_end"));
        m.showInterstitial("level_end");
        settle();
        // Showing the interstitial must report both its show and its dismissal during settle.
        assertTrue(events.toString(), events.containsAll(List.of("show admob interstitial level_end", "dismiss admob interstitial level_end")));
        assertTrue(m.showBanner(game, "bottom"));
        View title = banner().findViewById(R.id.banner_ad_title);
        // performClick returns true only when a listener handled the click, so both clicks reached
        // the banner's registered title view.
        assertTrue(title.performClick() && title.performClick());
        // The click count passed to the listener grows per click on the same ad: 1, then 2.
        assertTrue(events.toString(), events.containsAll(List.of("click fb bottom 1", "click fb bottom 2")));
        m.hideBanner();
    }

    @Test
    public void registeredClassesServeAdsWhoseExtensionNamesNoneAndEventsGoToTheNewLog() {
        startGame();
        ADManager m = ADManager.getInstance();
        // fb banners use TestBannerView, and both platforms get TestInterstitialActivity for
        // native interstitials.
        m.registerNativeBannerView(AdPlatform.fb, TestBannerView.class);
        m.registerNativeInterstitialActivity(AdPlatform.fb, TestInterstitialActivity.class);
        m.registerNativeInterstitialActivity(AdPlatform.admob, TestInterstitialActivity.class);
        awaitAds("bottom", 1);
        assertTrue(m.showBanner(game, "bottom"));
        // Proves that the registration took effect for fb banners.
        assertTrue(banner() instanceof TestBannerView);
        m.hideBanner();
        awaitAds("pause", 2);
        m.showInterstitial("pause");   // Facebook's entry names its screens
        settle();
        String screen = nextScreen();
        // Either Facebook screen is accepted, so the assertion does not depend on which one the
        // entry names.
        assertTrue(screen, screen.equals(FbUIOneActivity.class.getName()) || screen.equals(WFbInterstitialNativeActivity.class.getName()));
        m.showInterstitial("pause");   // AdMob's names none
        settle();
        // So the registered class is the one started.
        assertEquals(TestInterstitialActivity.class.getName(), nextScreen());

        List<String> events = new ArrayList<>();
        // Replaces the event sink; the calls after this must reach the new log and not Answers.
        m.updateEventLog(new EventLog() {
            public void event(String s) { events.add(s); }
            public void event(String s, String k, String v) { events.add(s + " " + k + "=" + v); }
            public void event(String s, Map<String, String> p) { events.add(s + " " + p); }
        });
        m.isReady("home");
        // One isReady call produces a keyed event and then a name-only event, in that order.
        assertEquals(List.of("adlib_call_manager_isReady: location=home", "adlib_call_manager_isReady:home"), events);
        assertFalse(logged("Answers", "call_manager_isReady:home"));
        // An adlib_version attribute carrying the current version must have been logged to
        // Answers.
        assertTrue(logged("Answers", "adlib_version=" + m.getVersion()));
    }
}
