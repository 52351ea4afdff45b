/*
 * Drives the manual card entry screen: saving a card, unbinding one, looking up its bank and
 * uploading a result message. Each request goes through a repository singleton, and a dedicated
 * observer field reports the reply back to mView. Save and unbind always call beforeRequest first;
 * the bank lookup does so only when asked. A reply is a success only when its trimmed code equals
 * "0000". On saving, code "0004" shows a fixed message that the card already exists, and any other
 * code shows the server's msg.
 */
package com.zenvito.cardkeeper.ui.manualinput.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zenvito.cardkeeper.bean.JSONEntity;
import com.zenvito.cardkeeper.repositories.CardKeeperRepository;
import com.zenvito.cardkeeper.repositories.CustomerAppRepository;
import com.zenvito.cardkeeper.ui.autoaccessbill.bean.RegistBankInfo;
import com.zenvito.cardkeeper.ui.manualinput.bean.DeleteCardBean;
import com.zenvito.cardkeeper.ui.manualinput.view.ManualInputView;
import com.zenvito.cardkeeper.utils.SimpleObserver;
import com.zenvito.mvp.presenter.BasePresenterImpl;

public class ManualInputPresenterImpl extends BasePresenterImpl<ManualInputView, JSONEntity> implements ManualInputContract {

    /**
     * The "0000" test runs before the "0004" test. A null reply shows nothing at all, and an empty
     * code falls through to the server message.
     */
    private SimpleObserver<JSONEntity> mSaveCardObserver = new SimpleObserver<JSONEntity>() {

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        @Override
        public void onParse(JSONEntity jsonEntity) {
            if (jsonEntity != null) {
                if (!TextUtils.isEmpty(jsonEntity.getCode()) && "0000".equals(jsonEntity.getCode().trim())) {
                    mView.saveCardSucc(jsonEntity);
                }else if (!TextUtils.isEmpty(jsonEntity.getCode()) && "0004".equals(jsonEntity.getCode().trim())) {
                    mView.showMsg("信用卡已存在，请进入卡片详情查看或修改信息");
                } else {
                    mView.showMsg(jsonEntity.getMsg());
                }
            }
        }
    };

    /**
     * The unbind reply reaches the view only on "0000"; every other code shows the server's
     * message.
     */
    private SimpleObserver<JSONEntity<DeleteCardBean>> mDeleteCardObserver = new SimpleObserver<JSONEntity<DeleteCardBean>>() {

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        @Override
        public void onParse(JSONEntity<DeleteCardBean> jsonEntity) {
            if (jsonEntity != null) {
                if (!TextUtils.isEmpty(jsonEntity.getCode()) && "0000".equals(jsonEntity.getCode().trim())) {
                    mView.deleteCardSucc(jsonEntity);
                }else{
                    mView.showMsg(jsonEntity.getMsg());
                }
            }
        }
    };

    /**
     * A network failure shows a message saying the card's bank could not be found. A reply whose
     * code is not "0000" is dropped without any view callback. Because onParse is marked NonNull,
     * it reads the code without a null check. A login timeout shows a message and broadcasts the
     * timeout using the view's context.
     */
    private SimpleObserver<JSONEntity<RegistBankInfo>> mgetCardInfoObserver = new SimpleObserver<JSONEntity<RegistBankInfo>>() {

        @Override
        public void onLoginTimeout() {
            mView.showMsg("登录超时，请重新登录");
            sentTimeoutBroadcast(mView.getContext());
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            mView.showMsg("网络异常，无法查询到此信用卡的所属银行");
        }

        @Override
        public void onParse(@NonNull JSONEntity<RegistBankInfo> jsonEntity) {
            if (!TextUtils.isEmpty(jsonEntity.getCode()) && "0000".equals(jsonEntity.getCode().trim())) {
                mView.getCardInfoSucc(jsonEntity);
            }
        }
    };

    /**
     * This observer has no null check, so the reply must be non-null. The view hears only about a
     * "0000" reply.
     */
    private SimpleObserver<JSONEntity> mUploadDataObserver = new SimpleObserver<JSONEntity>() {
        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        @Override
        public void onParse(JSONEntity jsonEntity) {
            if (!TextUtils.isEmpty(jsonEntity.getCode()) && "0000".equals(jsonEntity.getCode().trim())) {
                mView.uploadDateSuccess();
            }
        }
    };

    /**
     * 根据卡号查询所属银行信息
     */
    @Override
    public void queryCardInfo(String cardNo, boolean isloadingShowDate) {
        // Passing true calls beforeRequest before the lookup starts; false skips that step and
        // sends the request directly.
        if (isloadingShowDate) {
            beforeRequest();
        }
        addSubscription(CustomerAppRepository.getInstance().getBankCardInfo(cardNo, mgetCardInfoObserver));

    }

    /**
     * 保存信用卡
     */
    @Override
    public void saveCard(String provider, String name, String account, String limit, String billDay,
                                  String repayDay, String key, String cvv2, String expDate, String smsCardType, String smsCardno) {
        // The eleven strings are forwarded to the repository in exactly the order received, so
        // swapping two arguments at a call site would store values in the wrong fields.
        beforeRequest();
        addSubscription(CardKeeperRepository.getInstance().saveCreditBill(provider, name, account, limit, billDay, repayDay, key, cvv2, expDate, smsCardType, smsCardno, mSaveCardObserver));
    }

    /**
     * 解绑信用卡
     */
    @Override
    public void deleteCard(String bindId) {
        beforeRequest();
        addSubscription(CardKeeperRepository.getInstance().deleteCard(bindId, mDeleteCardObserver));
    }

    @Override
    public void uploadDate(String resultMsg) {
        addSubscription(CardKeeperRepository.getInstance().uploadData(resultMsg, mUploadDataObserver));
    }

}
