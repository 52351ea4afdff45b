package com.bramelin.mobile.client.bean.lefut;

/**
 * Carries both the returnKey/returnMsg pair and the errCode/errMsg pair.
 */
public class FindUsrNameResult {
    public String returnKey;
    public String returnMsg;
    
    public String errCode;
    public String errMsg;
}
