/*
 * Response model for one year of the bill calendar: a year label plus its month entries, which the
 * presenter flattens into one header row followed by month rows.
 */
package com.zenvito.cardkeeper.ui.billcalendar.respmodel;

import java.util.List;

public class RespBillYearsModel {

    private String yearsName;
    private List<RespBillDayModel> dayData;

    public String getYearsName() {
        return yearsName;
    }

    public void setYearsName(String yearsName) {
        this.yearsName = yearsName;
    }

    public List<RespBillDayModel> getDayData() {
        return dayData;
    }

    public void setDayData(List<RespBillDayModel> dayData) {
        this.dayData = dayData;
    }
}
