/*
 * Public-field response entry describing one industry by code, name, icon address and a selection
 * flag, on top of BaseResponseBean.
 */
package com.ng8.okhttp.responseBean;

public class OptionIndustryListBean extends BaseResponseBean {

    public String industryCode;
    public String industryName;
    public String iconUrl;
    public boolean beOptioned;

    /**
     * beOptioned is not part of the printed text, so log output does not show the selection state.
     */
    @Override
    public String toString() {
        return "OptionIndustryListBean{" +
                "industryCode='" + industryCode + '\'' +
                ", industryName='" + industryName + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                '}';
    }
}
