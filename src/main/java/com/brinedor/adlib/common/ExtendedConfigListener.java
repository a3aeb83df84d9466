/*
 * Two hooks into config parsing: one gets each unknown entry, and the other sees each ad entry
 * with its location first and may claim it.
 */
package com.brinedor.adlib.common;

import org.json.JSONObject;

/**
 * Lets the app handle config entries the library does not know, and take over "ad" entries.
 */
public interface ExtendedConfigListener {
    void dealCustomConfig(JSONObject config);

    /**
     * @return true when the app has handled the entry, so the library skips it
     */
    boolean dealAdConfig(JSONObject config, String location);
}
