/*
 * View callbacks that receive bill day data as grouped lists with a map and a selected day, report
 * a failed request for a time, or open bill import.
 */
package com.zenvito.cardkeeper.ui.billcalendar.interfaceview;

import com.zenvito.cardkeeper.ui.billcalendar.respmodel.RespBillDayModel;
import com.zenvito.mvp.view.BaseView;

import java.util.List;
import java.util.Map;

public interface BillPageView extends BaseView {
    void requestDataSucceed(Map<Integer, String> map, List<List<RespBillDayModel>> list, int selectThisDays);


    void requestDataFildFailed(String time);

    void toUIImportBillAty();


}
