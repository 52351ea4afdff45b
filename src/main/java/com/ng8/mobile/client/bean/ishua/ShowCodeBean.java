/*
 * Aggregate settings result that holds five nested status objects and seven string fields, each
 * behind a plain getter and setter. Each nested static class wraps one to three string values,
 * such as partner, task, authorization, new-user and activity flags. Nothing here parses them, so
 * the flags stay as text. A nested object stays null until its setter is called, so callers must
 * check it before reading its members.
 */
package com.ng8.mobile.client.bean.ishua;

public class ShowCodeBean {

    /**
     * Null until set; the getter returns it as it is, so a chained read such as isPartner needs a
     * null check.
     */
    private CheckOutPartnerResultBean checkOutPartnerResult;
    private NewCustTaskBean newCustTask;
    private TransAuthInterpreterInfoBean transAuthInterpreterInfo;
    private CheckNewUserActivityBean checkNewUserActivity;
    private MainActiPageResultBean mainActiPageResult;
    /**
     * Unlike the other fields, this one has package access, so classes in the same package can
     * read or write it directly without the accessors.
     */
    String activityCode;
    private String appName;
    private String carouselNull;
    private String showSignPic;
    private String showLetter;
    private String productType;
    private String downAppUrl;

    @Override
    public String toString() {
        // Prints only activityCode; the nested objects and all other strings are left out, so log
        // lines built from this show nothing else.
        return "ShowCodeBean{" +
                "activityCode='" + activityCode + '\'' +
                '}';
    }

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public CheckOutPartnerResultBean getCheckOutPartnerResult() {
        return checkOutPartnerResult;
    }

    /**
     * Stores the given instance by reference, so later changes to that object show through this
     * bean; null is accepted.
     */
    public void setCheckOutPartnerResult(CheckOutPartnerResultBean checkOutPartnerResult) {
        this.checkOutPartnerResult = checkOutPartnerResult;
    }

    public NewCustTaskBean getNewCustTask() {
        return newCustTask;
    }

    public void setNewCustTask(NewCustTaskBean newCustTask) {
        this.newCustTask = newCustTask;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getCarouselNull() {
        return carouselNull;
    }

    public void setCarouselNull(String carouselNull) {
        this.carouselNull = carouselNull;
    }

    public TransAuthInterpreterInfoBean getTransAuthInterpreterInfo() {
        return transAuthInterpreterInfo;
    }

    public void setTransAuthInterpreterInfo(TransAuthInterpreterInfoBean transAuthInterpreterInfo) {
        this.transAuthInterpreterInfo = transAuthInterpreterInfo;
    }

    public String getShowSignPic() {
        return showSignPic;
    }

    public void setShowSignPic(String showSignPic) {
        this.showSignPic = showSignPic;
    }

    public CheckNewUserActivityBean getCheckNewUserActivity() {
        return checkNewUserActivity;
    }

    public void setCheckNewUserActivity(CheckNewUserActivityBean checkNewUserActivity) {
        this.checkNewUserActivity = checkNewUserActivity;
    }

    public String getShowLetter() {
        return showLetter;
    }

    public void setShowLetter(String showLetter) {
        this.showLetter = showLetter;
    }

    /**
     * Returns the stored instance itself, so changes made through it are seen by this bean.
     */
    public MainActiPageResultBean getMainActiPageResult() {
        return mainActiPageResult;
    }

    public void setMainActiPageResult(MainActiPageResultBean mainActiPageResult) {
        this.mainActiPageResult = mainActiPageResult;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getDownAppUrl() {
        return downAppUrl;
    }

    public void setDownAppUrl(String downAppUrl) {
        this.downAppUrl = downAppUrl;
    }

    /**
     * Wraps the single isPartner value, held as text.
     */
    public static class CheckOutPartnerResultBean {

        private String isPartner;

        public String getIsPartner() {
            return isPartner;
        }

        public void setIsPartner(String isPartner) {
            this.isPartner = isPartner;
        }
    }

    /**
     * Pairs a task status with a task type; both are strings and may be set independently.
     */
    public static class NewCustTaskBean {

        private String newCustTaskStatus;
        private String newCustTaskType;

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
    }

    /**
     * Carries only needAuth, kept as a string with no conversion.
     */
    public static class TransAuthInterpreterInfoBean {

        private String needAuth;

        public String getNeedAuth() {
            return needAuth;
        }

        public void setNeedAuth(String needAuth) {
            this.needAuth = needAuth;
        }
    }

    /**
     * Groups three independent text flags; setting one leaves the others null.
     */
    public static class CheckNewUserActivityBean {

        private String isNewUser;
        private String isOverdue;
        private String noviceTask;

        public String getNoviceTask() {
            return noviceTask;
        }

        public void setNoviceTask(String noviceTask) {
            this.noviceTask = noviceTask;
        }

        public String getIsOverdue() {
            return isOverdue;
        }

        public void setIsOverdue(String isOverdue) {
            this.isOverdue = isOverdue;
        }

        public String getIsNewUser() {
            return isNewUser;
        }

        public void setIsNewUser(String isNewUser) {
            this.isNewUser = isNewUser;
        }
    }

    /**
     * Holds isActivity alone; like the rest, it is null until its setter runs.
     */
    public static class MainActiPageResultBean {
        private String isActivity;

        public String getIsActivity() {
            return isActivity;
        }

        public void setIsActivity(String isActivity) {
            this.isActivity = isActivity;
        }
    }
}
