/*
 * Writes ad library events to Android logcat at info level under one fixed tag, appending any key
 * and value text to the event name.
 */
package unnamed;

import android.util.Log;

import com.brinedor.adlib.event.EventLog;

import java.util.Map;
import java.util.Set;

public class DefaultEventLog implements EventLog {
    @Override
    public void event(String eventName) {
        Log.i("DefaultEventLog", eventName);
    }

    @Override
    public void event(String eventName, String key, String val) {
        eventName += " key=" + key + " value=" + val;
        Log.i("DefaultEventLog", eventName);

    }

    @Override
    public void event(String eventName, Map<String, String> params) {
        // Each map entry adds a {key=… val=…} block in the map's iteration order; a null or empty
        // map logs the bare name.
        if (params != null && !params.isEmpty()) {
            Set<String> keys = params.keySet();
            for (String key: keys) {
                eventName += "{key=" + key + " val=" + params.get(key) + "}";
            }
        }
        Log.i("DefaultEventLog", eventName);
    }
}
