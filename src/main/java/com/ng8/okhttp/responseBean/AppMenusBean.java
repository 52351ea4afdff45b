/*
 * One menu entry under an AppInfoTabBean, with the same image and redirect links as a tab plus a
 * sort value in place of a child list.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

public class AppMenusBean implements Serializable{
    public String id;
    public String optimistic;
    public String title;
    public String name;
    public String code;
    /**
     * Kept as a string; nothing in this class turns it into a number.
     */
    public String sort;
    public AppImageBean appImage;
    public AppRedirectBean appRedirect;

    @Override
    public String toString() {
        // Delegates to the toString methods of appImage and appRedirect, so they print inline.
        return "AppMenusBean{" +
                "id='" + id + '\'' +
                ", optimistic='" + optimistic + '\'' +
                ", title='" + title + '\'' +
                ", name='" + name + '\'' +
                ", code='" + code + '\'' +
                ", sort='" + sort + '\'' +
                ", appImage=" + appImage +
                ", appRedirect=" + appRedirect +
                '}';
    }

}
