/*
 * Runs the manual card-entry screen's network calls: looking up the bank for a card number, saving
 * a card, deleting one and uploading a bill date. Each public method starts a repository request
 * with its own SimpleObserver and registers it through addSubscription. The observers read the
 * response code and call back into mView. A trimmed code of 0000 counts as success, and the save
 * observer also maps 0004 to a duplicate-card message. On other codes, save and delete show the
 * server's msg, while the card lookup and the date upload show nothing.
 */
package com.zenvito.cardkeeper.ui.manualinput.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.zenvito.cardkeeper.repositories.CardKeeperRepository;
import com.zenvito.cardkeeper.repositories.CustomerAppRepository;
import com.zenvito.cardkeeper.utils.SimpleObserver;
import com.zenvito.cardkeeper.bean.JSONEntity;
import com.zenvito.cardkeeper.ui.autoaccessbill.bean.RegistBankInfo;
import com.zenvito.cardkeeper.ui.manualinput.bean.DeleteCardBean;
import com.zenvito.cardkeeper.ui.manualinput.view.ManualInputView;

/**
 * 手动录入Presenter层
 *
 */
public class ManualInputPresenter extends BasePresenterImpl<ManualInputView, JSONEntity> implements ManualInputContract {

    /**
     * A null response is ignored here, so the screen gets neither a success callback nor a message
     * in that case.
     */
    private SimpleObserver<JSONEntity> saveCardObserver = new SimpleObserver<JSONEntity>() {

        @Override
        public void onParse(JSONEntity response) {
            handleSaveCardResponse(response);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        public void handleSaveCardResponse(JSONEntity response){
            if(response != null){
                // Emptiness is checked before trim. A null or empty code skips both branches and
                // shows the server msg. A code such as " 0000 " trims to 0000 and counts as
                // success, while an all-space code trims to an empty string and also falls through
                // to showMsg.
                if(!TextUtils.isEmpty(response.getCode()) && "0000".equals(response.getCode().trim())){
                    mView.saveCardSucc(response);
                }else if(!TextUtils.isEmpty(response.getCode()) && "0004".equals(response.getCode().trim())){
                    mView.showMsg("信用卡已存在，请进入卡片详情查看或修改信息");
                }else{
                    mView.showMsg(response.getMsg());
                }
            }
        }
    };

    private SimpleObserver<JSONEntity<DeleteCardBean>> deleteCardObserver = new SimpleObserver<JSONEntity<DeleteCardBean>>() {

        @Override
        public void onParse(JSONEntity<DeleteCardBean> response) {
            handleDeleteCardResponse(response);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        public void handleDeleteCardResponse(JSONEntity<DeleteCardBean> response){
            if(response != null){
                if(!TextUtils.isEmpty(response.getCode()) && "0000".equals(response.getCode().trim())){
                    mView.deleteCardSucc(response);
                }else{
                    mView.showMsg(response.getMsg());
                }
            }
        }
    };

    private SimpleObserver<JSONEntity<RegistBankInfo>> cardInfoObserver = new SimpleObserver<JSONEntity<RegistBankInfo>>() {

        @Override
        public void onParse(@NonNull JSONEntity<RegistBankInfo> response) {
            handleCardInfoResponse(response);
        }

        // Only this observer overrides login timeout, turning it into a broadcast sent with the
        // view's Context.
        @Override
        public void onLoginTimeout() {
            sentTimeoutBroadcast(mView.getContext());
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // Besides the base error handling, the user is told the network failed and the card's
            // bank could not be found.
            mView.showMsg("网络异常，无法查询到此信用卡的所属银行");
        }

        public void handleCardInfoResponse(@NonNull JSONEntity<RegistBankInfo> response){
            // Any code other than 0000 produces no callback and no message.
            if(!TextUtils.isEmpty(response.getCode()) && "0000".equals(response.getCode().trim())){
                mView.getCardInfoSucc(response);
            }
        }
    };

    private SimpleObserver<JSONEntity> uploadDateObserver = new SimpleObserver<JSONEntity>() {
        @Override
        public void onParse(JSONEntity response) {
            handleUploadDateResponse(response);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        public void handleUploadDateResponse(JSONEntity response){
            // The response must be non-null here; any code other than 0000 is ignored without
            // telling the user.
            if(!TextUtils.isEmpty(response.getCode()) && "0000".equals(response.getCode().trim())){
                mView.uploadDateSuccess();
            }
        }
    };

    @Override
    public void queryCardInfo(String cardNum, boolean showLoading) {
        // Only the pre-request step depends on showLoading; the lookup itself always starts.
        if(showLoading){ //是否显示加载中
            beforeRequest();
        }
        this.addSubscription(CustomerAppRepository.getInstance().getBankCardInfo(cardNum, cardInfoObserver));
    }

    @Override
    public void saveCard(String cardNum, String bankName, String userName, String anotherName, String creditLine,
                         String billAmount, String billDate, String repayDate, String cardBrand, String cardLevel, String remark) {
        // Save and delete always run beforeRequest first, while uploadDate never does.
        beforeRequest();
        this.addSubscription(CardKeeperRepository.getInstance().saveCreditBill(cardNum, bankName, userName, anotherName, creditLine, billAmount,
                billDate, repayDate, cardBrand, cardLevel, remark, saveCardObserver));
    }

    @Override
    public void deleteCard(String cardId) {
        beforeRequest();
        this.addSubscription(CardKeeperRepository.getInstance().deleteCard(cardId, deleteCardObserver));
    }

    @Override
    public void uploadDate(String billDate) {
        // Runs without the pre-request step; success reaches the view only through
        // uploadDateSuccess.
        this.addSubscription(CardKeeperRepository.getInstance().uploadData(billDate, uploadDateObserver));
    }
}
