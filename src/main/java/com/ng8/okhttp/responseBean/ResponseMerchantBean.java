/*
 * Declares no members of its own, so it carries only BaseResponseBean's fields.
 */
package com.ng8.okhttp.responseBean;

public class ResponseMerchantBean extends BaseResponseBean {
}
