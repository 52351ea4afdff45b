/*
 * Response holding push and personalize configuration strings beside the base response fields.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

public class PushConfigBean extends BaseResponseBean implements Serializable {
    public String pushConfig;
    public String personalizeConfig;
}
