/*
 * A plain holder of five string fields with unchecked setters, so any value may be null until it
 * is set.
 */
package com.object;

/**
 * One promoted app as GenerateNotificationReceiver caches it, as JSON, in NotificationUtils.
 */
public class Data {
    private String title;
    private String desc;
    /**
     * logo and banner are kept as strings, not images; this class loads nothing.
     */
    private String logo;
    private String banner;
    /**
     * packagename names the promoted app, not the host app whose package NotificationLib stores.
     */
    private String packagename;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }
}
