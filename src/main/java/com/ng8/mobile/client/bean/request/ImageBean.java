package com.ng8.mobile.client.bean.request;

/** An advert image of the credit-card page: its picture url, the link token and the two link parameters. */
public class ImageBean {

    private String url;
    private String token;
    private String cm;
    private String pm;

    public String getUrl() {
        return url;
    }

    public String getToken() {
        return token;
    }

    public String getCm() {
        return cm;
    }

    public String getPm() {
        return pm;
    }
}
