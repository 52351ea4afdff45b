/*
 * Holds one option for a bill or repayment date picker: a numeric id paired with display text. It
 * implements IPickerViewData so the picker uses date as the option's label, and the id travels
 * with the selected option.
 */
package com.zenvito.cardkeeper.ui.manualinput.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 功能描述：出、还款日期bean类
 *
 */
public class BillDateBean implements IPickerViewData {

    private long id;
    private String date;

    public BillDateBean(long id, String date) {
        this.id = id;
        this.date = date;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public String toString() {
        return "BillDateBean{" +
                "id=" + id +
                ", date='" + date + '\'' +
                '}';
    }

    /**
     * Returns date as given, with no formatting, so the picker label matches the string passed to
     * the constructor or setDate.
     */
    @Override
    public String getPickerViewText() {
        return date;
    }
}
