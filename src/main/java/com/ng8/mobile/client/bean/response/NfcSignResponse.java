/*
 * Adds nothing to ResponseBean; NfcSignClient fills only the inherited response code and error
 * message.
 */
package com.ng8.mobile.client.bean.response;

import com.zenvito.qpay.data.ResponseBean;

public class NfcSignResponse extends ResponseBean{
}
