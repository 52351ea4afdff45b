package com.ng8.mobile.client.bean.response;

/**
 * The points-centre authorisation of the user (initAuthInfo): whether it is granted (result), the
 * points it shows, the pages to open, and the data/authToken pair handed to the web page's
 * authorization() as JSON.
 */
public class CheckGrantAuthorBean {

    /**
     * Primitive booleans default to false, so an unset result reads as not granted.
     */
    public boolean result;
    public boolean isFirstStep;
    public String pointNum;
    public String jumpUrl;
    public String buttonJumpUrl;
    public String data;
    public String authToken;
}
