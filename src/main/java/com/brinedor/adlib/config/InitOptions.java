/*
 * The platform managers read this at start-up. Fotoad and Mobvista fall back to getPlatformConfig
 * when the stored platform bundle lacks their app id, and they look the store up with getContext.
 */
package com.brinedor.adlib.config;

import android.content.Context;
import android.os.Bundle;

import com.brinedor.adlib.event.EventLog;
import com.brinedor.adlib.platforms.AdPlatform;

/**
 * What the app gives the library at start: the bundled config, platform keys and event log.
 */
public interface InitOptions {
    boolean isRequestOnlineConfig();

    String localConfigData();

    int localConfigVersion();

    /**
     * @return the platform's keys, or null when the app has none for it
     */
    Bundle getPlatformConfig(AdPlatform adPlatform);

    EventLog eventLog();

    Context getContext();
}
