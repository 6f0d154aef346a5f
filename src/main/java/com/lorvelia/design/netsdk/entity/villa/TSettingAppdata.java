/*
 * A read-only holder with getters only, so its values come from parsing. SettingAdapter shows the
 * name and description, and a tapped row passes on the link.
 */
package com.lorvelia.design.netsdk.entity.villa;

/**
 * 推荐应用: one row of the settings screen's recommended-app list.
 */
public class TSettingAppdata {
    private String appname;
    private String appdesc;
    private String icon;
    private String link;

    public String getAppname() {
        return appname;
    }

    public String getAppdesc() {
        return appdesc;
    }

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }
}
