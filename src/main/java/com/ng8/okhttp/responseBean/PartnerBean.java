/*
 * Serializable holder for three partner strings, a partner flag, a partner code and an address,
 * with plain getters and setters; the same three fields also appear in PartnerActivityResultBean.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

public class PartnerBean implements Serializable {

    /**
     * The flag is a string rather than a boolean, so callers compare its text.
     */
    private String isPartner;
    private String partnerCode;
    private String url;

    public String getIsPartner() {
        return isPartner;
    }

    public void setIsPartner(String isPartner) {
        this.isPartner = isPartner;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
