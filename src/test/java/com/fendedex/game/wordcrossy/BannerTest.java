/*
 * Shows banners through ADManager and checks where they land: on the game, in a given container,
 * or with no target. hideBanner removes each view, and no-fill pushes the next call to the next
 * platform. Moving the clock reloads banners, replace_check swaps a loaded higher banner in, and
 * BannerDialog shows its own banner. The banner helper turns each listener call into a result read
 * after settle.
 */
package com.fendedex.game.wordcrossy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;

import com.brinedor.adlib.BannerDialog;
import com.brinedor.adlib.common.BooleanResultListener;

import java.util.function.Consumer;

import org.junit.Test;

import standin.StandIn;

/** Job 12: banners in the game screen or a container, hideBanner, replace_check and BannerDialog. */
public class BannerTest extends AdLibTestBase {
    private static Boolean banner(Consumer<BooleanResultListener> call) {
        Boolean[] r = {null};
        // The listener stores the answer; null means none came within settle.
        call.accept(x -> r[0] = x);
        settle();
        return r[0];
    }

    @Test
    public void homeBannersLandInTheGameOrTheContainerAndHideBannerRemovesThemThenTheyReload() {
        startGame();
        StandIn.setNoFill(true); // a hidden banner finds no new ad at once, so the next call takes the next platform
        FrameLayout box = new FrameLayout(game);
        content().addView(box);
        // The cast picks the overload that takes a Context.
        assertEquals(true, banner(l -> ads().showBanner((Context) game, "home", l)));
        assertTrue(texts(content()).contains("Ad admob_banner_home"));
        ads().hideBanner();
        settle();
        assertFalse(texts(content()).contains("Ad admob_banner_home"));
        assertTrue(logged("Answers", "adlib_ad_admob_banner_admob_banner_home**dismissed**"));

        // The hidden first banner found no new ad, so the box gets the next platform's banner.
        assertEquals(true, banner(l -> ads().showBanner(box, "home", l)));
        assertEquals("[Ad fb_banner_home]", texts(box).toString());
        ads().hideBanner();
        settle();
        assertEquals(0, box.getChildCount());

        // The child count before the next shows, so each later banner sits at this index and the
        // count can be checked after hiding.
        int views = content().getChildCount();
        assertEquals(true, banner(l -> ads().showBanner("home", l)));
        assertTrue(texts(content()).contains("Ad 320x50"));
        content().requestLayout();
        settle();
        // The layout pass must not show the banner a second time.
        assertEquals(1, logs("Answers").stream().filter(m -> m.contains("amazon_banner_home**shown**")).count());
        ads().hideBanner();
        settle();
        assertEquals(true, banner(l -> ads().showBanner("home", l)));
        assertEquals("CTNative", content().getChildAt(views).getClass().getSimpleName());
        ads().hideBanner();
        settle();
        assertEquals(views, content().getChildCount());

        StandIn.setNoFill(false);
        // Thirty seconds on with fill restored lets the hidden banners reload.
        idle(30000);
        content().requestLayout();   // a layout pass leaves the reloaded banners alone
        settle();
        assertEquals(true, banner(l -> ads().showBanner("home", l)));
        assertTrue(texts(content()).contains("Ad admob_banner_home"));
        ads().hideBanner();

        BannerDialog dialog = new BannerDialog(game);
        dialog.show();
        settle();
        assertTrue(texts(content()).contains("Ad admob_banner_dialog"));
        dialog.dismiss();
        settle();
        assertFalse(texts(content()).contains("Ad admob_banner_dialog"));
    }

    @Test
    public void replaceCheckSwapsInTheHigherBannerOnceLoadedAndHideBannerRemovesIt() {
        startGame();
        // b_hi has the higher priority but no preload; b_lo loads at once and carries
        // replace_check with period 200 and replace_index 0.
        apply(ad("ADMOB banner banner rc b_hi 2", "\"preload\":false"),
                ad("FB banner banner rc b_lo 1", "\"extension\":{\"replace_check\":{\"period\":200,\"replace_index\":0}}"));
        // Only b_lo is loaded, so it is shown first.
        assertEquals(true, banner(l -> ads().showBanner("rc", l)));
        assertTrue(texts(content()).contains("Ad b_lo"));
        // Once b_hi loads, the check puts it in place of b_lo.
        assertTrue(await(() -> texts(content()).contains("Ad b_hi")));
        assertFalse(texts(content()).contains("Ad b_lo"));
        assertTrue(logged("Answers", "banner广告被替换"));
        ads().hideBanner();
        settle();
        assertFalse(texts(content()).contains("Ad b_hi"));
    }
}
