/*
 * Carries a set of status and switch values as a response object that extends BaseResponseBean and
 * is Serializable. Most values are public fields that callers may read directly, with getters and
 * setters beside them. newCustTask and checkNewUserActivity are private and can be reached only
 * through their accessors. The two punch-clock getters, and the nested NewCustTaskBean's
 * noviceTaskStatus getter, turn a null field into an empty string and store it. Serializing this
 * object also serializes every non-null nested field, so each nested type must be serializable for
 * the write to succeed.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

public class SubStateBean extends BaseResponseBean implements Serializable {
    /**
     * 片尾展示
     */
    public PartnerActivityResultBean checkOutPartnerResult;

    public PartnerActivityResultBean mainActiPageResult;
    /**
     * 转介码有效信息
     */
    public TransAuthInterpreterInfo transAuthInterpreterInfo;

    /**
     * 是否显示轮播图--
     * 0:正常  1:不显示
     */
    public String carouselNull;
    /**
     * 电子回单
     */
    public String showSignPic;
    /**
     * 刷卡风险
     */
    public String riskStatus;

    /**
     * 微信积分
     */
    public String pointSwitch;

    /**
     * 微信打卡按钮开关和url，为空时返回空字符串
     */
    public String punchClockSwitch;
    public String punchClockUrl;

    /**
     * 新客任务
     */
    private NewCustTaskBean newCustTask;
    /**
     * A top-level status string, separate from the private field of the same name inside
     * NewCustTaskBean; the two are not linked, so setting one leaves the other unchanged.
     */
    public String newCustTaskStatus;

    /**
     * 产品类型
     */
    public String productType;

    private NewUserBean checkNewUserActivity;

    public PartnerActivityResultBean getCheckOutPartnerResult() {
        return checkOutPartnerResult;
    }

    public void setCheckOutPartnerResult(PartnerActivityResultBean checkOutPartnerResult) {
        this.checkOutPartnerResult = checkOutPartnerResult;
    }

    public PartnerActivityResultBean getMainActiPageResult() {
        return mainActiPageResult;
    }

    public void setMainActiPageResult(PartnerActivityResultBean mainActiPageResult) {
        this.mainActiPageResult = mainActiPageResult;
    }

    public TransAuthInterpreterInfo getTransAuthInterpreterInfo() {
        return transAuthInterpreterInfo;
    }

    public void setTransAuthInterpreterInfo(TransAuthInterpreterInfo transAuthInterpreterInfo) {
        this.transAuthInterpreterInfo = transAuthInterpreterInfo;
    }

    public String getCarouselNull() {
        return carouselNull;
    }

    public void setCarouselNull(String carouselNull) {
        this.carouselNull = carouselNull;
    }

    public String getShowSignPic() {
        return showSignPic;
    }

    public void setShowSignPic(String showSignPic) {
        this.showSignPic = showSignPic;
    }

    public String getRiskStatus() {
        return riskStatus;
    }

    public void setRiskStatus(String riskStatus) {
        this.riskStatus = riskStatus;
    }

    public String getNewCustTaskStatus() {
        return newCustTaskStatus;
    }

    public void setNewCustTaskStatus(String newCustTaskStatus) {
        this.newCustTaskStatus = newCustTaskStatus;
    }

    public NewUserBean getCheckNewUserActivity() {
        return checkNewUserActivity;
    }

    public void setCheckNewUserActivity(NewUserBean checkNewUserActivity) {
        this.checkNewUserActivity = checkNewUserActivity;
    }

    public NewCustTaskBean getNewCustTask() {
        return newCustTask;
    }

    public void setNewCustTask(NewCustTaskBean newCustTask) {
        this.newCustTask = newCustTask;
    }

    /**
     * Replaces a null field with "" in place, so direct reads of the public field also see the
     * empty string once this getter has run; a direct read before any getter call may still see
     * null.
     */
    public String getPunchClockSwitch() {
        if (punchClockSwitch == null) {
            punchClockSwitch = "";
        }
        return punchClockSwitch;
    }

    public void setPunchClockSwitch(String punchClockSwitch) {
        this.punchClockSwitch = punchClockSwitch;
    }

    /**
     * Applies the same null-to-empty rule as getPunchClockSwitch to the URL field.
     */
    public String getPunchClockUrl() {
        if (punchClockUrl == null) {
            punchClockUrl = "";
        }
        return punchClockUrl;
    }

    public void setPunchClockUrl(String punchClockUrl) {
        this.punchClockUrl = punchClockUrl;
    }

    /**
     * Lists the fields by name, and nested beans print through their own toString or as null;
     * punchClockSwitch and punchClockUrl are not part of this text.
     */
    @Override
    public String toString() {
        return "SubStateBean{" +
                "checkOutPartnerResult=" + checkOutPartnerResult +
                ", mainActiPageResult=" + mainActiPageResult +
                ", transAuthInterpreterInfo=" + transAuthInterpreterInfo +
                ", carouselNull='" + carouselNull + '\'' +
                ", showSignPic='" + showSignPic + '\'' +
                ", riskStatus='" + riskStatus + '\'' +
                ", pointSwitch='" + pointSwitch + '\'' +
                ", newCustTask=" + newCustTask +
                ", newCustTaskStatus='" + newCustTaskStatus + '\'' +
                ", productType='" + productType + '\'' +
                ", checkNewUserActivity=" + checkNewUserActivity +
                '}';
    }


    /**
     * A static nested class, so it holds no link to an outer instance, and Serializable on its own
     * so the outer bean can serialize its newCustTask field.
     */
    public static class NewCustTaskBean implements Serializable {

        private String newCustTaskStatus;
        private String newCustTaskType;
        private String noviceTaskStatus;

        public String getNewCustTaskStatus() {
            return newCustTaskStatus;
        }

        public void setNewCustTaskStatus(String newCustTaskStatus) {
            this.newCustTaskStatus = newCustTaskStatus;
        }

        public String getNewCustTaskType() {
            return newCustTaskType;
        }

        public void setNewCustTaskType(String newCustTaskType) {
            this.newCustTaskType = newCustTaskType;
        }

        /**
         * Stores "" when the field is null so callers can compare or display the value without a
         * null check; the other two getters here have no such guard and can return null.
         */
        public String getNoviceTaskStatus() {
            if (noviceTaskStatus == null) {
                noviceTaskStatus = "";
            }
            return noviceTaskStatus;
        }

        public void setNoviceTaskStatus(String noviceTaskStatus) {
            this.noviceTaskStatus = noviceTaskStatus;
        }
    }


}
