/*
 * Serializable holder for personal details gathered over several steps: name, ID number, ID
 * address, issuing authority, validity, photo paths, bank and area codes, plus three list
 * positions. getInstance lazily creates one shared instance, so code that goes through it reads
 * and writes the same fields. The public constructor still allows separate instances that do not
 * share that state. Values on the shared instance stay until a setter overwrites them.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

public class PerfectInfoBean implements Serializable{
    private String saveName;
    private String saveIdCard;
    private String savePhotopath1;
    private String savePhotopath2;
    private String savePhotopath3;
    private String savePhotopath3_Full;
    private String bankCode;
    private String areaCode;
    private String saveIdAddress;
    private String saveAuthority;
    private String saveValidity;

    /**
     * Three int positions that start at 0; no accessor in this class reads or writes them, so they
     * only show up in toString.
     */
    private int bankCurrentLocation=0,provinceCurrentLocation=0,cityCurrentLocation=0;

    /**
     * Static, so the shared instance lives as long as the class stays loaded rather than with any
     * one screen.
     */
    private static PerfectInfoBean INSTANCE;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PerfectInfoBean getInstance(){
        if (INSTANCE==null)
            INSTANCE=new PerfectInfoBean();
        return INSTANCE;
    }

    public PerfectInfoBean() {

    }

    public String getSaveName() {
        return saveName;
    }

    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }

    public String getSaveIdCard() {
        return saveIdCard;
    }

    public void setSaveIdCard(String saveIdCard) {
        this.saveIdCard = saveIdCard;
    }

    public String getSaveIdAddress() {
        return saveIdAddress;
    }

    public void setSaveIdAddress(String saveIdAddress) {
        this.saveIdAddress = saveIdAddress;
    }

    public String getSavePhotopath1() {
        return savePhotopath1;
    }

    public void setSavePhotopath1(String savePhotopath1) {
        this.savePhotopath1 = savePhotopath1;
    }

    public String getSavePhotopath2() {
        return savePhotopath2;
    }

    public void setSavePhotopath2(String savePhotopath2) {
        this.savePhotopath2 = savePhotopath2;
    }

    public String getSavePhotopath3() {
        return savePhotopath3;
    }

    public void setSavePhotopath3(String savePhotopath3) {
        this.savePhotopath3 = savePhotopath3;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getSavePhotopath3_Full() {
        return savePhotopath3_Full;
    }

    public void setSavePhotopath3_Full(String savePhotopath3_Full) {
        this.savePhotopath3_Full = savePhotopath3_Full;
    }

    public String getSaveAuthority() {
        return saveAuthority;
    }

    public void setSaveAuthority(String saveAuthority) {
        this.saveAuthority = saveAuthority;
    }

    public String getSaveValidity() {
        return saveValidity;
    }

    public void setSaveValidity(String saveValidity) {
        this.saveValidity = saveValidity;
    }

    @Override
    public String toString() {
        // The text leaves out saveIdAddress, saveAuthority and saveValidity, and prints
        // savePhotopath3_Full without quotes, unlike the other strings.
        return "PerfectInfoBean{" +
                "saveName='" + saveName + '\'' +
                ", saveIdCard='" + saveIdCard + '\'' +
                ", savePhotopath1='" + savePhotopath1 + '\'' +
                ", savePhotopath2='" + savePhotopath2 + '\'' +
                ", savePhotopath3='" + savePhotopath3 + '\'' +
                ", savePhotopath3_Full=" + savePhotopath3_Full +
                ", bankCode='" + bankCode + '\'' +
                ", areaCode='" + areaCode + '\'' +
                ", bankCurrentLocation=" + bankCurrentLocation +
                ", provinceCurrentLocation=" + provinceCurrentLocation +
                ", cityCurrentLocation=" + cityCurrentLocation +
                '}';
    }
}
