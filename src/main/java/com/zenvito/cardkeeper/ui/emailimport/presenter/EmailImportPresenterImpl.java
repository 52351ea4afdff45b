/*
 * Presenter that sends email credentials to the repository to import bills, and separately asks
 * for a data upload for a username, then reports results to the view. Each request's subscription
 * goes to addSubscription, and its response reaches one of two SimpleObserver fields. A code that
 * equals "0000" after trimming counts as success. A failed import shows the server message or a
 * fixed error text, while the upload reports only success.
 */
package com.zenvito.cardkeeper.ui.emailimport.presenter;

import android.text.TextUtils;

import com.zenvito.cardkeeper.bean.JSONEntity;
import com.zenvito.cardkeeper.repositories.CardKeeperRepository;
import com.zenvito.cardkeeper.ui.emailimport.view.EmailImoportView;
import com.zenvito.cardkeeper.utils.SimpleObserver;
import com.zenvito.mvp.presenter.BasePresenterImpl;

public class EmailImportPresenterImpl extends BasePresenterImpl<EmailImoportView, JSONEntity> implements EmailImportActions {
    @Override
    public void importBill(String username, String password) {
        // Only the import calls beforeRequest; uploadDate sends its request without it.
        beforeRequest();
        addSubscription(CardKeeperRepository.getInstance().emailImport(username,password,mEmialImportObserver));
    }

    private SimpleObserver<JSONEntity> mEmialImportObserver = new SimpleObserver<JSONEntity>(){
        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // Any transport or parse error shows this fixed Chinese "server error" text instead of
            // a server message.
            mView.showMsg("服务器错误");
        }

        @Override
        public void onParse(JSONEntity jsonEntity) {
            // A null or empty code, or any value other than "0000" once trimmed, counts as failure
            // and passes the server msg to the view. For example, " 0000 " succeeds but "0001"
            // fails.
            if(!TextUtils.isEmpty(jsonEntity.getCode())&&"0000".equals(jsonEntity.getCode().trim())){
                mView.importBillSuccess();
            }else{
                mView.importBillFail(jsonEntity.getMsg());
            }

        }
    };


    @Override
    public void uploadDate(String username) {
        addSubscription(CardKeeperRepository.getInstance().uploadData(username,mUploadDataObserver));
    }

    /**
     * Upload errors and codes other than "0000" produce no view call, so the view hears only about
     * success.
     */
    private SimpleObserver<JSONEntity> mUploadDataObserver = new SimpleObserver<JSONEntity>() {
        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        @Override
        public void onParse(JSONEntity jsonEntity) {
            if(!TextUtils.isEmpty(jsonEntity.getCode())&&"0000".equals(jsonEntity.getCode().trim())){

                mView.uploadDateSuccess();
            }
        }
    };
}
