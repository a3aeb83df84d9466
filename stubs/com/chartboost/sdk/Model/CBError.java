package com.chartboost.sdk.Model;

/**
 * Stand-in for the Chartboost error holder: only the impression error type given to the
 * didFailToLoad callbacks.
 */
public final class CBError {
    private CBError() {
    }

    /** Why a location could not be cached. */
    public enum CBImpressionError {
        /**
         * The Chartboost SDK defines many more impression errors; only NO_AD_FOUND exists here.
         */
        NO_AD_FOUND
    }
}
