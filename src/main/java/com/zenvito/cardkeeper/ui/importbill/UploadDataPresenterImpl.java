/*
 * Presenter that asks the repository to upload data for a username and tells the view only when
 * the response code, once trimmed, equals "0000". The request's subscription goes to
 * addSubscription. Errors go only to the base observer, and neither they nor any other code lead
 * to a view call.
 */
package com.zenvito.cardkeeper.ui.importbill;

import android.text.TextUtils;

import com.zenvito.cardkeeper.bean.JSONEntity;
import com.zenvito.cardkeeper.repositories.CardKeeperRepository;
import com.zenvito.cardkeeper.utils.SimpleObserver;
import com.zenvito.mvp.presenter.BasePresenterImpl;

public class UploadDataPresenterImpl extends BasePresenterImpl<UploadDateView, JSONEntity> implements UploadDatePresenter {


    @Override
    public void uploadDate(String username) {
        addSubscription(CardKeeperRepository.getInstance().uploadData(username,mUploadDataObserver));
    }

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
