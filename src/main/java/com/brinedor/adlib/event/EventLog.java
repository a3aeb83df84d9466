/*
 * App-supplied sink for analytics events, taking no parameters, one key-value pair or a map.
 */
package com.brinedor.adlib.event;

import java.util.Map;

public interface EventLog {
    void event(String eventName);

    void event(String eventName, String key, String value);

    void event(String eventName, Map<String, String> params);
}
