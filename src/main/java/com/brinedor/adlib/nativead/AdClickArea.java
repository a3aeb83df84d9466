/*
 * Decides which native ad subviews get registered for clicks. fromJson reads an optional list of
 * part names from the ad's extension into a set. registerClickView pairs each supplied view with
 * its part name, keeps the non-null views the set allows, and hands that list to the proxy.
 */
package com.brinedor.adlib.nativead;

import android.view.View;

import com.brinedor.adlib.utils.jsonparse.JSONUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Which parts of a native ad take clicks. The ad's extension may list them under "click_area"
 * (any of icon, title, body, cover, action); without that list every part is clickable.
 */
public class AdClickArea {
    /**
     * Null means no list was given and every part is clickable. An empty set means none is.
     */
    private Set<String> parts = null;

    public static AdClickArea fromJson(JSONObject extension) {
        AdClickArea area = new AdClickArea();
        JSONArray list = JSONUtils.getJSONArray(extension, "click_area", null);
        if (list != null) {
            // An empty click_area array still builds an empty set, so it disables every part,
            // unlike a missing key.
            area.parts = new HashSet<>();
            for (int i = 0; i < list.length(); i++) {
                // Names are lowercased, so "Icon" matches "icon".
                area.parts.add(list.optString(i).toLowerCase());
            }
        }
        return area;
    }

    private boolean isClickable(String part) {
        return parts == null || parts.contains(part);
    }

    /**
     * Registers the allowed views among those given (null ones are skipped) for the proxy's ad.
     */
    public static void registerClickView(NativeAdProxy proxy, View adView, View icon, View title, View body, View cover, View action) {
        AdClickArea area = proxy.getAdClickArea();
        String[] names = {"icon", "title", "body", "cover", "action"};
        View[] views = {icon, title, body, cover, action};
        List<View> clickViews = new ArrayList<>();
        for (int i = 0; i < views.length; i++) {
            // A proxy that returns no AdClickArea lets every supplied view through.
            if (views[i] != null && (area == null || area.isClickable(names[i]))) {
                clickViews.add(views[i]);
            }
        }
        // If no view qualifies, an empty list is still passed.
        proxy.registerViewForInteraction(adView, clickViews);
    }
}
