package com.fendedex.game.wordcrossy.ads;

import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.brinedor.adlib.nativead.NativeAdProxy;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.ui.BaseInterstitialActivity;
import com.fendedex.game.wordcrossy.BuildConfig;
import com.fendedex.game.wordcrossy.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WFbInterstitialNativeActivity extends BaseInterstitialActivity {
    private int[] closeViewId = {
            R.id.btn_close1,
            R.id.btn_close2,
            R.id.btn_close3
    };
    private int closeBtnIndex = -1;

    private long closeDelay = 10L;
    private TextView textViewCountDown;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wfb_interstitial_native;
    }

    @Override
    public void displayAdView(NativeAdProxy ad, int orientation) {
        textViewCountDown = (TextView) findViewById(R.id.close_time);
        configUI();
        if (ad.getAdPlatform() == AdPlatform.fb) {
            NativeAd fbNativeAd = (NativeAd) ad.getNativeAd();
            fbNativeAd.unregisterView();
            View adView = findViewById(R.id.ad_view);
            ImageView nativeAdIcon = (ImageView) findViewById(R.id.ad_icon);
            TextView nativeAdTitle = (TextView) findViewById(R.id.ad_title);
            MediaView nativeAdMedia = (MediaView) findViewById(R.id.ad_image);
            TextView nativeAdBody = (TextView) findViewById(R.id.ad_content);
            TextView nativeAdCallToAction = (TextView) findViewById(R.id.ad_action);

            nativeAdTitle.setText(fbNativeAd.getAdTitle());
            nativeAdBody.setText(fbNativeAd.getAdBody());
            nativeAdCallToAction.setText(fbNativeAd.getAdCallToAction());
            NativeAd.Image adIcon = fbNativeAd.getAdIcon();
            NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
            nativeAdMedia.setNativeAd(fbNativeAd);
            LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
            AdChoicesView adChoicesView = new AdChoicesView(this, fbNativeAd, true);
            adChoicesContainer.addView(adChoicesView);
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdMedia);
            clickableViews.add(nativeAdIcon);
            clickableViews.add(nativeAdCallToAction);
            ad.registerViewForInteraction(adView, clickableViews);
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                startBreathAnimation(nativeAdCallToAction);
            }
        } else {
            finish();
        }
    }

    public void onClose(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        if (closeBtnIndex > -1) {
            super.onBackPressed();
        }
    }

    private void chooseCloseBtn() {
        if (closeBtnIndex == -1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Random r = new Random(System.currentTimeMillis());
                    closeBtnIndex = Math.abs(r.nextInt()) % 3;
                    chooseCloseBtn();
                }
            }, closeDelay);
        } else {
            try {
                findViewById(closeViewId[closeBtnIndex]).setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void startBreathAnimation(final View view) {
        if (view != null) {
            Animation breathIn = AnimationUtils.loadAnimation(view.getContext(), R.anim.a_breath_in);
            final Animation breathOut = AnimationUtils.loadAnimation(view.getContext(), R.anim.a_breath_out);
            breathIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.startAnimation(breathOut);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            breathOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.startAnimation(breathIn);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            view.startAnimation(breathIn);
        }
    }

    private void countDown(final int count) {
        if (textViewCountDown != null) {
            if (count == 0) {
                textViewCountDown.setVisibility(View.GONE);
            } else {
                textViewCountDown.setText("" + count);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        countDown(count - 1);
                    }
                }, 1000L);
            }
        }
    }

    public static boolean isCurVerEnable(JSONArray vers) {
        if (vers != null) {
            try {
                for (int i = 0; i < vers.length(); i++) {
                    if (BuildConfig.VERSION_NAME.equals(vers.getString(i))) return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private void configUI() {
        int count = 0;
        closeDelay = 10L;
        try {
            JSONObject config = getAdObject().getExtensionJson().getJSONObject("ui_style");
            if (isCurVerEnable(config.getJSONArray("enable_versions"))) {
                double r = Math.random();
                double noCloseThreshold = config.getDouble("no_close_probability");
                double delayCloseThreshold = noCloseThreshold + config.getDouble("delay_close_probability");
                if (r < noCloseThreshold) {
                    closeBtnIndex = 3;
                } else if (r < delayCloseThreshold) {
                    count = config.getInt("down_count");
                    closeDelay = config.getLong("close_delay");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            count = 0;
        }
        chooseCloseBtn();
        countDown(count);
    }
}
