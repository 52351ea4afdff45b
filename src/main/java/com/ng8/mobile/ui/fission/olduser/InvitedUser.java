/*
 * Serializable record for one invited friend in a reward page, plus a flag that turns an instance
 * into the list footer. Every data field is a String, including yes/no values such as isPos, which
 * the adapter compares to "Y". The boolean constructor builds a footer entry with every string
 * left null, and the no-argument one leaves isLast false for entries filled through setters.
 */
package com.ng8.mobile.ui.fission.olduser;

import java.io.Serializable;

public class InvitedUser implements Serializable {
    private String wxNickName  ;
    private String wxImgPath   ;
    private String isPos       ;
    /**
     * Shown as given under the device state; nothing in the shown code parses it.
     */
    private String posSaleTime ;
    private String refOldUserGift   ;
    private String isTransTimeout   ;
    private String transNewUser ;
    private String transTime;
    private String transOldUser;
    private String newUserCustomerNo;
    /**
     * Shown verbatim as the coupon state text.
     */
    private String isPosDesc;

    public String getIsPosDesc() {
        return isPosDesc;
    }

    public void setIsPosDesc(String isPosDesc) {
        this.isPosDesc = isPosDesc;
    }

    /**
     * True only for entries built with InvitedUser(true) or set through setLast(true); the adapter
     * then renders the footer and ignores the other fields.
     */
    private boolean isLast;

    public InvitedUser(boolean last) {
        this.isLast = last;
    }

    /**
     * Leaves isLast false, so the entry is drawn as a normal friend row.
     */
    public InvitedUser(){}

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public String getWxNickName() {
        return wxNickName;
    }

    public void setWxNickName(String wxNickName) {
        this.wxNickName = wxNickName;
    }

    public String getWxImgPath() {
        return wxImgPath;
    }

    public void setWxImgPath(String wxImgPath) {
        this.wxImgPath = wxImgPath;
    }

    public String getIsPos() {
        return isPos;
    }

    public void setIsPos(String isPos) {
        this.isPos = isPos;
    }

    public String getPosSaleTime() {
        return posSaleTime;
    }

    public void setPosSaleTime(String posSaleTime) {
        this.posSaleTime = posSaleTime;
    }

    public String getRefOldUserGift() {
        return refOldUserGift;
    }

    public void setRefOldUserGift(String refOldUserGift) {
        this.refOldUserGift = refOldUserGift;
    }

    public String getIsTransTimeout() {
        return isTransTimeout;
    }

    public void setIsTransTimeout(String isTransTimeout) {
        this.isTransTimeout = isTransTimeout;
    }

    public String getTransNewUser() {
        return transNewUser;
    }

    public void setTransNewUser(String transNewUser) {
        this.transNewUser = transNewUser;
    }

    public String getTransTime() {
        return transTime;
    }

    public void setTransTime(String transTime) {
        this.transTime = transTime;
    }

    public String getTransOldUser() {
        return transOldUser;
    }

    public void setTransOldUser(String transOldUser) {
        this.transOldUser = transOldUser;
    }

    public String getNewUserCustomerNo() {
        return newUserCustomerNo;
    }

    public void setNewUserCustomerNo(String newUserCustomerNo) {
        this.newUserCustomerNo = newUserCustomerNo;
    }

    @Override
    public String toString() {
        // Returns Object's default text of class name and hash, not the field values.
        return super.toString();
    }
}
