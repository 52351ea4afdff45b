package com.ng8.mobile.client.bean.request;

/** The activation-code row of the mine page: whether it shows, whether it is editable, and the code. */
public class ShowActivityCodeBean {

    /**
     * The status flags are strings, not booleans, so callers compare them by value; each stays
     * null until set.
     */
    private String showStatus;
    private String editStatus;
    private String activateCode;

    public String getShowStatus() {
        return showStatus;
    }

    public String getEditStatus() {
        return editStatus;
    }

    public String getActivateCode() {
        return activateCode;
    }
}
