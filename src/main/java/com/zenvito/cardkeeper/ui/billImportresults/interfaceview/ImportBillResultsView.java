/*
 * View contract for the bill-import results screen: navigation to the email and manual import
 * pages, and delivery of the fetched bill list.
 */
package com.zenvito.cardkeeper.ui.billImportresults.interfaceview;

import com.zenvito.cardkeeper.ui.billImportresults.model.entity.ImportBillModel;
import com.zenvito.mvp.view.BaseView;

import java.util.List;

public interface ImportBillResultsView extends BaseView{


        /**
         * 邮箱导入
         */
        public void toEmailImportPage();


        /**
         * 手动导入
         */
        public void toManualImportPage();

        /**
         * 获取账单数据成功
         * @param dataList
         */
        public void requestDataSuccess(List<ImportBillModel> dataList);
}
