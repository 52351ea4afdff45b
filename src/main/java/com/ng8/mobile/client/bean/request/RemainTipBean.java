package com.ng8.mobile.client.bean.request;

/** The fee-benefit tip of a consume: its text and the time it remains, shown in the fee label. */
public class RemainTipBean {

    public String tip;
    /**
     * Both are plain strings, and remainTime is shown as given without parsing here.
     */
    public String remainTime;
}
