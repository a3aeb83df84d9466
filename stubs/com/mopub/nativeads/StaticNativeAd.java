// Stand-in for the MoPub SDK's StaticNativeAd: the creative of a loaded native ad (texts built
// from the ad unit id; image URLs are null).
package com.mopub.nativeads;

public class StaticNativeAd {
    private final String title;
    private final String text;
    private final String callToAction;
    private final String iconImageUrl;
    private final String mainImageUrl;

    StaticNativeAd(String title, String text, String callToAction, String iconImageUrl, String mainImageUrl) {
        this.title = title;
        this.text = text;
        this.callToAction = callToAction;
        this.iconImageUrl = iconImageUrl;
        this.mainImageUrl = mainImageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getIconImageUrl() {
        return iconImageUrl;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }
}
