/*
 * Serializable redirect target, a type string plus a path, shared by tabs and menus in the app
 * configuration tree.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

public class AppRedirectBean implements Serializable{
    public String id;
    public String optimistic;
    public String type;
    public String path;

    @Override
    public String toString() {
        // Fields are printed quoted in declaration order.
        return "AppRedirectBean{" +
                "id='" + id + '\'' +
                ", optimistic='" + optimistic + '\'' +
                ", type='" + type + '\'' +
                ", path='" + path + '\'' +
                '}';
    }
}
