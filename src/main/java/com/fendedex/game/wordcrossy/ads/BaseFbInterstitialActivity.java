package com.fendedex.game.wordcrossy.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.brinedor.adlib.nativead.AdClickArea;
import com.brinedor.adlib.nativead.NativeAdProxy;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.ui.BaseInterstitialActivity;
import com.brinedor.adlib.utils.DeviceUtils;
import com.brinedor.adlib.utils.jsonparse.JSONUtils;
import com.brinedor.statisticslib.EventLogUtil;
import com.fendedex.game.wordcrossy.BuildConfig;
import com.fendedex.game.wordcrossy.DataUtil;
import com.fendedex.game.wordcrossy.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseFbInterstitialActivity extends BaseInterstitialActivity {
    private int style = -1;
    private int position = 0;
    private int count = 0;
    private long delay = 0;

    private boolean homeClicked = false;

    private boolean homeClose = false;

    private BroadcastReceiver homeListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                homeClicked = true;
                log("FB插屏按home");
                if (style == 1) {
                    log("FB插屏style1按home");
                }
            }

        }
    };

    private Map<String, String> param = null;

    @Override
    public void displayAdView(NativeAdProxy ad, int orientation) {
        if (ad != null && ad.getAdPlatform() == AdPlatform.fb) {
            log("FB插屏展示");
            startHomeListen();
            fillAdView(ad, orientation);

            updateUIStyle();
        } else {
            finish();
        }
    }

    protected void fillAdView(NativeAdProxy ad, int orientation) {
        NativeAd nativeAd = (NativeAd) ad.getNativeAd();
        nativeAd.unregisterView();
        View adView = findViewById(R.id.ad_view);
        ImageView nativeAdIcon = (ImageView) findViewById(R.id.ad_icon);
        TextView nativeAdTitle = (TextView) findViewById(R.id.ad_title);
        MediaView nativeAdMedia = (MediaView) findViewById(R.id.ad_image);
        TextView nativeAdBody = (TextView) findViewById(R.id.ad_content);
        TextView nativeAdCallToAction = (TextView) findViewById(R.id.ad_action);
        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdBody.setText(nativeAd.getAdBody());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        NativeAd.Image adIcon = nativeAd.getAdIcon();
        NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
        nativeAdMedia.setNativeAd(nativeAd);
        LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(this, nativeAd, true);
        adChoicesContainer.addView(adChoicesView);

        AdClickArea.registerClickView(ad, adView, nativeAdIcon, nativeAdTitle, nativeAdBody, nativeAdMedia, nativeAdCallToAction);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            startBreathAnimation(nativeAdCallToAction);
        }
    }

    private void startHomeListen() {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeListener, intentFilter);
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

    private String getAdKey() {
        return getAdObject().getLocation() + "_fb_" + getAdObject().getId();
    }

    protected void parseConfig() {
        style = 0;
        JSONObject json = getExtensionJSON();
        if (json != null) {
            try {
                JSONObject config = json.getJSONObject("ui_style");
                if (!isCurVerEnable(config.getJSONArray("enable_versions"))) {
                    style = 0;
                } else if (!checkCondition(getApplicationContext(), config)) {
                    style = 0;
                } else {
                    double r = Math.random();
                    double noCloseThreshold = JSONUtils.getDouble(config, "no_close_probability", 0.0);
                    double delayCloseThreshold = noCloseThreshold + JSONUtils.getDouble(config, "delay_close_probability", 0.0);
                    if (r < noCloseThreshold) {
                        style = 1;
                    } else if (r < delayCloseThreshold) {
                        style = 2;
                        count = JSONUtils.getInt(config, "down_count", 0);
                        delay = JSONUtils.getLong(config, "close_delay", 0L);
                    } else {
                        style = 0;
                    }
                    homeClose = JSONUtils.getBoolean(config, "home_close", true);

                    // Limit number of non-close ads.
                    int max = JSONUtils.getInt(config, "max_of_day", 0);
                    if (max > 0 && max <= DataUtil.getStyle1Count(getApplicationContext(), getAdKey())) {
                        style = 0;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                style = 0;
                count = 0;
                delay = 1000;
            }
        }

        if (style == 1) {
            DataUtil.addStyle1Count(getApplicationContext(), getAdKey());
            position = 0;
        } else {
            Random r = new Random(System.currentTimeMillis());
            position = Math.abs(r.nextInt()) % 3;
        }
    }

    protected void updateUIStyle() {
        // Parse config data
        if (style == -1) {
            parseConfig();
        }

        // Update UI
        if (style == 0) {
            countDown(0);
            getCloseView(position).setVisibility(View.VISIBLE);
        } else if (style == 1) {
            countDown(0);
            log("FB插屏style1展示");
            ImageView imageView = (ImageView) getCloseView(position);
            imageView.setImageResource(R.drawable.temp);
            imageView.setVisibility(View.VISIBLE);
        } else if (style == 2) {
            countDown(count);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getCloseView(position).setVisibility(View.VISIBLE);
                }
            }, delay);
            count = 0;
            delay = 0;
        }
        getCloseView(position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log("FB插屏点击关闭按钮");
                if (style == 1) {
                    log("FB插屏style1点击关闭按钮");
                }
                finish();
            }
        });
    }

    private void countDown(final int count) {
        final TextView textViewCountDown = getCountDownView();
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

    protected void updateUIStyle1() {
        if (style == 1) {
            if (isAdClicked()) {
                log("FB插屏style1点击");
                ImageView imageView = (ImageView) getCloseView(position);
                imageView.setImageResource(getCloseImageRes());
                finish();
            } else if (homeClicked) {
                log("FB插屏style1恢复");
                if (homeClose) {
                    ImageView imageView = (ImageView) getCloseView(position);
                    imageView.setImageResource(getCloseImageRes());
                    finish();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUIStyle1();
    }

    @Override
    protected void onDestroy() {
        if (isAdClicked()) {
            log("FB插屏点击");
        }
        try {
            unregisterReceiver(homeListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        log("FB插屏按back");
        if (style == 1) {
            log("FB插屏style1按back");
        } else {
            super.onBackPressed();
        }
    }

    protected void log(String eventName) {
        if (param == null) {
            param = new HashMap<>();
            param.put("class", getClass().getSimpleName());
            param.put("location", getAdObject().getLocation());
            param.put("id", getAdObject().getId());
        }
        EventLogUtil.logEvent(getApplicationContext(), eventName, param);
        EventLogUtil.logEvent(getApplicationContext(), eventName + getClass().getSimpleName(), param);
    }

    public static boolean checkCondition(Context context, JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONObject conditionObject = JSONUtils.getJSONObject(jsonObject, "condition", null);
            if (conditionObject != null && DeviceUtils.checkCondition(conditionObject)) {
                int level = JSONUtils.getInt(jsonObject, "start_level", 0);
                if (level <= DataUtil.getGameLevel(context)) {
                    return true;
                }
            }
        }
        return false;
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

    protected int getCloseImageRes() {
        return R.drawable.btn_ad_close;
    }

    protected View getCloseView(int position) {
        int[] closeViewId = {
                R.id.btn_close1,
                R.id.btn_close2,
                R.id.btn_close3
        };

        return findViewById(closeViewId[position]);
    }


    protected TextView getCountDownView() {
        return (TextView) findViewById(R.id.close_time);
    }

}
