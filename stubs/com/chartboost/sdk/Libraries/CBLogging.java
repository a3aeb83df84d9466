package com.chartboost.sdk.Libraries;

/**
 * Stand-in for the Chartboost logging settings: only the level type the callers pass.
 */
public final class CBLogging {
    private CBLogging() {
    }

    /** How much the SDK logs. */
    public enum Level {
        /**
         * The Chartboost SDK also defines NONE and INTEGRATION; only ALL exists here.
         */
        ALL
    }
}
