package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob AdRequest: an empty request built by its Builder.
 */
public class AdRequest {
    /** Error code given to onAdFailedToLoad when the network has no ad. */
    static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /**
     * The Builder takes no keywords or test devices, so every request is the same empty object.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
