package com.zenvito.cardkeeper.ui.billcalendar.respmodel;

import com.zenvito.cardkeeper.ui.billcalendar.entity.BillDetail;

import java.util.List;

/**
 * One day of the bill calendar (bill/findBillCalendar): its date and weekday, whether it is past,
 * today ("now") or later, and the bills that fall on it.
 */
public class RespBillDayModel {
    private String date;
    private String week;
    private String billStatus;
    /**
     * There are no setters here, so this stays null when the reply leaves it out. Check it before
     * iterating.
     */
    private List<BillDetail> itemData;

    public String getDate() {
        return date;
    }

    public String getWeek() {
        return week;
    }

    public String getBillStatus() {
        return billStatus;
    }

    public List<BillDetail> getItemData() {
        return itemData;
    }
}
