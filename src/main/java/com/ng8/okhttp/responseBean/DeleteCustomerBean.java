package com.ng8.okhttp.responseBean;

import java.io.Serializable;

/** Sent with a registration error: whether to tell the user the account was deleted (showmsg "true"), and the text. */
public class DeleteCustomerBean implements Serializable {

    /**
     * showmsg is text, not a boolean, and it is null until set.
     */
    private String showmsg;
    private String msg;

    public String getShowmsg() {
        return showmsg;
    }

    public void setShowmsg(String showmsg) {
        this.showmsg = showmsg;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
