/*
 * Holds one public String field and prints it as isWhite='value', with an unset field shown as
 * 'null'.
 */
package com.bramelin.okhttp.responseBean;

import java.io.Serializable;

public class WhiteListUserBean implements Serializable {
    public String isWhite;

    @Override
    public String toString() {
        return "WhiteListUserBean{" +
                "isWhite='" + isWhite + '\'' +
                '}';
    }
}
