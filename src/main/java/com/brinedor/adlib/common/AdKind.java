/*
 * AdObject reads this with valueOf, so a config string must match a constant's spelling exactly,
 * case included.
 */
package com.brinedor.adlib.common;

/**
 * Kind of an ad placement; config entries name it in "ad_kind".
 */
public enum AdKind {
    interstitial,
    banner,
    native_ad,
    video
}
