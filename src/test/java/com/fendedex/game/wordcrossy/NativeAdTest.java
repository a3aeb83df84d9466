/*
 * Tests loadNativeAd and showNativeAd through listeners that record into got. A load yields
 * NativeAdProxy objects or Integer error codes. A show yields BaseNativeAdView instances added to
 * the screen, or codes. Each helper clears got, makes the call and settles the looper before the
 * caller reads it. Tests compare texts, click listeners and click logs with what each platform's
 * default view should show.
 */
package com.fendedex.game.wordcrossy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brinedor.adlib.R;
import com.brinedor.adlib.common.NativeAdDisplayHelper;
import com.brinedor.adlib.common.NativeAdLoadListener;
import com.brinedor.adlib.nativead.NativeAdProxy;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.ui.views.BaseNativeAdView;
import com.mopub.nativeads.ViewBinder;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import standin.StandIn;
import unnamed.AdPool;
import unnamed.NativeAdObject;

/** Job 14: loadNativeAd and showNativeAd on every native platform; the rules they rest on. */
public class NativeAdTest extends AdLibTestBase {
    /** What a call delivered: proxies or views, and failure codes. */
    private final List<Object> got = new ArrayList<>();

    private List<Object> load(String location) {
        // got is shared, so each call wipes what the previous one returned; a test that needs both
        // results copies the list first.
        got.clear();
        ads().loadNativeAd(location, new NativeAdLoadListener() {
            public void onFailed(int error, String msg) {
                got.add(error);
            }

            public boolean onLoaded(NativeAdProxy ad) {
                // List.add always returns true here, so onLoaded always answers true.
                return got.add(ad);
            }
        });
        settle();
        return got;
    }

    private List<Object> show(String location, Context context) {
        got.clear();
        ads().showNativeAd(location, new NativeAdDisplayHelper() {
            public void onFailed(int error, String msg) {
                got.add(error);
            }

            public Context getContext() {
                return context;
            }

            public int getViewStyle(AdPlatform platform) {
                return 0;
            }

            public void onViewPrepared(BaseNativeAdView view) {
                // The view is attached to the content view before it is recorded, so tests can
                // click it and look up its children.
                content().addView(view);
                got.add(view);
            }
        });
        settle();
        return got;
    }

    private BaseNativeAdView shown(String location) {
        // Fails unless the show delivered exactly one item, which is then cast to a view.
        assertEquals(1, show(location, game).size());
        return (BaseNativeAdView) got.get(0);
    }

    @Test
    public void homeLoadsTheFacebookAdThenShowsTheAdMobViewOneDeliveryEachCall() {
        startGame();
        // home delivers one loaded ad, the FB entry, while the show below delivers the ADMOB view,
        // so the load and the show each used a different ad.
        assertEquals(1, load("home").size());
        assertEquals("Ad fb_native_home", ((NativeAdProxy) got.get(0)).getAdTitle());
        List<Object> loaded = new ArrayList<>(got);
        BaseNativeAdView view = shown("home");
        assertEquals("[Ad admob_native_home, Body of ad admob_native_home, Free, Store, Install]", texts(view).toString());
        // After 30 s of idling, got and the copied load result still hold one entry each. The
        // reloads behind the used ads never call back into listeners that already had their one
        // delivery.
        idle(30000); // the used ads reload; the calls' listeners hear nothing more
        assertEquals(1, got.size());
        assertEquals(1, loaded.size());
    }

    @Test
    public void everyPlatformShowsItsDefaultViewWithTheAdsTexts() throws Exception {
        startGame();
        // The binder for n_mp maps the layout's ids to title, text and call to action, and is set
        // before that location is shown.
        ads().setMopubViewBinder("n_mp", new ViewBinder.Builder(R.layout.mopub_native_ad_layout)
                .titleId(R.id.mopub_ad_content).textId(R.id.mopub_ad_title).callToActionId(R.id.mopub_ad_action).build());
        apply(ad("FB native_ad native_ad n_fb n_fb 1", ""), ad("ADMOB native_ad native_ad n_am n_am 1", ""),
                ad("DU native_ad native_ad n_du 40001 1", ""), ad("ALTA native_ad native_ad n_al n_al 1", ""),
                ad("FOTO native_ad native_ad n_fo n_fo 1", ""), ad("MOPUB native_ad native_ad n_mp n_mp 1", ""),
                ad("CMOBI native_ad native_ad n_cm n_cm 1", ""), ad("CMOBI native_ad native_ad_advance n_ca n_ca 1", ""));
        // Each pair is a location and the texts its default view shows, in view order. The DU,
        // ALTA, FOTO and MOPUB views show sponsor lines naming the placement, app or unit.
        String[][] expected = {{"n_fb", "[Ad n_fb, Sponsored by n_fb, AdChoices, Body of ad n_fb, Install]"},
                {"n_am", "[Ad n_am, Body of ad n_am, Free, Store, Install]"},
                {"n_du", "[Ad 40001, Sponsored content for placement 40001, Install]"},
                {"n_al", "[Ad n_al, Sponsored content for placement n_al, install]"},
                {"n_fo", "[Ad YOUR_FOTO_APP_ID, Sponsored content for app YOUR_FOTO_APP_ID, Install]"},
                {"n_mp", "[Sponsored content for ad unit n_mp, Ad n_mp, Install]"}};
        for (String[] e : expected) assertEquals(e[0], e[1], texts(shown(e[0])).toString());
        // The CMOBI native_ad view shows only its title. The native_ad_advance view at n_ca shows
        // three texts and reports a click on its first inner child.
        assertEquals("[Ad n_cm]", texts(shown("n_cm")).toString());
        BaseNativeAdView advance = shown("n_ca");
        assertEquals("[Ad n_ca, Sponsored content for slot n_ca, Install]", texts(advance).toString());
        ((ViewGroup) advance.getChildAt(0)).getChildAt(0).performClick();
        assertTrue(logged("Answers", "n_ca**clicked**"));

        idle(1000); // AdMob's next load brings a content ad
        assertEquals("[Ad n_am, Body of ad n_am, Advertiser of n_am, Open]", texts(shown("n_am")).toString());
        NativeAdProxy mopub = (NativeAdProxy) load("n_mp").get(0);   // the game's own view takes MoPub's clicks
        View own = new View(game);
        mopub.registerViewForInteraction(own);
        own.performClick();
        assertTrue(logged("Answers", "n_mp**clicked**"));
    }

    @Test
    public void clickAreaFailureCodesAndOneDeliveryWithCacheLow() throws Exception {
        startGame();
        // The click_area extension at ca limits clicks to title and action, leaving content and
        // icon without listeners. At all, without the extension, the content is clickable too.
        apply(ad("DU native_ad native_ad ca 40002 1", "\"extension\":{\"click_area\":[\"title\",\"action\"]}"),
                ad("DU native_ad native_ad all 40003 1", ""), ad("FB native_ad native_ad two n_t1 2", ""),
                ad("ADMOB native_ad native_ad two n_t2 1", ""), rule("sys_enable_cache_low_ad", null, "value", "\"true\""));
        BaseNativeAdView area = shown("ca");
        assertTrue(area.findViewById(R.id.home_fm_ad_title).hasOnClickListeners());
        assertTrue(area.findViewById(R.id.home_fm_ad_action).hasOnClickListeners());
        assertFalse(area.findViewById(R.id.home_fm_ad_content).hasOnClickListeners());
        assertFalse(area.findViewById(R.id.home_fm_ad_icon).hasOnClickListeners());
        area.findViewById(R.id.home_fm_ad_title).performClick();
        assertTrue(logged("Answers", "adlib_ad_baidu_native_40002**clicked**"));
        assertTrue(shown("all").findViewById(R.id.home_fm_ad_content).hasOnClickListeners());

        // two holds FB at priority 2 and ADMOB at 1. Even with cache-low on, the load delivers one
        // ad, the FB one.
        assertEquals(1, load("two").size());
        assertEquals(AdPlatform.fb, ((NativeAdProxy) got.get(0)).getAdPlatform());

        // A show with a null context fails with code 2 and delivers no view.
        assertEquals(List.of(2), show("all", null));
        // noView answers getAdPlatform with fb and every other method with null. The show at nv
        // then finds nothing to build a view from and reports code 0.
        NativeAdProxy noView = (NativeAdProxy) Proxy.newProxyInstance(NativeAdProxy.class.getClassLoader(),
                new Class<?>[]{NativeAdProxy.class}, (o, m, a) -> m.getName().equals("getAdPlatform") ? AdPlatform.fb : null);
        // The subclass reports itself valid and showable and skips handleNativeAd, so the show
        // reaches the proxy without any load.
        AdPool.addToPool(new NativeAdObject(null, new JSONObject("{\"location\":\"nv\",\"ad_kind\":\"native_ad\"}"), "t_") {
            public boolean isValid() {
                return true;
            }

            public boolean isCanShow() {
                return true;
            }

            public NativeAdProxy getNativeAdProxy() {
                return noView;
            }

            public void handleNativeAd() {
            }
        });
        assertEquals(List.of(0), show("nv", game));
    }

    @Test
    public void noFillLeavesEveryKindUnshownAndNativeCallersHearTheNetworksErrors() {
        // No fill is set before startGame, so even the first loads fail. Interstitials answer
        // false, nextScreen gives null, banners refuse, and native calls deliver only Integer
        // codes, among them 1001 and 3.
        StandIn.setNoFill(true);
        startGame();
        assertEquals(false, showInterstitial("level_end")[0]);
        assertEquals(false, showInterstitial("pause")[0]);
        assertNull(nextScreen());
        assertFalse(ads().showBanner("home"));
        assertFalse(ads().showBanner("bottom"));
        assertTrue(load("home").containsAll(List.of(1001, 3)));
        assertTrue(got.stream().allMatch(o -> o instanceof Integer));
        assertTrue(show("home", game).contains(1001));
        assertTrue(got.stream().allMatch(o -> o instanceof Integer));

        StandIn.setNoFill(false);
        apply(ad("ALTA native_ad native_ad al n_al 1", "\"preload\":false"));
        gameController.pause().stop().destroy();   // without a screen Altamob fails the load at once
        ads().loadAd("al");
        startGame();
        ads().loadAd("al");   // the failed load left the ad free to load again
        // The second load runs on worker threads, so await polls until the ad is ready.
        assertTrue(await(() -> ads().isReady("al")));
    }
}
