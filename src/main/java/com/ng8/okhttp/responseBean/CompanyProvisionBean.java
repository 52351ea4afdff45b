/*
 * Serializable pair of a title and an address; toString prints both quoted.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

public class CompanyProvisionBean implements Serializable {

    public String title;
    public String url;

    @Override
    public String toString() {
        return "CompanyProvisionBean{" +
                "title='" + title + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
