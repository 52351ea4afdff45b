/*
 * Holds a single public isWhite String from a response and prints it in toString.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

public class WhiteListUserBean implements Serializable{
    public String isWhite;

    @Override
    public String toString() {
        return "WhiteListUserBean{" +
                "isWhite='" + isWhite + '\'' +
                '}';
    }
}
