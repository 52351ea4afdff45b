package com.zenvito.qpay.bean;

/**
 * The ID-card photo state the server keeps for a customer: whether the photos were uploaded
 * ("0" when not), and the audit of them.
 */
public final class IDCardStatusBean {

    /**
     * A string, not a flag: "0" means the photos were not uploaded.
     */
    private String imageIsExist;
    private CustomerImageAuditBean customerImageAudit;

    public String getImageIsExist() {
        return imageIsExist;
    }

    public CustomerImageAuditBean getCustomerImageAudit() {
        return customerImageAudit;
    }

    public static final class CustomerImageAuditBean {

        /** INIT, AUDITING, FAILED, or passed. */
        private String status;
        /** Why a failed audit failed. */
        private String remark;

        /**
         * Compare by value; anything other than INIT, AUDITING or FAILED counts as passed.
         */
        public String getStatus() {
            return status;
        }

        public String getRemark() {
            return remark;
        }
    }
}
