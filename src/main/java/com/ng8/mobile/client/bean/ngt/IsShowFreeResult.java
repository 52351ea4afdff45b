package com.ng8.mobile.client.bean.ngt;

/** Whether the merchant may use the duty-free trade plan: result "pass" when it may. */
public class IsShowFreeResult {

    /**
     * Compared as text, so any value other than "pass", null included, means not allowed.
     */
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
