/*
 * Carries the data for the mine page as private String fields behind matching getters and setters,
 * on top of whatever BaseResponseBean supplies. Each accessor only reads or writes its own field,
 * with no checks or conversion, so callers see null for anything never set. Beyond these accessors
 * the type adds only a toString that lists most of the fields.
 */
package com.ng8.okhttp.responseBean;

/**
 * 我的页面返回的数据
 */
public class MinePageDataBean extends BaseResponseBean {

    /**
     * JLZH and BTZH keep upper-case names, and their accessors are getJLZH/setJLZH and
     * getBTZH/setBTZH rather than camel case.
     */
    private String JLZH; // 账户
    private String BTZH;

    private String headImgUrl;
    private String name;
    private String power;
    /**
     * isFormal and power are plain text like the other fields, so whatever value the sender puts
     * in passes through unchanged and callers must compare strings.
     */
    private String isFormal;
    private String certNo;
    private String phone;
    private String issuer;
    private String bankName;
    private String cardNo;
    private String cardType;
    private String branchBank;
    private String cardId;
    private String bankAccountName;
    private String realCardNo;
    private String MDTE;
    /**
     * Kept as a String rather than a boolean, so callers must compare its text; null means it was
     * never set.
     */
    private String needSetExt ;//是否需要设置内扩码

    /**
     * Each getter and setter below is a plain pass-through to the field of the same name; setters
     * accept null and empty strings as they are.
     */
    public String getJLZH() {
        return JLZH;
    }

    public void setJLZH(String JLZH) {
        this.JLZH = JLZH;
    }

    public String getBTZH() {
        return BTZH;
    }

    public void setBTZH(String BTZH) {
        this.BTZH = BTZH;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getIsFormal() {
        return isFormal;
    }

    public void setIsFormal(String isFormal) {
        this.isFormal = isFormal;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getBranchBank() {
        return branchBank;
    }

    public void setBranchBank(String branchBank) {
        this.branchBank = branchBank;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getBankAccountName() {
        return bankAccountName;
    }

    public void setBankAccountName(String bankAccountName) {
        this.bankAccountName = bankAccountName;
    }

    public String getRealCardNo() {
        return realCardNo;
    }

    public void setRealCardNo(String realCardNo) {
        this.realCardNo = realCardNo;
    }

    public String getMDTE() {
        return MDTE;
    }

    public void setMDTE(String MDTE) {
        this.MDTE = MDTE;
    }

    public String getNeedSetExt() {
        return needSetExt;
    }

    public void setNeedSetExt(String needSetExt) {
        this.needSetExt = needSetExt;
    }

    /**
     * Lists the fields from headImgUrl through MDTE in declaration order, each in single quotes;
     * JLZH, BTZH and needSetExt are not in the output, and super.toString() is not called, so
     * nothing held by BaseResponseBean appears either.
     */
    @Override
    public String toString() {
        return "MinePageDataBean{" +
                "headImgUrl='" + headImgUrl + '\'' +
                ", name='" + name + '\'' +
                ", power='" + power + '\'' +
                ", isFormal='" + isFormal + '\'' +
                ", certNo='" + certNo + '\'' +
                ", phone='" + phone + '\'' +
                ", issuer='" + issuer + '\'' +
                ", bankName='" + bankName + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", cardType='" + cardType + '\'' +
                ", branchBank='" + branchBank + '\'' +
                ", cardId='" + cardId + '\'' +
                ", bankAccountName='" + bankAccountName + '\'' +
                ", realCardNo='" + realCardNo + '\'' +
                ", MDTE='" + MDTE + '\'' +
                '}';
    }
}
