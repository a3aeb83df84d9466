/*
 * Sends analytics events to Flurry through logEvent and to Answers through logFabricEvent. Each
 * comes in three shapes: name only, one key and value, or a map of attributes.
 */
package com.brinedor.statisticslib;

import android.content.Context;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * logEvent goes to Flurry, logFabricEvent to Crashlytics Answers. A failing tracker is only
 * printed, so statistics never stop the caller.
 */
public class EventLogUtil {

    public static void logEvent(Context context, String eventName) {
        try {
            FlurryAgent.logEvent(eventName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logEvent(Context context, String eventName, String key, String value) {
        // Wrapped as a one-entry map and sent through the map overload, so both share its error
        // handling.
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        logEvent(context, eventName, map);
    }

    public static void logEvent(Context context, String eventName, Map<String, String> map) {
        try {
            // A null map falls back to the name-only Flurry call.
            if (map == null) {
                FlurryAgent.logEvent(eventName);
            } else {
                FlurryAgent.logEvent(eventName, map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logFabricEvent(String eventName) {
        try {
            // Each call builds a new CustomEvent. Only Exception is caught, so an Error still
            // propagates.
            Answers.getInstance().logCustom(new CustomEvent(eventName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logFabricEvent(String eventName, String key, String value) {
        try {
            Answers.getInstance().logCustom(new CustomEvent(eventName).putCustomAttribute(key, value));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logFabricEvent(String eventName, Map<String, String> map) {
        try {
            CustomEvent event = new CustomEvent(eventName);
            // A null map gives an event with no attributes. Entries are added in the map's
            // iteration order, which a HashMap does not define.
            if (map != null) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    event.putCustomAttribute(entry.getKey(), entry.getValue());
                }
            }
            Answers.getInstance().logCustom(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
