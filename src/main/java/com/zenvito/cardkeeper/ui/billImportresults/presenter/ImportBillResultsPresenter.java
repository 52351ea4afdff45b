/*
 * Presenter for the bill-import results screen. It keeps the view passed to its constructor and
 * uses that reference for every call, not the base class's view. requestBilllistData shows a
 * progress indicator, fetches the results for an email from the repository singleton, and hides
 * the indicator on both success and error. The two navigation methods just forward to the matching
 * view methods.
 */
package com.zenvito.cardkeeper.ui.billImportresults.presenter;

import android.support.annotation.NonNull;

import com.zenvito.cardkeeper.bean.JSONEntity;
import com.zenvito.cardkeeper.ui.billImportresults.interfaceview.ImportBillResultsView;
import com.zenvito.cardkeeper.ui.billImportresults.network.ImportBillResultsRepository;
import com.zenvito.cardkeeper.ui.billImportresults.model.entity.ImportBillModel;
import com.zenvito.cardkeeper.utils.SimpleObserver;
import com.zenvito.mvp.presenter.BasePresenterImpl;

import java.util.List;

public class ImportBillResultsPresenter extends BasePresenterImpl<ImportBillResultsView,JSONEntity> {
    private ImportBillResultsView mImportBillResultsView;

    public ImportBillResultsPresenter(ImportBillResultsView importBillResultsView) {
        this.mImportBillResultsView = importBillResultsView;
    }
    /**
     * 获取账单导入结果
     * @param email
     */
    public void requestBilllistData(String email) {
        // Progress is shown before the request starts, so each outcome below must hide it again.
        mImportBillResultsView.showProgress();
        // The returned Subscription is not kept or added to the presenter, so this request is not
        // cancelled through the presenter's subscriptions.
        ImportBillResultsRepository.getInstance().requestBillListData(email, new SimpleObserver<JSONEntity<List<ImportBillModel>>>() {
            @Override
            public void onParse(@NonNull JSONEntity<List<ImportBillModel>> listJSONEntity) {
                // The list is passed on without any code check, so a null object reaches
                // requestDataSuccess as null.
                mImportBillResultsView.hideProgress();
                mImportBillResultsView.requestDataSuccess(listJSONEntity.getObject());
            }

            @Override
            public void onError(Throwable e) {
                // The progress indicator is hidden after the superclass error handling runs, so it
                // does not stay visible after a failure.
                super.onError(e);
                mImportBillResultsView.hideProgress();
            }
        });
    }


    /**
     * 跳转邮件导入页面
     */
    public void toEmailImportPage(){
        mImportBillResultsView.toEmailImportPage();
    }


    /**
     * 跳转手动导入页面
     */
    public void toManualImportPage(){
        mImportBillResultsView.toManualImportPage();
    }



}
