package com.ng8.mobile.client.bean.response;

/** The credit-card activity banner of a trade result: shown when status is "1", its image and link. */
public class CreditActivityBean {

    /**
     * Status is text, and only the exact string "1" shows the banner.
     */
    public String status;
    public String imgUrl;
    public String url;
}
