/*
 * One callback set serves every platform and ad kind. Each event carries the platform, kind and
 * placement, so a single implementation can tell events apart.
 */
package com.brinedor.adlib.common;

import com.brinedor.adlib.platforms.AdPlatform;

/**
 * Receives the ad events of every platform; the location is the placement name.
 */
public interface AdShowListener {
    void onAdReady(AdPlatform adPlatform, AdKind adKind, String location);

    void onAdShow(AdPlatform adPlatform, AdKind adKind, String location);

    void onAdDismissed(AdPlatform adPlatform, AdKind adKind, String location);

    /**
     * clickSum is the number of ad clicks counted so far, this one included.
     */
    void onAdClicked(AdPlatform adPlatform, AdKind adKind, String location, int clickSum);
}
