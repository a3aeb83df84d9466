/*
 * Keeps small game and ad settings in the private SharedPreferences file "cache_data". Typed put
 * and get helpers swallow every exception, so a null context or a store failure never reaches
 * callers. On top of them sit lazily loaded static caches for tunable ad values, a per-day reward
 * video counter with an in-memory timestamp for spacing videos, the highest game level reached,
 * and per-day, per-location style-1 counts. These caches are plain statics with no locking and
 * last as long as the process.
 */
package com.fendedex.game.wordcrossy;

import android.content.Context;
import android.content.SharedPreferences;

import com.brinedor.adlib.utils.CommUtil;

import java.util.Date;
import java.util.HashMap;

public class DataUtil {
    /**
     * For a null context the helpers below throw NullPointerException inside their try blocks,
     * which turns each put into a no-op and each get into its default.
     */
    private static SharedPreferences getCache(Context context){
        if(context == null)
            return null;
        return context.getSharedPreferences("cache_data",Context.MODE_PRIVATE);
    }

    /**
     * apply writes asynchronously, so later reads in this process see the value at once but it may
     * not be on disk yet.
     */
    public static void putString(Context context,String key,String value){
        try {
            getCache(context).edit().putString(key,value).apply();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public static void putSLong(Context context,String key,long value){
        try {
            getCache(context).edit().putLong(key,value).apply();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public static void putInt(Context context,String key,int value){
        try {
            getCache(context).edit().putInt(key,value).apply();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public static void putFloat(Context context,String key,float value){
        try {
            getCache(context).edit().putFloat(key,value).apply();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public static void putBoolean(Context context,String key,boolean value){
        try {
            getCache(context).edit().putBoolean(key,value).apply();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public static String getString(Context context,String key,String def){
        try {
           return getCache(context).getString(key,def);
        }catch (Exception e){
            e.printStackTrace();
        }
        return def;
    }
    public static long getLong(Context context,String key,long def){
        try {
            return getCache(context).getLong(key,def);
        }catch (Exception e){
            e.printStackTrace();
        }
        return def;
    }
    public static int getInt(Context context,String key,int def){
        try {
            return getCache(context).getInt(key,def);
        }catch (Exception e){
            e.printStackTrace();
        }
        return def;
    }
    public static float getFloat(Context context,String key,float def){
        try {
            return getCache(context).getFloat(key,def);
        }catch (Exception e){
            e.printStackTrace();
        }
        return def;
    }
    public static boolean getBoolean(Context context,String key,boolean def){
        try {
            return getCache(context).getBoolean(key,def);
        }catch (Exception e){
            e.printStackTrace();
        }
        return def;
    }

    /**
     * -1 marks the value as not yet loaded. The first read pulls the stored value, or 0.4 when
     * none is stored, and later reads skip storage until the setter overwrites both the cache and
     * the store.
     */
    private static float adcolonyProbability = -1;
    public static float getAdColonyProbability(Context context){
        if(adcolonyProbability<0){
            adcolonyProbability = getFloat(context,"adcolony_probability", 0.4f);
        }
        return adcolonyProbability;
    }
    
    public static void setAdColonyProbability(Context context,float probability){
        adcolonyProbability = probability;
        putFloat(context,"adcolony_probability",probability);
    }
    
    private static int rewardVideoMaxTimes = -1;
    
    public static int getRewardVideoMaxTimes(Context context){
        if(rewardVideoMaxTimes<0) {
            rewardVideoMaxTimes = getInt(context, "reward_video_max_times", 10);
        }
        return rewardVideoMaxTimes;
    }
    
    public static void setRewardVideoMaxTimes(Context context,int times){
        rewardVideoMaxTimes = times;
        putInt(context,"reward_video_max_times",times);
    }
    
    /**
     * Kept only in memory, so it is 0 after the process starts and the first interval check passes
     * immediately.
     */
    private static long lastRewardVideoShowTime = 0;
    
    
    public static boolean isRewardVideoOutInterval(Context context)
    {
        // The interval is in seconds: with the default 120, a video counts as out of interval once
        // more than 120000 ms have passed since the last addRewardVideoShowTimesOfToday.
        return System.currentTimeMillis() - lastRewardVideoShowTime > getRewardVideoInterval(context) * 1000;
    }
    
    private static int rewardVideoInterval = -1;
    
    public static long getRewardVideoInterval(Context context){
        if(rewardVideoInterval<0){
            rewardVideoInterval = getInt(context, "reward_video_interval", 120);
        }
        return rewardVideoInterval;
    }
    
    public static void setRewardVideoInterval(Context context,int interval){
        rewardVideoInterval = interval;
        putInt(context,"reward_video_interval",interval);
    }
    
    
    private static int rewardVideoShowTimesOfToday = -1;
    private static int rewardVideoDate = -1;
    /**
     * Reloads from storage whenever the day number from CommUtil.dateToNumber changes. On a new
     * day the count starts at 0, because that day's "reward_" key has nothing stored yet.
     */
    public static int getRewardVideoShowTimesOfToday(Context context){
        int date = CommUtil.dateToNumber(new Date());
        if( date!=rewardVideoDate||rewardVideoShowTimesOfToday<0) {
            rewardVideoDate = date;
            String keyToday = "reward_"+date;
            rewardVideoShowTimesOfToday = getInt(context,keyToday, 0);
        }
        return rewardVideoShowTimesOfToday;
    }
    
    public static void addRewardVideoShowTimesOfToday(Context context){
        lastRewardVideoShowTime = System.currentTimeMillis();//记录这一时刻播放了奖励视频，用于时间间隔估算
        rewardVideoDate = CommUtil.dateToNumber(new Date());
        String keyToday = "reward_"+rewardVideoDate;
        // Counts up from the stored value rather than the cached one, then refreshes the cache, so
        // the count matches storage even if getRewardVideoShowTimesOfToday was not called first.
        rewardVideoShowTimesOfToday = getInt(context,keyToday, 0)+1;
        putInt(context,keyToday,rewardVideoShowTimesOfToday);
    }


    /**
     * 0 doubles as "not loaded", so while the stored level is 0 every read goes back to storage.
     */
    private static int gameLevel = 0;
    public static void setGameLevel(Context context,int level){
        // The level only rises: a value at or below the current one is ignored, so with 5 stored,
        // setGameLevel(3) keeps 5.
        if(level>getGameLevel(context)) {
            gameLevel = level;
            putInt(context, "current_game_level", gameLevel);
        }
    }
    public static int getGameLevel(Context context){
        if(gameLevel==0){
            gameLevel = getInt(context,"current_game_level",0);
        }
        return gameLevel;
    }

    /**
     * 当日样式1计数加一
     * @param location 展示位置
     */
    public static void addStyle1Count(Context context,String location){
        // Reads through getStyle1Count so today's count is loaded before the increment; on a fresh
        // day with nothing stored, 0 becomes 1 in both the map and storage.
        int count = getStyle1Count(context,location);
        String key = CommUtil.dateToNumber(new Date())+"_style1_"+location;
        fbStyle1CountMap.put(key,count+1);
        putInt(context,key,count+1);
    }

    /**
     * Keys carry the day number, so entries from earlier days stay in the map but are not read
     * again once the date moves on.
     */
    private static HashMap<String,Integer> fbStyle1CountMap = new HashMap<>();
    /**
     * 获取当日样式1计数
     * @param location 展示位置
     */
    public static int getStyle1Count(Context context,String location){
        int count = 0;
        String key = CommUtil.dateToNumber(new Date())+"_style1_"+location;
        if(fbStyle1CountMap.containsKey(key))
            return fbStyle1CountMap.get(key);
        else
            count = getInt(context,key,0);
        fbStyle1CountMap.put(key,count);
        return count;
    }
}
