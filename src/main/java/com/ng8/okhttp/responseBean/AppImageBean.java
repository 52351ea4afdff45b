/*
 * Serializable description of one image, used as the appImage of both AppInfoTabBean and
 * AppMenusBean; every field, size included, is a string.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

public class AppImageBean implements Serializable{
    public String id;
    public String optimistic;
    public String path;
    public String size;
    public String type;

    @Override
    public String toString() {
        // Prints all five fields quoted, so a null shows as 'null'.
        return "AppImageBean{" +
                "id='" + id + '\'' +
                ", optimistic='" + optimistic + '\'' +
                ", path='" + path + '\'' +
                ", size='" + size + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
