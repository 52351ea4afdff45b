/*
 * Sends bill-import and date-upload requests through CardKeeperRepository and reports the results
 * to the attached view. Each action registers its request with addSubscription and routes the
 * reply to its own observer field. A reply counts as success only when its trimmed code equals
 * "0000". importBill calls beforeRequest first, while uploadDate does not.
 */
package com.zenvito.cardkeeper.ui.emailimport.presenter;

import android.text.TextUtils;

import com.zenvito.cardkeeper.repositories.CardKeeperRepository;
import com.zenvito.cardkeeper.utils.SimpleObserver;
import com.zenvito.cardkeeper.bean.JSONEntity;
import com.zenvito.cardkeeper.ui.emailimport.view.EmailImoportView;
import com.zenvito.mvp.presenter.BasePresenterImpl;

public class EmailImportPresenter extends BasePresenterImpl<EmailImoportView, JSONEntity> implements EmailImportActions {

  @Override
  public void importBill(String userName, String pwd) {
    beforeRequest();
    // The observer is one shared field, so repeated imports all report through the same handlers.
    addSubscription(CardKeeperRepository.getInstance().emailImport(userName, pwd, importBillObserver));
  }

  private SimpleObserver<JSONEntity> importBillObserver = new SimpleObserver<JSONEntity>() {

    @Override
    public void onParse(JSONEntity response) {
      handleImportResponse(response);
    }

    @Override
    public void onError(Throwable throwable) {
      super.onError(throwable);
      // Any transport error shows the same fixed message on the view, whatever the cause.
      mView.showMsg("服务器错误");
    }

    public void handleImportResponse(JSONEntity response) {
      // For example, the code " 0000 " succeeds after trimming; an empty, null or any other code
      // passes the server's msg to importBillFail.
      if (!TextUtils.isEmpty(response.getCode())
          && "0000".equals(response.getCode().trim())) {
        mView.importBillSuccess();
      } else {
        //账单导入错误
        mView.importBillFail(response.getMsg());
      }
    }
  };

  @Override
  public void uploadDate(String date) {
    addSubscription(CardKeeperRepository.getInstance().uploadData(date, uploadDateObserver));
  }

  private SimpleObserver<JSONEntity> uploadDateObserver = new SimpleObserver<JSONEntity>() {
    @Override
    public void onParse(JSONEntity response) {
      handleUploadResponse(response);
    }

    @Override
    public void onError(Throwable throwable) {
      // Upload errors reach only the base observer, and the view is not told.
      super.onError(throwable);
    }

    public void handleUploadResponse(JSONEntity response) {
      // Only a successful reply reaches the view; any other code is dropped without notice.
      if (!TextUtils.isEmpty(response.getCode())
          && "0000".equals(response.getCode().trim())) {
        mView.uploadDateSuccess();
      }
    }
  };


}
