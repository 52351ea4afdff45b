/*
 * Callbacks the bill calendar presenter drives: delivering grouped days, titles and today's flat
 * position, reporting a failure message, and opening bill import.
 */
package com.zenvito.cardkeeper.ui.billcalendar.view;

import com.zenvito.cardkeeper.ui.billcalendar.entity.CalendarDay;
import com.zenvito.mvp.view.BaseView;

import java.util.List;
import java.util.Map;

public interface BillCalendarView extends BaseView {

    void requestDataSucceed(Map<Integer, String> map, List<List<CalendarDay>> date, int position);

    void requestDataFildFailed(String error);

    void toUIImportBillAty();
}
