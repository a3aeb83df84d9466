/*
 * Exercises the ads object returned by ads() in two ways. It feeds showVideoAd with Video fakes
 * placed in AdPool. It also drives showExitView, finding its view as the last child of content().
 * Every test begins with startGame(), and the exit view test calls settle() after each
 * showExitView before it looks at the screen.
 */
package com.fendedex.game.wordcrossy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.common.VideoAdPlayListener;
import com.brinedor.adlib.ui.views.BaseExitView;
import com.brinedor.adlib.ui.views.DefaultExitView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import unnamed.AdPool;
import unnamed.VideoAd;

/** Jobs 15 and 16: video ads pooled by the caller, and the exit view. */
public class VideoAndExitViewTest extends AdLibTestBase {
    /**
     * Counts loadAd and play calls and keeps the listener that play saw, so a test can tell which
     * pooled video was played and which was only reloaded.
     */
    static class Video extends VideoAd {
        final int priority;
        final boolean valid;
        int plays, loads;
        VideoAdPlayListener heard;

        Video(int priority, boolean valid) {
            this.priority = priority;
            this.valid = valid;
        }

        public String getLocation() {
            return "video";
        }

        public AdKind getAdKind() {
            return AdKind.video;
        }

        public int getPriority() {
            return priority;
        }

        public boolean isValid() {
            return valid;
        }

        public void loadAd() {
            loads++;
        }

        protected boolean play() {
            // play always reports success, since plays is at least 1 after the increment; it
            // records playListener as it stands while play runs, for comparison with the listener
            // given to showVideoAd.
            heard = playListener;
            return ++plays > 0;
        }
    }

    @Test
    public void showVideoAdPlaysTheFirstValidPooledVideoAndFalseWithoutOne() {
        startGame();
        Video low = new Video(1, true), invalid = new Video(3, false), first = new Video(2, true);
        for (Video v : List.of(low, invalid, first)) AdPool.addToPool(v);
        VideoAdPlayListener listener = new VideoAdPlayListener() { };
        // Expects the valid video of priority 2 to play rather than the one of priority 1, and the
        // invalid one of priority 3 to get a single loadAd.
        assertTrue(ads().showVideoAd("video", listener));
        assertEquals(1, first.plays);
        assertSame(listener, first.heard);
        assertEquals(0, low.plays);
        assertEquals(1, invalid.loads);
        // Every pooled fake answers the location "video", so none matches "level_end".
        assertFalse(ads().showVideoAd("level_end", listener));
    }

    /**
     * Gives null when the last child is not a BaseExitView, which is how the tests see that the
     * exit view was removed.
     */
    private View exitView() {
        View last = content().getChildAt(content().getChildCount() - 1);
        return last instanceof BaseExitView ? last : null;
    }

    private void click(String text) {
        ArrayList<View> found = new ArrayList<>();
        exitView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        ((Button) found.get(found.size() - 1)).performClick(); // "Quit" is found in the question too
    }

    @Test
    public void exitViewShowsTheListenersOrTheDefaultViewCancelAndSecondCallRemoveItQuitFinishes() {
        startGame();
        ads().showExitView(game, null);
        settle();
        assertTrue(exitView() instanceof DefaultExitView);
        assertEquals("[Do you want to quit?, Cancel, Quit]", texts(exitView()).toString());
        click("Cancel");
        assertNull(exitView());

        BaseExitView own = new BaseExitView(game);
        ads().showExitView(game, () -> own);
        settle();
        assertSame(own, exitView());
        // A second call with the same view showing is expected to remove it, not add it again.
        ads().showExitView(game, () -> own);
        settle();
        assertNull(exitView());

        // A provider that returns null is expected to fall back to the default view, whose Quit
        // must finish the game activity.
        ads().showExitView(game, () -> null);
        settle();
        click("Quit");
        assertNull(exitView());
        assertTrue(game.isFinishing());
    }
}
