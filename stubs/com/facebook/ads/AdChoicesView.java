package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the Facebook Audience Network AdChoicesView: a small plain text view marking the
 * native ad it was made for; it can also be inflated from XML without an ad.
 */
public class AdChoicesView extends TextView {
    private NativeAd nativeAd;

    public AdChoicesView(Context context) {
        super(context);
    }

    public AdChoicesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        this.nativeAd = nativeAd;
        // Plain text, where Audience Network shows the AdChoices icon.
        setText(expandable ? "AdChoices" : "i");
    }
}
