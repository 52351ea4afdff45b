package com.ng8.okhttp.responseBean;

import java.io.Serializable;

/**
 * Share report sent with a type code.
 */
public class ShareReportBean extends BaseResponseBean implements Serializable {
    //0微信分享 1朋友圈 2分享二维码  3分享名片
    public String type;        //分享类型
    /**
     * Extra marker for the "get more" share option.
     */
    public String add;           //“多领多得”
}
