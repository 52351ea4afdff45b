/*
 * Wraps the shipping record in a nested DataBean next to the answer's success and msg fields.
 * Callers check the answer before reading customerPosSale.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

/** The delivery of a card reader the merchant bought: the answer (success, msg) and the order's shipping. */
public class ExpressDetailBean implements Serializable {

    private String success;
    private String msg;
    /**
     * Null until set, so callers check it before reading the shipping.
     */
    private DataBean customerPosSale;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getCustomerPosSale() {
        return customerPosSale;
    }

    public void setCustomerPosSale(DataBean customerPosSale) {
        this.customerPosSale = customerPosSale;
    }

    /** The order's shipping: carrier, tracking number, receiver and state. */
    public static class DataBean implements Serializable {
        /**
         * Holds the same six fields as ExpressInfoBean, but read-only: DataBean has getters and no
         * setters, so nothing here sets its fields.
         */
        private String expressType;
        private String expressNo;
        private String linkMan;
        private String phoneNo;
        private String address;
        private String status;

        public String getExpressType() {
            return expressType;
        }

        public String getExpressNo() {
            return expressNo;
        }

        public String getLinkMan() {
            return linkMan;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public String getAddress() {
            return address;
        }

        public String getStatus() {
            return status;
        }
    }
}
