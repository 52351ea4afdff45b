/*
 * Feature switches for payment flows: a business-licence flag, two flags that block certain
 * transfers, and a flag to show the quick-transfer entry. It also holds a string flag and the tip
 * text for the rent feature. Each value has a plain getter and setter. The Parcelable methods
 * write the four booleans as bytes and then the two strings, and read them back in that exact
 * order.
 */
package com.ng8.okhttp.responseBean;

import android.os.Parcel;
import android.os.Parcelable;

public class LicenceSwitchBean implements Parcelable {


    /**
     * Every boolean defaults to false, so a field missing from the source leaves that switch off.
     */
    private boolean bizLicenseFlag;

    /**
     * Named in the negative: true means the quick-pay transfer is not allowed.
     */
    private boolean canNotQuickPayTrans;

    private boolean canNotTransWithoutSettleCard;

    private boolean showLightingPay;//是否显示快捷转账

    /**
     * Held as a string rather than a boolean, so callers must compare its text.
     */
    private String showSMYSF;

    private String showSMYSFTips;//实名易税付租金提示语

    public String getShowSMYSFTips() {
        return showSMYSFTips;
    }

    public void setShowSMYSFTips(String showSMYSFTips) {
        this.showSMYSFTips = showSMYSFTips;
    }

    public boolean isBizLicenseFlag() {
        return bizLicenseFlag;
    }

    public void setBizLicenseFlag(boolean bizLicenseFlag) {
        this.bizLicenseFlag = bizLicenseFlag;
    }

    public boolean isCanNotQuickPayTrans() {
        return canNotQuickPayTrans;
    }

    public void setCanNotQuickPayTrans(boolean canNotQuickPayTrans) {
        this.canNotQuickPayTrans = canNotQuickPayTrans;
    }

    public boolean isCanNotTransWithoutSettleCard() {
        return canNotTransWithoutSettleCard;
    }

    public void setCanNotTransWithoutSettleCard(boolean canNotTransWithoutSettleCard) {
        this.canNotTransWithoutSettleCard = canNotTransWithoutSettleCard;
    }

    public boolean isShowLightingPay() {
        return showLightingPay;
    }

    public void setShowLightingPay(boolean showLightingPay) {
        this.showLightingPay = showLightingPay;
    }

    public String getShowSMYSF() {
        return showSMYSF;
    }

    public void setShowSMYSF(String showSMYSF) {
        this.showSMYSF = showSMYSF;
    }

    /**
     * A public no-argument constructor, so an empty instance can be built and filled through the
     * setters.
     */
    public LicenceSwitchBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as one byte, 1 for true and 0 for false. Adding a field means
        // appending a matching read at the same position in the Parcel constructor, or every later
        // value shifts.
        dest.writeByte(this.bizLicenseFlag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canNotQuickPayTrans ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canNotTransWithoutSettleCard ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showLightingPay ? (byte) 1 : (byte) 0);
        // The strings follow the four flag bytes; a null string is written and read back as null.
        dest.writeString(this.showSMYSF);
        dest.writeString(this.showSMYSFTips);
    }

    protected LicenceSwitchBean(Parcel in) {
        // Reads mirror the write order: four bytes, with any nonzero byte meaning true, then the
        // two strings.
        this.bizLicenseFlag = in.readByte() != 0;
        this.canNotQuickPayTrans = in.readByte() != 0;
        this.canNotTransWithoutSettleCard = in.readByte() != 0;
        this.showLightingPay = in.readByte() != 0;
        this.showSMYSF = in.readString();
        this.showSMYSFTips = in.readString();
    }

    /**
     * Android uses this creator to rebuild a LicenceSwitchBean from a Parcel through the protected
     * constructor, or to allocate a typed array.
     */
    public static final Parcelable.Creator<LicenceSwitchBean> CREATOR = new Parcelable.Creator<LicenceSwitchBean>() {
        @Override
        public LicenceSwitchBean createFromParcel(Parcel source) {
            return new LicenceSwitchBean(source);
        }

        @Override
        public LicenceSwitchBean[] newArray(int size) {
            return new LicenceSwitchBean[size];
        }
    };
}
