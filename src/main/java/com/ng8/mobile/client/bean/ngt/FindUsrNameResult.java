/*
 * Lookup response with a return key and message plus an error code and message.
 */
package com.ng8.mobile.client.bean.ngt;

public class FindUsrNameResult {
    public String returnKey;
    public String returnMsg;
    
    public String errCode;
    public String errMsg;
}
