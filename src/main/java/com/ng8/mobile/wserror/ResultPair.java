/*
 * Pairs two public, mutable strings, set together by the constructor.
 */
package com.ng8.mobile.wserror;

public class ResultPair {

    public String first;
    public String second;

    public ResultPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
