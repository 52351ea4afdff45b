/*
 * Pairs a statement text with one insurance detail record; toString prints both.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

public class InsuranceDetailReturnBean implements Serializable {

    public String statement;

    public InsuranceDetailBean insurance;

    @Override
    public String toString() {
        return "InsuranceDetailReturnBean{" + "statement='" + statement + '\'' + ", insurance=" + insurance + '}';
    }
}
