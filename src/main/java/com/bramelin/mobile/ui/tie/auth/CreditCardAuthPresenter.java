/*
 * Backs the credit card authentication screen. Each resume fires three requests whose observers
 * record the undone-sign count, the settle-card switch and the device list. gotoTrans later reads
 * the first two to decide which prompt, if any, stands between the user and the transaction
 * screen. Device list results go to the view, which calls isFreezeMachine for each device it
 * visits, and a reply with isSign "Y" becomes freezeSuccess. State lives in plain fields that the
 * observer callbacks write and the click path reads.
 */
package com.bramelin.mobile.ui.tie.auth;

import com.zenvito.base.AppPrefs;
import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.model.CustomerAppModel;
import com.bramelin.mobile.model.timeoutrepo.CatRepo;
import com.bramelin.mobile.model.timeoutrepo.CustomerAppRepo;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.okhttp.responseBean.DeviceBindBean;
import com.ng8.okhttp.responseBean.DeviceInfoListBean;
import com.ng8.okhttp.responseBean.FindDeviceInfoBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.MyGetRiskBean;
import com.ng8.okhttp.responseBean.SignBean;
import com.ng8.okhttp.responseBean.SwitchBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 信用卡认证
 */

public class CreditCardAuthPresenter extends BasePresenterImpl<CreditCardAuthView, Void> {



    private ArrayList<FindDeviceInfoBean> mDeviceList;
    /**
     * Set only from a 0000 switch reply whose canNotTransWithoutSettleCard is exactly "true". It
     * is false until such a reply arrives.
     */
    private boolean isCanNotTransWithoutSettleCard;
    /**
     * Undone sign count from the last checkSign reply. It stays 0 until a reply arrives, so the
     * resign prompt cannot show before then.
     */
    private int undoCount;

    /**
     * Calls freezeSuccess only when the reply code is 0000, the payload is present and its isSign
     * is "Y". Any other reply is ignored.
     */
    private SimpleObserver<JSONEntity<DeviceBindBean>> mFreezeObserver = new SimpleObserver<JSONEntity<DeviceBindBean>>() {
        @Override
        public void onParse(JSONEntity<DeviceBindBean> info) {
            if("0000".equals(info.getReturnCode())){
                DeviceBindBean deviceInfoBean = info.getObject();
                if(deviceInfoBean != null){
                    if("Y".equals(deviceInfoBean.getIsSign()))
                        mView.freezeSuccess();
                }
            }
        }
    };

    private SimpleObserver<JSONEntity<DeviceInfoListBean>> mFindObserver = new SimpleObserver<JSONEntity<DeviceInfoListBean>>() {
        @Override
        public void onParse(JSONEntity<DeviceInfoListBean> infoListBeanJSONEntity) {
            // The list reaches the view only on code 0000. The loading dialog is closed in
            // onCompleted, when the stream completes.
            if ("0000".equals(infoListBeanJSONEntity.getCode())) {
                DeviceInfoListBean deviceInfoListBean = infoListBeanJSONEntity.getData();
                mView.getPosListSuccess(deviceInfoListBean);
            }

        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            Tools.closeDialog();
        }
    };



    /**
     * Runs again on every resume, so the flags gotoTrans reads are refreshed after the user comes
     * back from another screen. The three requests are independent and may answer in any order.
     */
    void onResume() {
        addSubscription(CustomerAppModel.getInstance().checkSign(checkSignObserver));
        addSubscription(CatRepo.getInstance().findDeviceInfo(mFindObserver));
        addSubscription(CustomerAppRepo.getInstance().switchSwipCard(checkSwitchObserver));
    }

    /**
     * The checks run in a fixed order and the first match wins: settle card (only for TRANS_CUS
     * customers with the switch on), then device binding, then pending signs. Example: a bound
     * TRANS_CUS user with the switch off and undoCount 2 gets the resign dialog.
     */
    void gotoTrans() {
        if ("TRANS_CUS".equals(AppContext.getCustomerType()) && isCanNotTransWithoutSettleCard) {
            mView.showAddSettleCard();
            return;
        }

        if (!AppContext.isDeviceIsBind()) {
            mView.showNeedBindDevice();
            return;
        }

        if (undoCount > 0) {
            mView.showResignDialog();
            return;
        }

        mView.gotoTrans();
    }

    /**
     * The view calls this once per device it visits, and the answer arrives in mFreezeObserver.
     */
    public void isFreezeMachine(String sn){
        CustomerAppModel.getInstance().isFreezeMachine(sn, mFreezeObserver);
    }


    /**
     * Closes the dialog before any check, so even a null reply dismisses it. On 0000 it sums the
     * three case counts into the saved risk count, for example 1 + 0 + 2 stores 3. It posts
     * message 4400 when status is "FALSE" on first entry, then copies the edit flag into
     * AppContext.
     */
    private SimpleObserver<JSONEntity<MyGetRiskBean>> mGetRiskObserver = new SimpleObserver<JSONEntity<MyGetRiskBean>>() {
        @Override
        public void onParse(JSONEntity<MyGetRiskBean> jsonEntity) {
            Tools.closeDialog();
            if (null == jsonEntity) {
                return;
            }
            if ("0000".equals(jsonEntity.getCode())) {
                mMyGetRiskBean = jsonEntity.getObject();
                if (mMyGetRiskBean != null) {
                    int count = mMyGetRiskBean.needSubmitCaseCount + mMyGetRiskBean.postPositionCount + mMyGetRiskBean.prepositionCount;
                    AppPrefs.getInstance().setRiskCount(count);
                    if ("FALSE".equals(mMyGetRiskBean.status) && AppContext.isFirstIn())
                        EventBus.getDefault().post(HandlerUtils.obtainMessage(4400));
                    AppContext.editFlag = mMyGetRiskBean.transCardAuthIdentityInfoCanEdit;
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };

    private MyGetRiskBean mMyGetRiskBean;

    private SimpleObserver<SignBean> checkSignObserver = new SimpleObserver<SignBean>() {

        @Override
        public void onParse(SignBean signBean) {
            // parseInt throws NumberFormatException for a null or non-numeric undoSign. In that
            // case undoCount keeps its previous value.
            undoCount = Integer.parseInt(signBean.undoSign);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };

    private SimpleObserver<JSONEntity<SwitchBean>> checkSwitchObserver = new SimpleObserver<JSONEntity<SwitchBean>>() {
        @Override
        public void onParse(JSONEntity<SwitchBean> switchBeanJSONEntity) {
            if (null != switchBeanJSONEntity) {
                SwitchBean mSwitchBean = switchBeanJSONEntity.getObject();
                if ("0000".equals(switchBeanJSONEntity.getCode())) {
                    // The flag only changes on a 0000 reply. Any other code leaves the last value
                    // in place.
                    isCanNotTransWithoutSettleCard = "true".equals(mSwitchBean.canNotTransWithoutSettleCard);
                }
            }
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };

    /**
     * Nothing is set up here, because the activity creates and attaches the presenter itself in
     * initViews.
     */
    @Override
    public void onCreate() {
    }
}
