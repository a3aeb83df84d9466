/*
 * Starts the game's application process. onCreate initializes the statistics library with a Flurry
 * key and callbacks for Mobvista start-up and notification building, then the Facebook logging
 * helper, the Mobvista SDK and OptHelpr, printing any exception these SDK starts throw. Ad SDK
 * setup waits for an activity-lifecycle callback that runs ADManager.init once, when the first
 * UnityPlayerActivity is created, guarded by isAdInited. onCreate also registers ad show listeners
 * with empty bodies and a custom-config listener that turns remote JSON into stored ad settings or
 * an analytics event. attachBaseContext installs MultiDex before onCreate runs.
 */
package com.fendedex.game.wordcrossy;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.brinedor.adlib.ADManager;
import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.common.AdShowListener;
import com.brinedor.adlib.common.ExtendedConfigListener;
import com.brinedor.adlib.config.InitOptions;
import com.brinedor.adlib.event.EventLog;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.utils.CommUtil;
import com.brinedor.statisticslib.EventLogUtil;
import com.brinedor.statisticslib.InitHelper;
import com.brinedor.statisticslib.Statistics;
import com.salmon.sdk.SDK;
import com.test.optimize.OptHelpr;
import com.fendedex.game.wordcrossy.ads.BaseFbInterstitialActivity;

import java.util.Map;

import org.json.JSONObject;

public class GameApplication extends Application {

    /**
     * Lifecycle callbacks run on the main thread, so checking and setting this flag needs no
     * locking.
     */
    private boolean isAdInited = false;

    @Override
    public void onCreate() {
        super.onCreate();
        Statistics.init(getApplicationContext(), BuildConfig.FLURRY_ID, new InitHelper() {
            @Override
            public void initMobvista() {
                try {
                    SDK.startSDK(getApplicationContext(), BuildConfig.MV_APP_ID, BuildConfig.MV_APP_KEY);
                    com.brinedor.statisticslib.EventLogUtil.logEvent(getApplicationContext(),"推送初始化mobvista");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public Notification.Builder getNotificationBuilder(String title, String content) {
                Notification.Builder builder = null;
                // An empty or null title falls back to the app_name string; content is used as
                // given.
                title = TextUtils.isEmpty(title)? getString(R.string.app_name) : title;
                builder = new Notification.Builder(getApplicationContext());
                Intent intent = new Intent(getApplicationContext(), UnityPlayerActivity.class);
                // A PendingIntent that starts an activity from outside an existing activity needs
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Request code 0 with FLAG_UPDATE_CURRENT means every notification built here
                // shares one PendingIntent, whose intent is refreshed each time.
                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);

                builder.setSmallIcon(R.drawable.small_icon)
                        .setLargeIcon(((BitmapDrawable)getResources().getDrawable(R.drawable.app_icon)).getBitmap())// 通知栏大图标
                        .setContentTitle(title) // 标题
                        .setContentText(content) // 文字内容
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);
                return builder;
            }
        });
        // Initializes the FBstatisticslib copy of FBLogUtil so its later logging calls have a
        // context.
        com.fendedex.game.FBstatisticslib.FBLogUtil.init(getApplicationContext());
        com.brinedor.statisticslib.EventLogUtil.logEvent(getApplicationContext(),"启动应用进程");

        try {
            // Mobvista is started here as well as through the initMobvista callback; a failure is
            // printed and start-up continues.
            SDK.startSDK(getApplicationContext(), BuildConfig.MV_APP_ID, BuildConfig.MV_APP_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            OptHelpr.init(getApplicationContext(), BuildConfig.FOTO_APP_ID, BuildConfig.FOTO_APP_TOKEN, new OptHelpr.EventListener() {
                @Override
                public String getGAID() {
                    // No advertising ID is supplied and every message is reported as not sent, so
                    // this listener gives OptHelpr only event and exception forwarding.
                    return null;
                }

                @Override
                public boolean sendGCMMessage(Map<String, String> data) {
                    return false;
                }

                @Override
                public void logEvent(String identifier, String key, String value) {
                    com.brinedor.statisticslib.EventLogUtil.logEvent(getApplicationContext(),identifier,key,value);

                }

                @Override
                public void logException(Throwable e) {
                    // The exception is reduced to its toString text and logged under one fixed
                    // event name.
                    com.brinedor.statisticslib.EventLogUtil.logEvent(getApplicationContext(),"OptHelper_EXP","exception",e+"");
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        /** 是否启动ad sdk*/
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Only the game's Unity activity triggers ad setup; other activities do nothing
                // here.
                if (activity instanceof  UnityPlayerActivity && !isAdInited  ) {
                    ADManager.getInstance().init(getApplicationContext(), new InitOptions() {

                        @Override
                        public boolean isRequestOnlineConfig() {
                            return true;
                        }

                        @Override
                        public String localConfigData() {
                            // The bundled config.json asset is the local ad config, versioned with
                            // VERSION_CODE (10), while online config is requested as well.
                            return CommUtil.readAssetsFile(getAssets(), "config.json");
                        }

                        @Override
                        public int localConfigVersion() {
                            return BuildConfig.VERSION_CODE;
                        }

                        @Override
                        public Bundle getPlatformConfig(AdPlatform adPlatform) {
                            Bundle bundle = new Bundle();

                            switch (adPlatform) {
                                case admob:
                                    bundle.putString("AdmobAppId", BuildConfig.ADMOB_APP_ID);
                                    break;
                                case baidu:
                                    bundle.putString("baiduConfigJson", CommUtil.readAssetsFile(getAssets(), "baidu.json"));
                                    break;
                                case chart_boost:
                                    bundle.putString("chartboost_appId", BuildConfig.CHARTBOOST_APP_ID);
                                    bundle.putString("chartboost_appSignature", BuildConfig.CHARTBOOST_SIGNATURE);
                                    break;
                                case fotoad:
                                    bundle.putString("addId", BuildConfig.FOTO_APP_ID);
                                    bundle.putString("addToken", BuildConfig.FOTO_APP_TOKEN);
                                    break;
                                case mobvista:
                                    bundle.putInt("mobvista_appId", BuildConfig.MV_APP_ID);
                                    bundle.putString("mobvista_appKey", BuildConfig.MV_APP_KEY);
                                    break;
                                default:
                                    // Platforms other than the five listed get a null Bundle
                                    // rather than an empty one.
                                    bundle = null;
                                    break;

                            }
                            return bundle;
                        }

                        @Override
                        public EventLog eventLog() {
                            return new EventLog() {
                                @Override
                                public void event(String eventName) {
                                    // Ad library events go to logFabricEvent in the same three
                                    // shapes: a name alone, one key-value pair, or a map.
                                    EventLogUtil.logFabricEvent(eventName);
                                }

                                @Override
                                public void event(String eventName, String key, String value) {
                                    EventLogUtil.logFabricEvent(eventName,key,value);
                                }

                                @Override
                                public void event(String eventName, Map<String, String> params) {
                                    EventLogUtil.logFabricEvent(eventName,params);
                                }
                            };
                        }

                        @Override
                        public Context getContext() {
                            return getApplicationContext();
                        }

                    });
                    // Set only after init returns; if init throws, the flag stays false and the
                    // next UnityPlayerActivity creation tries again.
                    isAdInited = true;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

        ADManager.getInstance().setAdShowListener(new AdShowListener(){
            public void onAdReady(AdPlatform adPlatform, AdKind adKind, String location) {}
            public void onAdClicked(AdPlatform adPlatform, AdKind adKind, String location, int clickSum) {}
            public void onAdDismissed(AdPlatform adPlatform, AdKind adKind, String location) {}
            public void onAdShow(AdPlatform adPlatform, AdKind adKind, String location) {}
        });
        ADManager.getInstance().setExtendedConfigListener(new ExtendedConfigListener() {
            @Override
            public void dealCustomConfig(JSONObject jsonObject) {
                try {
                    // getString throws JSONException when a field is missing and the catch below
                    // swallows it, so an object lacking either "key" or "value" is ignored as a
                    // whole.
                    String key = jsonObject.getString("key");
                    String value = jsonObject.getString("value");
                    // Keys match case-insensitively; the probability comes from a separate
                    // "probability" field, is narrowed from double to float, and replaces both the
                    // cached and the stored AdColony probability.
                    if(key.equalsIgnoreCase("adconlony_probability")){
                        DataUtil.setAdColonyProbability(getApplicationContext(), (float) jsonObject.getDouble("probability"));
                    }else if(key.equalsIgnoreCase("check_event")){
                        // extension holds JSON as a string, so it is parsed a second time to reach
                        // its ui_style object, which checkCondition evaluates before the event is
                        // logged.
                        String extension = jsonObject.getString("extension");
                        JSONObject jObj = new JSONObject(extension);
                        JSONObject condition = jObj.getJSONObject("ui_style");
                        if(BaseFbInterstitialActivity.checkCondition(getApplicationContext(),condition)){
                            EventLogUtil.logFabricEvent("1.0.7合格用户");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public boolean dealAdConfig(JSONObject jsonObject, String location) {
                return false;
            }
        });
        /** 设置广告展示监听*/
        ADManager.getInstance().setAdShowListener(new AdShowListener(){
            public void onAdReady(AdPlatform adPlatform, AdKind adKind, String location) {
            }
            public void onAdClicked(AdPlatform adPlatform, AdKind adKind, String location, int clickSum) {
            }
            public void onAdDismissed(AdPlatform adPlatform, AdKind adKind, String location) {
            }
            public void onAdShow(AdPlatform adPlatform, AdKind adKind, String location) {
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run in attachBaseContext so that classes in secondary dex files
        // can load once onCreate starts.
        MultiDex.install(this);
    }

}
