/*
 * Receives RepayRecordPresent's repayment list and notice of a deleted entry; messages and
 * progress come through BaseView.
 */
package com.zenvito.cardkeeper.ui.carddetail.view;

import com.zenvito.cardkeeper.ui.carddetail.bean.StatementSummary;
import com.zenvito.mvp.view.BaseView;

import java.util.List;

public interface RepayRecordView extends BaseView {

    void showBillRepayList(List<StatementSummary> respRepayRecordModelList);

    void deleteItemSuccess();

}
