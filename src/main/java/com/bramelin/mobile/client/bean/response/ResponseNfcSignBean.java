package com.bramelin.mobile.client.bean.response;

import com.zenvito.qpay.data.ResponseBean;

/**
 * Carries only the inherited response code and error message.
 */
public class ResponseNfcSignBean extends ResponseBean{
}
