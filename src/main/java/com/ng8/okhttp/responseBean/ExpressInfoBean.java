/*
 * Holds the six shipping fields as strings with a getter and setter each and no checks.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

/** The delivery of a card reader the user was sent: carrier, tracking number, address and state. */
public class ExpressInfoBean implements Serializable {

    /**
     * Same fields as ExpressDetailBean.DataBean, but settable, and here they stand alone without a
     * success or msg wrapper.
     */
    private String expressType;
    private String expressNo;
    private String linkMan;
    private String phoneNo;
    private String address;
    /**
     * status is raw text; nothing here maps it to a state.
     */
    private String status;

    public String getExpressType() {
        return expressType;
    }

    public void setExpressType(String expressType) {
        this.expressType = expressType;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public String getLinkMan() {
        return linkMan;
    }

    public void setLinkMan(String linkMan) {
        this.linkMan = linkMan;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
