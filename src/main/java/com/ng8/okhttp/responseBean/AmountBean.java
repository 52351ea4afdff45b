/*
 * Adds credit-auth and face-recognition status flags and messages to the shared response fields;
 * the two booleans default to false when never set.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

public class AmountBean extends BaseResponseBean implements Serializable {
    public boolean creditAuthEntrance;

    public String authResult;

    public String authMsg;

    public boolean faceRecAuthAvailable;

    public String faceRecDisableMsg;
}
