/*
 * Public-field record of POS firmware update data, an index, a version, a download address and a
 * check value, each starting as an empty string.
 */
package com.ng8.okhttp.responseBean;

public class PosUpdateBean {
    /**
     * With the empty-string default, reading a field before it is assigned gives "" rather than
     * null, but a later assignment can still store null.
     */
    public String tkIndex = "";
    public String firmwareVersion = "";
    public String firmwareDownloadUrl = "";
    public String firmwareCheckValue = "";

    @Override
    public String toString() {
        return "PosUpdateBean{" +
                "tkIndex='" + tkIndex + '\'' +
                ", firmwareVersion='" + firmwareVersion + '\'' +
                ", firmwareDownloadUrl='" + firmwareDownloadUrl + '\'' +
                ", firmwareCheckValue='" + firmwareCheckValue + '\'' +
                '}';
    }
}
