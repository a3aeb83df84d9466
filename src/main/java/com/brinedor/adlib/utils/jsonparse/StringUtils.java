/*
 * Compares strings that may be null without a null check at each call site.
 */
package com.brinedor.adlib.utils.jsonparse;

/**
 * Null-safe string comparison: two nulls are equal, a null and a string are not.
 */
public class StringUtils {
    public static boolean isEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isEqualsIgnoreCase(String a, String b) {
        // isEqualsIgnoreCase("Home", "home") is true, while (null, "home") is false.
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }
}
