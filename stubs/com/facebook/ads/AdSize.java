package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network AdSize: a banner size in dp (width -1 means the
 * full width of the parent).
 */
public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);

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
