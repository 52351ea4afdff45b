package com.ng8.mobile.client.bean.response;

/**
 * The red-packet pop-up after a trade (getPopUpData/queryPopUpData): whether it shows, whether as
 * the first-of-day dialog (else a banner), the points it carries and the pages it links to.
 */
public class RedPaperBean {

    public boolean isShow;
    /**
     * Read only when isShow is true; false gives the banner instead of the dialog.
     */
    public boolean isFirst;
    public boolean memberFirst;
    public String points;
    public String jumpUrl;
    public String buttonJumpUrl;
}
