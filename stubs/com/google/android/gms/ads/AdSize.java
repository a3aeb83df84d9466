package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob AdSize: a banner size in dp.
 */
public class AdSize {
    /**
     * Only BANNER exists here; the SDK offers other sizes too.
     */
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    int widthDp() {
        return width;
    }

    int heightDp() {
        return height;
    }
}
