/*
 * Static helpers for app and device facts (package version, locale codes, network type), asset
 * reading and one fixed date text format. Most failures come back as null or 0 instead of
 * exceptions.
 */
package com.brinedor.adlib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommUtil {
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Null when the package manager lookup throws; getAppVer turns that into null and
     * getAppVerCode into 0.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getAppVer(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionName : null;
    }

    public static int getAppVerCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Both read the default locale at call time, so they follow a locale change without caching.
     */
    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public static String getLangCode() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * @return 0 without a connected network (or without a context), 1 for wifi, 2 for mobile,
     * 3 for any other network
     */
    public static int getNetworkType(Context context) {
        if (context == null) {
            return 0;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        // An active network that is still connecting also gives 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return 1;
            case ConnectivityManager.TYPE_MOBILE:
                return 2;
            default:
                return 3;
        }
    }

    public static String getNetworkTypeText(Context context) {
        return getNetworkTypeText(getNetworkType(context));
    }

    /**
     * Any code other than 0, 1 and 2, such as 3 or 7, gives other.
     */
    public static String getNetworkTypeText(int networkType) {
        switch (networkType) {
            case 0:
                return "none";
            case 1:
                return "wifi";
            case 2:
                return "mobile";
            default:
                return "other";
        }
    }

    /**
     * @return the file's text (UTF-8), or null when it cannot be read
     */
    public static String readAssetsFile(AssetManager assets, String fileName) {
        // try-with-resources closes the stream on every path. Bytes are gathered 4096 at a time
        // and decoded only at the end, so a multi-byte character split across two reads stays
        // whole.
        try (InputStream in = assets.open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String formatDate(Date date) {
        // A new formatter is made per call because SimpleDateFormat is not safe to share across
        // threads. Locale.US keeps the digits ASCII on any device.
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
    }

    /**
     * @return the date, or null when the text is not in formatDate's form
     */
    public static Date parseDate(String text) {
        try {
            // A null text throws inside parse and so also gives null. parse reads from the start
            // of the text and ignores anything after the matched part.
            return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(text);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The day as a number, e.g. 20261216.
     */
    public static int dateToNumber(Date date) {
        // Formatted in the default time zone. The yyyyMMdd digits make a later day a larger
        // number, so days compare as ints.
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(date));
    }
}
