package standin;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in support shared by the ad network stand-ins of stubs/: answers are posted on the main
 * looper as a network's callbacks would be, and one switch, set only by a test's own call, makes
 * every stand-in network answer "no fill".
 */
public final class StandIn {
    private static volatile boolean noFill = false;

    private StandIn() {
    }

    public static void setNoFill(boolean value) {
        noFill = value;
    }

    public static boolean isNoFill() {
        return noFill;
    }

    /** Runs the answer on the main looper, after the caller's current work. */
    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
