package com.ng8.mobile.client.bean.request;

import java.util.List;

/** An advert image of the credit-card page: its picture url, the link token, the link and the statistics urls that are requested when it is shown. */
public class ImageBean {

    private String url;
    private String token;
    private String cm;
    private List<String> pm;

    public String getUrl() {
        return url;
    }

    public String getToken() {
        return token;
    }

    public String getCm() {
        return cm;
    }

    /**
     * The list is returned as held, so changes made through getPm reach this bean.
     */
    public List<String> getPm() {
        return pm;
    }
}
