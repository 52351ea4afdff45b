/*
 * Drives the import-results screen. loadBills shows progress, asks the repository singleton for
 * the bill list of one email, and on a parsed reply hides progress and hands the list to the view.
 * On error it only hides progress, so the view keeps its current layout. The two click methods
 * just forward to the view's navigation methods.
 */
package com.zenvito.cardkeeper.ui.billImportresults.presenter;

import android.support.annotation.NonNull;

import com.zenvito.cardkeeper.bean.JSONEntity;
import com.zenvito.cardkeeper.utils.SimpleObserver;
import com.zenvito.cardkeeper.ui.billImportresults.interfaceview.ImportBillResultsView;
import com.zenvito.cardkeeper.ui.billImportresults.network.ImportBillResultsRepository;
import com.zenvito.cardkeeper.ui.billImportresults.model.entity.ImportBillModel;
import com.zenvito.mvp.presenter.BasePresenterImpl;

import java.util.List;

public class BillImportResultsPresenter extends BasePresenterImpl<ImportBillResultsView, JSONEntity> {

    /**
     * Kept in its own field because every callback below calls the view directly.
     */
    private ImportBillResultsView view;

    public BillImportResultsPresenter(ImportBillResultsView view) {
        this.view = view;
    }


    public void loadBills(String emailName) {
        view.showProgress();
        // The observer runs after this method returns, so the progress shown above is hidden only
        // in onParse or onError.
        ImportBillResultsRepository.getInstance().requestBillListData(emailName, new SimpleObserver<JSONEntity<List<ImportBillModel>>>() {
            @Override
            public void onParse(@NonNull JSONEntity<List<ImportBillModel>> response) {
                view.hideProgress();
                view.requestDataSuccess(response.getObject());
            }

            @Override
            public void onError(Throwable e) {
                // The base handling runs first; progress is hidden afterwards, and
                // requestDataSuccess is never called on this path.
                super.onError(e);
                view.hideProgress();
            }
        });
    }


    public void onEmailImportClicked() {
        view.toEmailImportPage();
    }


    public void onManualImportClicked() {
        view.toManualImportPage();
    }
}
