/*
 * Serializable sign state; toString prints it as "undoSign : " followed by the value.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

public class SignBean  implements Serializable{
    public  String undoSign;//1:已签;4:未签

    @Override
    public String toString() {
        return "undoSign : "+ undoSign;
    }
}
