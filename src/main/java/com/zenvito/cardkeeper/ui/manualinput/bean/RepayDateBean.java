/*
 * Holds one choice for a picker list: a numeric id and a text label, which the picker displays
 * through getPickerViewText.
 */
package com.zenvito.cardkeeper.ui.manualinput.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

public class RepayDateBean implements IPickerViewData{

    private long id;
    private String repayType;

    public RepayDateBean(long id, String repayType) {
        this.id = id;
        this.repayType = repayType;

    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * The date getter and setter read and write the same label field that the picker shows.
     */
    public String getDate() {
        return repayType;
    }

    public void setDate(String date) {
        repayType = date;
    }

    @Override
    public String toString() {
        return "BillDateBean{" +
                "id=" + id +
                ", date='" + repayType + '\'' +
                '}';
    }

    @Override
    public String getPickerViewText() {
        return repayType;
    }
}
