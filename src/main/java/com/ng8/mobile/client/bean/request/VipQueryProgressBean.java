package com.ng8.mobile.client.bean.request;

/** One step of the member sign-up progress: its order ("1" to "4") and whether it is done. */
public class VipQueryProgressBean {

    private String stepSort;
    /**
     * A boolean, so a step that never sets this value reads as not done.
     */
    private boolean stepResult;

    public String getStepSort() {
        return stepSort;
    }

    public boolean getStepResult() {
        return stepResult;
    }
}
