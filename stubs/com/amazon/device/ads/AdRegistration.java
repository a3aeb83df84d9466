package com.amazon.device.ads;

/**
 * Stand-in for the Amazon Mobile Ads AdRegistration: its static setters only keep their values.
 */
public final class AdRegistration {
    /**
     * These values are stored and never read, so logging, testing and the app key have no effect
     * here, unlike in the Amazon SDK.
     */
    private static boolean loggingEnabled;
    private static boolean testingEnabled;
    private static String appKey;

    private AdRegistration() {
    }

    public static void enableLogging(boolean enable) {
        loggingEnabled = enable;
    }

    public static void enableTesting(boolean enable) {
        testingEnabled = enable;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }
}
