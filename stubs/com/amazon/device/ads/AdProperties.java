package com.amazon.device.ads;

/**
 * Stand-in for the Amazon Mobile Ads AdProperties: describes a loaded ad; the callers read
 * nothing from it.
 */
public class AdProperties {
    AdProperties() {
    }
}
