/*
 * Fetches the ad proxy and display listener stored in AdConfigStore under the id in its intent,
 * builds the screen and reports the display. A missing entry finishes the screen before any layout
 * is set. On destroy it unregisters the proxy's views and reports the dismissal. It drops the
 * stored pair only when the screen is really finishing, so a screen rebuilt with the same intent
 * can fetch it again.
 */
package com.brinedor.adlib.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.brinedor.adlib.R;
import com.brinedor.adlib.common.NativeInterstitialAdDisplayListener;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.nativead.NativeAdProxy;
import com.brinedor.adlib.ui.views.BaseNativeAdView;

import org.json.JSONObject;

import unnamed.AdConfigStore;

/**
 * Screen of a native interstitial started by InterstitialAdActivity.show. Its layout may hold an
 * R.id.ad_container, which then receives the proxy's default view, and an R.id.ad_close, which
 * closes the screen; subclasses draw the rest in displayAdView.
 */
public abstract class BaseInterstitialActivity extends Activity {
    /**
     * Null whenever onCreate returned early. onDestroy and the getters check for that case.
     */
    private NativeAdProxy adProxy = null;
    private NativeInterstitialAdDisplayListener listener = null;

    protected abstract int getLayoutId();

    protected abstract void displayAdView(NativeAdProxy adProxy, int orientation);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getStringExtra returns null when the extra is absent, which ends in finish below.
        String id = getIntent() != null ? getIntent().getStringExtra(InterstitialAdActivity.EXTRA_AD_ID) : null;
        Pair<NativeAdProxy, NativeInterstitialAdDisplayListener> pair = null;
        if (id != null) {
            pair = AdConfigStore.getInstance(this).getNativeAdProxy(id);
        }
        if (pair == null || pair.first == null) {
            // Started without an ad (or the process was restarted): nothing to show.
            finish();
            return;
        }
        adProxy = pair.first;
        listener = pair.second;

        // The layout is set only after an ad was found, so an empty screen never inflates it.
        setContentView(getLayoutId());

        // The library's own layouts have a close button; the app's layouts handle closing themselves.
        View close = findViewById(R.id.ad_close);
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        View container = findViewById(R.id.ad_container);
        if (container instanceof ViewGroup) {
            // View style 0 is requested here. A proxy that returns null simply leaves the
            // container empty.
            BaseNativeAdView adView = adProxy.getDefaultView(this, 0);
            if (adView != null) {
                ((ViewGroup) container).addView(adView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        // The value is Configuration.orientation, for example ORIENTATION_PORTRAIT or
        // ORIENTATION_LANDSCAPE.
        displayAdView(adProxy, getResources().getConfiguration().orientation);

        if (listener != null) {
            // The listener runs after the default view and displayAdView, so the screen is
            // complete when it is reported.
            listener.onInterstitialDisplayed(adProxy);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When onCreate finished early this is null and nothing is released or reported.
        if (adProxy != null) {
            // Unregistering reports the dismissal to the library through the proxy's listener. A
            // finished screen also releases the pair it was started with.
            if (isFinishing())
                AdConfigStore.getInstance(this).removeNativeAdProxy(getIntent().getStringExtra(InterstitialAdActivity.EXTRA_AD_ID));
            // The views are unregistered on every destroy, even one caused by a configuration
            // change, before the dismissal is reported.
            adProxy.unregisterView();
            if (listener != null) {
                listener.onInterstitialDismissed(adProxy);
            }
        }
    }

    /**
     * @return the ad shown here, or null when the screen was started without one
     */
    public AdObject getAdObject() {
        return adProxy != null ? adProxy.getAdObject() : null;
    }

    public JSONObject getExtensionJSON() {
        AdObject adObject = getAdObject();
        return adObject != null ? adObject.getExtensionJson() : null;
    }

    public boolean isAdClicked() {
        // This is false when no ad was loaded into the screen.
        return adProxy != null && adProxy.isClicked();
    }
}
