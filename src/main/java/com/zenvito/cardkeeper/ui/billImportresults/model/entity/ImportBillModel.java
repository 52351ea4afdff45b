/*
 * Carries the fields of one imported bill row as plain strings, filled through setters and read by
 * getters. The list adapter gives three of them meaning: a recordId of "0" switches a row to its
 * not-supported layout, only an isNew of exactly "1" shows the new marker, and the last four
 * characters of numbers appear in the row title. The toString output is for logging only.
 */
package com.zenvito.cardkeeper.ui.billImportresults.model.entity;

public class ImportBillModel {
    private String cardholder;
    /**
     * For rows whose recordId is not "0", the adapter reads the last four characters, so this must
     * be non-null with length four or more; for "6222021234" the title gets "1234".
     */
    private String numbers;
    private String billCount;
    private String bankName;
    /**
     * Compared as text against "0" in the adapter, so "00" or null count as ordinary rows.
     */
    private String recordId;
    private String bankCode;
    /**
     * Any value other than "1", including null, hides the new marker.
     */
    private String isNew;

    public String getCardholder() {
        return cardholder;
    }

    public void setCardholder(String cardholder) {
        this.cardholder = cardholder;
    }

    public String getNumbers() {
        return numbers;
    }

    public void setNumbers(String numbers) {
        this.numbers = numbers;
    }

    public String getBillCount() {
        return billCount;
    }

    public void setBillCount(String billCount) {
        this.billCount = billCount;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    @Override
    public String toString() {
        // The output labels this type as RespImportBillModel and recordId as id, so log searches
        // must use those keys.
        return "RespImportBillModel{" +
                "cardholder='" + cardholder + '\'' +
                ", numbers='" + numbers + '\'' +
                ", billCount='" + billCount + '\'' +
                ", bankName='" + bankName + '\'' +
                ", id='" + recordId + '\'' +
                ", bankCode='" + bankCode + '\'' +
                ", isNew='" + isNew + '\'' +
                '}';
    }
}
