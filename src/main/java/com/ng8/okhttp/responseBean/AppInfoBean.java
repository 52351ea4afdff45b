/*
 * Root of a configuration tree: AppInfoBean holds a list of AppInfoTabBean, each tab holds
 * AppMenusBean items, and tabs and menus each point to an AppImageBean and an AppRedirectBean. The
 * whole tree is Serializable, so it can be stored or passed as one object.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class AppInfoBean implements Serializable{
    public String id;
    public String optimistic;
    public String appName;
    public String appCode;
    public String appVersion;
    public String appOs;
    public ArrayList<AppInfoTabBean> appTabs;
    /**
     * Only numeric field and the only one left out of toString; it defaults to 0 when never set.
     */
    public long cacheTimeStamp;

    @Override
    public String toString() {
        // appTabs is appended through the list's own toString, which prints every tab in full.
        return "AppInfoBean{" +
                "id='" + id + '\'' +
                ", optimistic='" + optimistic + '\'' +
                ", appName='" + appName + '\'' +
                ", appCode='" + appCode + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", appOs='" + appOs + '\'' +
                ", appTabs=" + appTabs +
                '}';
    }
}
