package com.ng8.mobile.utils;

import com.bramelin.mobile.client.bean.request.RequestBean;

/**
 * Helpers for the request beans of the transaction channel.
 */
public class RequestUtils {

    /**
     * Drops the keys and identifiers of the message header once the request has been sent.
     */
    public static void clear(RequestBean request) {
        // Fields are nulled in place on the caller's bean; set them again before sending it a
        // second time.
        request.operatorCode = null;
        request.loginKey = null;
        request.macKey = null;
        request.field5 = null;
    }
}
