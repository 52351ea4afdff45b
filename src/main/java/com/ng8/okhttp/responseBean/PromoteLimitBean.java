/*
 * Carries the state of a request to raise a credit limit and lets Android pass it between
 * components as a Parcelable. It holds the user's current and expected limits, the status and
 * messages of the basic-information and face checks, the OCR card data, and the next step with its
 * text. writeToParcel writes the fields in a fixed order. The Parcel constructor, reached through
 * CREATOR, reads them back in exactly that order, so both lists must change together. Plain
 * getters and setters give the rest of the app access to each field.
 */
package com.ng8.okhttp.responseBean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describe: 提额实体
 */
public class PromoteLimitBean implements Parcelable {

    private String userName;
    /**
     * Held as a double and copied with writeDouble and readDouble, so it reads 0.0 when never set.
     */
    private double currentLimit;
    /**
     * Status of the basic-information check; its failure reason lives in customerInfoCheckMsg
     * below.
     */
    private String customerInfoCheckStatus;
    //基础信息认证失败原因
    private String customerInfoCheckMsg;
    //申请授权的agentNo
    private String agentNo;
    //身份证正面OCR扫描的信用卡号码/选取的信用卡号码
    private String ocrCreditCardNo;
    //身份证正面OCR扫描的信用卡银行
    private String ocrCreditCardBankName;
    //人脸识别方式：0-商店脸部拍照；1-远程移动端拍照
    private String faceRecOption;
    //下一步认证步骤
    private String nextAuthStep;
    //下一步认证步骤的文案说明
    private String nextAuthStepMsg;
    //扩展认证状态
    private String faceRecognitionCheckStatus;
    //扩展认证信息
    private String faceRecognitionCheckMsg;
    private double expectedLimit;
    /**
     * Each of these two flags travels through the Parcel as a single byte, 1 for true and 0 for
     * false.
     */
    private boolean creditCardAuthAvailable;
    private boolean limitFull;

    public String getFaceRecognitionCheckStatus() {
        return faceRecognitionCheckStatus;
    }

    public void setFaceRecognitionCheckStatus(String faceRecognitionCheckStatus) {
        this.faceRecognitionCheckStatus = faceRecognitionCheckStatus;
    }

    public String getFaceRecognitionCheckMsg() {
        return faceRecognitionCheckMsg;
    }

    public void setFaceRecognitionCheckMsg(String faceRecognitionCheckMsg) {
        this.faceRecognitionCheckMsg = faceRecognitionCheckMsg;
    }

    public boolean isLimitFull() {
        return limitFull;
    }

    public void setLimitFull(boolean limitFull) {
        this.limitFull = limitFull;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public double getCurrentLimit() {
        return currentLimit;
    }

    public void setCurrentLimit(double currentLimit) {
        this.currentLimit = currentLimit;
    }

    public String getCustomerInfoCheckStatus() {
        return customerInfoCheckStatus;
    }

    public void setCustomerInfoCheckStatus(String customerInfoCheckStatus) {
        this.customerInfoCheckStatus = customerInfoCheckStatus;
    }

    public String getCustomerInfoCheckMsg() {
        return customerInfoCheckMsg;
    }

    public void setCustomerInfoCheckMsg(String customerInfoCheckMsg) {
        this.customerInfoCheckMsg = customerInfoCheckMsg;
    }

    public String getAgentNo() {
        return agentNo;
    }

    public void setAgentNo(String agentNo) {
        this.agentNo = agentNo;
    }

    public String getOcrCreditCardNo() {
        return ocrCreditCardNo;
    }

    public void setOcrCreditCardNo(String ocrCreditCardNo) {
        this.ocrCreditCardNo = ocrCreditCardNo;
    }

    public String getOcrCreditCardBankName() {
        return ocrCreditCardBankName;
    }

    public void setOcrCreditCardBankName(String ocrCreditCardBankName) {
        this.ocrCreditCardBankName = ocrCreditCardBankName;
    }

    public String getFaceRecOption() {
        return faceRecOption;
    }

    public void setFaceRecOption(String faceRecOption) {
        this.faceRecOption = faceRecOption;
    }

    public String getNextAuthStep() {
        return nextAuthStep;
    }

    public void setNextAuthStep(String nextAuthStep) {
        this.nextAuthStep = nextAuthStep;
    }

    public String getNextAuthStepMsg() {
        return nextAuthStepMsg;
    }

    public void setNextAuthStepMsg(String nextAuthStepMsg) {
        this.nextAuthStepMsg = nextAuthStepMsg;
    }

    public double getExpectedLimit() {
        return expectedLimit;
    }

    public void setExpectedLimit(double expectedLimit) {
        this.expectedLimit = expectedLimit;
    }

    public boolean isCreditCardAuthAvailable() {
        return creditCardAuthAvailable;
    }

    public void setCreditCardAuthAvailable(boolean creditCardAuthAvailable) {
        this.creditCardAuthAvailable = creditCardAuthAvailable;
    }

    /**
     * No-argument constructor that leaves every field at its default (null, 0.0 or false), for
     * code that fills the bean through setters.
     */
    public PromoteLimitBean() {
    }

    /**
     * Rebuilds the bean by reading userName, currentLimit, the ten strings, expectedLimit and then
     * the two flag bytes, in the same order writeToParcel wrote them. Reading out of order would
     * shift every later value into the wrong field or the wrong type.
     */
    protected PromoteLimitBean(Parcel in) {
        this.userName = in.readString();
        this.currentLimit = in.readDouble();
        this.customerInfoCheckStatus = in.readString();
        this.customerInfoCheckMsg = in.readString();
        this.agentNo = in.readString();
        this.ocrCreditCardNo = in.readString();
        this.ocrCreditCardBankName = in.readString();
        this.faceRecOption = in.readString();
        this.nextAuthStep = in.readString();
        this.nextAuthStepMsg = in.readString();
        this.faceRecognitionCheckStatus = in.readString();
        this.faceRecognitionCheckMsg = in.readString();
        this.expectedLimit = in.readDouble();
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        this.creditCardAuthAvailable = in.readByte() != 0;
        this.limitFull = in.readByte() != 0;
    }

    /**
     * Factory the Parcelable framework uses to recreate instances: createFromParcel delegates to
     * the protected constructor, and newArray returns a typed array of the requested size holding
     * nulls.
     */
    public static final Creator<PromoteLimitBean> CREATOR = new Creator<PromoteLimitBean>() {
        @Override
        public PromoteLimitBean createFromParcel(Parcel in) {
            return new PromoteLimitBean(in);
        }

        @Override
        public PromoteLimitBean[] newArray(int size) {
            return new PromoteLimitBean[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userName);
        dest.writeDouble(this.currentLimit);
        dest.writeString(this.customerInfoCheckStatus);
        dest.writeString(this.customerInfoCheckMsg);
        dest.writeString(this.agentNo);
        dest.writeString(this.ocrCreditCardNo);
        dest.writeString(this.ocrCreditCardBankName);
        dest.writeString(this.faceRecOption);
        dest.writeString(this.nextAuthStep);
        dest.writeString(this.nextAuthStepMsg);
        dest.writeString(this.faceRecognitionCheckStatus);
        dest.writeString(this.faceRecognitionCheckMsg);
        dest.writeDouble(this.expectedLimit);
        // Booleans are stored as one byte each, true as 1 and false as 0, matching the != 0 test
        // on read.
        dest.writeByte(this.creditCardAuthAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.limitFull ? (byte) 1 : (byte) 0);
    }
}
