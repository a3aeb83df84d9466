// Stand-in for the Altamob SDK's AD: one native ad's creative (title, description, image URLs,
// package name) as loaded by AltamobNatived.
package com.altamob.sdk;

public class AD {
    private final String title;
    private final String desc;
    private final String iconUrl;
    private final String coverUrl;
    private final String packageName;

    AD(String title, String desc, String iconUrl, String coverUrl, String packageName) {
        this.title = title;
        this.desc = desc;
        this.iconUrl = iconUrl;
        this.coverUrl = coverUrl;
        this.packageName = packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon_url() {
        return iconUrl;
    }

    public String getCover_url() {
        return coverUrl;
    }

    public String getPackage_name() {
        return packageName;
    }
}
