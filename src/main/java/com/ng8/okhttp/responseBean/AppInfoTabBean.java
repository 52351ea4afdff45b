/*
 * One tab of the app configuration, sitting between AppInfoBean and its menu items; it carries its
 * own image and redirect plus a list of AppMenusBean entries.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class AppInfoTabBean implements Serializable{
    public String id;
    public String optimistic;
    public String title;
    public String name;
    public String code;
    public AppImageBean appImage;
    public AppRedirectBean  appRedirect;
    /**
     * Null until assigned; nothing here creates an empty list by default.
     */
    public ArrayList<AppMenusBean>  appMenus;

    @Override
    public String toString() {
        // Nested beans are printed by their own toString methods, so the output includes the whole
        // subtree, and a null child prints as the word null.
        return "AppInfoTabBean{" +
                "id='" + id + '\'' +
                ", optimistic='" + optimistic + '\'' +
                ", title='" + title + '\'' +
                ", name='" + this.name + '\'' +
                ", code='" + code + '\'' +
                ", appImage=" + appImage +
                ", appRedirect=" + appRedirect +
                ", appMenus=" + appMenus +
                '}';
    }
}
