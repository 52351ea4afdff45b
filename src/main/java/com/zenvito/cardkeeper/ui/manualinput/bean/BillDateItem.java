/*
 * Carries one option for a bill or repayment date picker, pairing a numeric id with its display
 * text. It implements IPickerViewData so the picker shows date as the label; its fields and
 * accessors match BillDateBean.
 */
package com.zenvito.cardkeeper.ui.manualinput.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 功能描述：出/还款日期item
 *
 */

public class BillDateItem implements IPickerViewData {

    private long id;
    private String date;

    public BillDateItem(long id, String date) {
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
     * The picker label comes straight from date, with no formatting added, so it is exactly the
     * string last set.
     */
    @Override
    public String getPickerViewText() {
        return date;
    }
}
