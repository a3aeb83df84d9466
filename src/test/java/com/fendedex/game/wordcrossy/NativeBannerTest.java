/*
 * Checks native banners shown through showBanner: the view class built for each platform, its
 * texts, clicks, hiding and auto refresh. The helper hides the current banner and expects exactly
 * one new child on the content view, so each call proves the old banner left and the new one was
 * added last. ExtView and RegView are plain DefaultBannerView subclasses that reveal which source
 * chose the view class.
 */
package com.fendedex.game.wordcrossy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brinedor.adlib.nativead.NativeAdProxy;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.ui.views.BaseNativeBannerView;
import com.brinedor.adlib.ui.views.DefaultBannerView;

import org.junit.Test;

import standin.StandIn;

/** Job 13: native banners, their view classes and auto refresh. */
public class NativeBannerTest extends AdLibTestBase {
    public static class ExtView extends DefaultBannerView {
        public ExtView(Context c) {
            super(c);
        }
    }

    public static class RegView extends DefaultBannerView {
        public RegView(Context c) {
            super(c);
        }
    }

    /** Replaces the shown banner by the location's one and returns its view. */
    private View showBanner(String location) {
        // Hiding first keeps the child count steady, so a count of views + 1 and the child at
        // index views identify the new banner.
        ads().hideBanner();
        int views = content().getChildCount();
        assertTrue(ads().showBanner(location));
        assertEquals(views + 1, content().getChildCount());
        return content().getChildAt(views);
    }

    @Test
    public void bottomShowsFacebookDuAndCloudmobiNativeBanners() {
        startGame();
        StandIn.setNoFill(true); // a shown ad finds no new one, so the next call takes the next platform
        View fb = showBanner("bottom");
        // The FB banner is a plain DefaultBannerView, the DU one shows placement 10003, and the
        // CMOBI one uses a class whose simple name is DefaultBannerView2.
        assertEquals(DefaultBannerView.class, fb.getClass());
        assertEquals("[Ad fb_banner_native_bottom, Body of ad fb_banner_native_bottom, Install]", texts(fb).toString());
        View du = showBanner("bottom");
        assertEquals("[Ad 10003, Sponsored content for placement 10003, Install]", texts(du).toString());
        View cm = showBanner("bottom");
        assertEquals("DefaultBannerView2", cm.getClass().getSimpleName());
        assertEquals("[Ad cmobi_banner_native_bottom, Sponsored content for slot cmobi_banner_native_bottom, Install]",
                texts(cm).toString());
        ((ViewGroup) ((ViewGroup) cm).getChildAt(0)).getChildAt(0).performClick();
        assertTrue(logged("Answers", "cmobi_banner_native_bottom**clicked**"));
        ads().hideBanner();
        // hideBanner detaches the view, so it is left with no parent.
        assertEquals(null, cm.getParent());
    }

    @Test
    public void viewClassIsTheExtensionsThenTheRegisteredAndAutoRefreshSwapsInTheReloadedAd() {
        startGame();
        // RegView, registered for fb, is used where no native_banner_view extension names a class.
        // At vx, the extension's ExtView with probability 1 takes precedence.
        ads().registerNativeBannerView(AdPlatform.fb, RegView.class);
        apply(ad("FB banner banner_native vx nb_x 1", "\"extension\":{\"native_banner_view\":[{\"class_name\":\""
                        + ExtView.class.getName() + "\",\"probability\":1}]}"), ad("FB banner banner_native vr nb_r 1", ""),
                ad("FB banner banner_native ar nb_ar 1",
                        "\"extension\":{\"native_banner\":{\"auto_refresh\":true,\"period\":300}}"));
        assertEquals("[Ad nb_x, Body of ad nb_x, Install]", texts((ExtView) showBanner("vx")).toString());
        RegView reg = (RegView) showBanner("vr");
        assertEquals("Ad nb_r", texts(reg).get(0));

        // At ar, auto_refresh with period 300 swaps a reloaded ad into the shown view. After the
        // refresh log, the view holds a different NativeAdProxy and its texts are rebuilt from it.
        BaseNativeBannerView view = (BaseNativeBannerView) showBanner("ar");
        NativeAdProxy first = view.getNativeAd();
        idle(1000); // the shown ad's task loads the next one
        assertTrue(await(() -> logged("Answers", "banner广告刷新")));
        assertNotSame(first, view.getNativeAd());
        assertEquals("[Ad nb_ar, Body of ad nb_ar, Install]", texts(view).toString());
        ads().hideBanner();
    }
}
