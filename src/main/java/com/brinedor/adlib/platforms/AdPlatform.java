/*
 * Lists the ad platforms, each with a display name, a short name, a single-bit flag and an
 * optional manager class, and offers lookups by each of the three keys. Flags combine into one int
 * mask, which isContained tests against. Building each constant registers its manager class with
 * PlatformRegistry, so registration happens when the enum class is first initialised.
 */
package com.brinedor.adlib.platforms;

import com.brinedor.adlib.platforms.admob.AdMobPlatformManager;
import com.brinedor.adlib.platforms.altamob.AltamobPlatformManager;
import com.brinedor.adlib.platforms.amazon.AmazonPlatformManager;
import com.brinedor.adlib.platforms.baidu.DuPlatformManager;
import com.brinedor.adlib.platforms.chartboost.ChartboostPlatformManager;
import com.brinedor.adlib.platforms.cloudmobi.CMobiPlatformManager;
import com.brinedor.adlib.platforms.facebook.FBPlatformManager;
import com.brinedor.adlib.platforms.fotoad.FotoadPlatformManager;
import com.brinedor.adlib.platforms.mobvista.MobvistaPlatformManager;
import com.brinedor.adlib.platforms.mopub.MopubPlatformManager;

import unnamed.PlatformRegistry;

public enum AdPlatform {

    fb("Facebook", "FB", 1 << 0, FBPlatformManager.class),
    admob("AdMob", "ADMOB", 1 << 1, AdMobPlatformManager.class),
    chart_boost("ChartBoost", "CB", 1 << 2, ChartboostPlatformManager.class),
    baidu("Baidu", "DU", 1 << 3, DuPlatformManager.class),
    /**
     * A null manager class means the constant is not registered; adcolony, vungle and all take
     * this path.
     */
    adcolony("AdColony", "COLONY", 1 << 4, null),
    vungle("Vungle", "VUNGLE", 1 << 5, null),
    altamob("Altamob", "ALTA", 1 << 6, AltamobPlatformManager.class),
    fotoad("Fotoad", "FOTO", 1 << 7, FotoadPlatformManager.class),
    mopub("Mopub", "MOPUB", 1 << 8, MopubPlatformManager.class),
    cloudmobi("Cloudmobi", "CMOBI", 1 << 9, CMobiPlatformManager.class),
    mobvista("Mobvista", "MV", 1 << 10, MobvistaPlatformManager.class),
    amazon("Amazon", "AMAZON", 1 << 11, AmazonPlatformManager.class),
    /**
     * Integer.MAX_VALUE sets bits 0 through 30, which covers every flag above.
     */
    all("All", "all", Integer.MAX_VALUE, null),;

    private String name;
    private String shortName;
    private int    value    = 0;
    private Class<?> managerCls;

    /**
     * 根据名字获取对应的广告平台
     */
    public static AdPlatform fromName(String name) {
        for (AdPlatform adPlatform : AdPlatform.values()) {
            // Matching ignores case and returns the first hit; a null or unmatched name yields
            // null.
            if (adPlatform.getName().equalsIgnoreCase(name))
                return adPlatform;
        }

        return null;
    }

    /**
     * 根据简写名字获取对应的广告平台
     */
    public static AdPlatform fromShortName(String shortName) {
        for (AdPlatform adPlatform : AdPlatform.values()) {
            if (adPlatform.getShortName().equalsIgnoreCase(shortName))
                return adPlatform;
        }

        return null;
    }

    /**
     * 根据值获取对应的广告平台
     */
    public static AdPlatform fromValue(int value) {
        for (AdPlatform adPlatform : AdPlatform.values()) {
            // Comparison is exact only, so a combined mask such as 3 (fb | admob) matches no
            // constant and returns null.
            if (adPlatform.getValue() == value)
                return adPlatform;
        }

        return null;
    }

    AdPlatform(String name, String shortName, int value, Class<?> managerCls) {
        this.name = name;
        this.shortName = shortName;
        this.value = value;
        this.managerCls = managerCls;

        if (managerCls != null)
            PlatformRegistry.registerPlatform(managerCls);
    }

    public Class<?> getManagerCls() {
        return managerCls;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public int getValue() {
        return value;
    }

    public boolean isContained(int platforms) {
        // True when every bit of this flag is set in the mask. With platforms = 3, admob gives 2 &
        // 3 = 2, so true; all gives Integer.MAX_VALUE & 3 = 3, so false.
        return (value & platforms) == value;
    }

}
