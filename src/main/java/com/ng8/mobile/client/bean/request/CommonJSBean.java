package com.ng8.mobile.client.bean.request;

/** What an H5 page hands to openXBK: the page to open and the data to share from it. */
public class CommonJSBean {
    /**
     * These are public fields without defaults, so each stays null until assigned.
     */
    public String url;
    public String sharedata;
}
