package com.ng8.okhttp.responseBean;

import java.io.Serializable;

/** A message the home page's web view posts to the app: type, text and link. */
public class SubMainBean implements Serializable {

    /**
     * typeId is text, so a caller matching types compares strings, not numbers.
     */
    private String typeId;
    private String msg;
    private String url;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
