/*
 * Backs the credit-card verification screen by firing four independent requests from loadData and
 * keeping what their replies return. The observers store the undoSign count and the settle-card
 * switch on the presenter, and store insurance settings in AppPrefs. They pass device and
 * insurance results to the view. checkAndGoTrans reads the stored state later, so it only reflects
 * replies that have already arrived. An enabled insurance switch chains a second request for
 * company details, and the device-list reply makes the view call bindDevice, whose reply can call
 * freezeSuccess.
 */
package com.ng8.mobile.ui.tie.auth;

import com.zenvito.base.AppPrefs;
import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.model.ApiRepository;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.okhttp.responseBean.DeviceBindBean;
import com.ng8.okhttp.responseBean.DeviceInfoListBean;
import com.ng8.okhttp.responseBean.FindDeviceInfoBean;
import com.ng8.okhttp.responseBean.InsuranceCompanyInfo;
import com.ng8.okhttp.responseBean.InsuranceSwitchBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.MyGetRiskBean;
import com.ng8.okhttp.responseBean.SignBean;
import com.ng8.okhttp.responseBean.SwitchBean;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Fields written by observers keep 0, false or null until their reply arrives; for example
 * undoSignCount stays 0 if the sign request fails, so no resign dialog is shown.
 */
public class CreditCardAuthPresenter extends BasePresenterImpl<CreditCardAuthView, Void> {
    private int undoSignCount;
    private boolean noTransWithoutSettleCard;
    private MyGetRiskBean riskBean;
    private boolean insuranceChecked;
    private String insuranceCheckedAmount;
    private ArrayList<FindDeviceInfoBean> devices;//保存设备信息

    public CreditCardAuthPresenter() {
    }

    @Override
    public void onCreate() {

    }

    /**
     * Called from the activity's onResume, so each return to the screen queries again; the four
     * requests have no order between them and each reply updates its own state, with every
     * returned subscription registered with the base presenter.
     */
    void loadData() {
        addSubscription(GatewayService.getInstance().isSign(signObserver));
        addSubscription(GatewayService.getInstance().getPosInfo(posListObserver));
        addSubscription(GatewayService.getInstance().getSwitchConfigs(switchObserver));
        addSubscription(ApiRepository.getInstance().getInsuranceSwitch(insuranceSwitchObserver));
    }

    /**
     * Checks run in a fixed priority: settle card for TRANS_CUS customers, then binding (only when
     * unbound, a trade is running and NFC is unsupported), then pending signs; for example a
     * TRANS_CUS customer with the switch on sees the settle-card dialog even when undoSignCount is
     * 3.
     */
    void checkAndGoTrans() {
        if ("TRANS_CUS".equals(AppPreferences.getCustomerType()) && noTransWithoutSettleCard) {
            mView.showAddSettleCard();
        } else if (!AppPreferences.isDeviceIsBind() && AppPreferences.isTradeRunning && !AppPrefs.getInstance().isSupportNfc()) {
            mView.showNeedBindDevice();
        } else if (undoSignCount > 0) {
            mView.showResignDialog();
        } else {
            mView.gotoTrans();
        }
    }

    /**
     * Observer instances are fields, so every request of one kind reports into the same shared
     * object.
     */
    private GatewayEncryptionSimpleObserver<SignBean> signObserver = new GatewayEncryptionSimpleObserver<SignBean>() {
        @Override
        public void onParse(SignBean object) {
            handleSign(object);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        private void handleSign(SignBean bean) {
            // undoSign must be decimal integer text; "2" gives a count of 2, and any count above
            // zero makes checkAndGoTrans show the resign dialog.
            undoSignCount = Integer.parseInt(bean.undoSign);
        }
    };
    /**
     * 获取结算卡开关
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<SwitchBean>> switchObserver = new GatewayEncryptionSimpleObserver<JSONEntity<SwitchBean>>() {
        @Override
        public void onParse(JSONEntity<SwitchBean> entity) {
            handleSwitch(entity);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        // Only code 0000 updates the flag, and only the exact lowercase string true sets it, so
        // TRUE or null gives false; any other code keeps the previous value.
        private void handleSwitch(JSONEntity<SwitchBean> entity) {
            if (entity != null) {
                SwitchBean object = entity.getObject();
                if ("0000".equals(entity.getCode())) {
                    noTransWithoutSettleCard = "true".equals(object.canNotTransWithoutSettleCard);
                }
            }
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
        }
    };
    /**
     * 查询设备冻结状态
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<DeviceBindBean>> deviceBindObserver = new GatewayEncryptionSimpleObserver<JSONEntity<DeviceBindBean>>() {
        @Override
        public void onParse(JSONEntity<DeviceBindBean> jsonEntity) {
            handleDeviceBind(jsonEntity);
        }


        // Uses getReturnCode where the switch and device-list observers use getCode; the view
        // hears only of code 0000 with isSign Y, and every other reply does nothing.
        private void handleDeviceBind(JSONEntity<DeviceBindBean> entity) {
            if ("0000".equals(entity.getReturnCode())) {
                DeviceBindBean object = entity.getObject();
                if (null != object && "Y".equals(object.getIsSign())) {
                    mView.freezeSuccess();
                }
            }
        }
    };
    /**
     * 获取设备信息
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<DeviceInfoListBean>> posListObserver = new GatewayEncryptionSimpleObserver<JSONEntity<DeviceInfoListBean>>() {
        @Override
        public void onParse(JSONEntity<DeviceInfoListBean> jsonEntity) {
            handlePosList(jsonEntity);
        }

        // Only code 0000 reaches the view, which then saves device details and calls bindDevice
        // for each device it visits.
        private void handlePosList(JSONEntity<DeviceInfoListBean> jsonEntity) {
            if ("0000".equals(jsonEntity.getCode())) {
                DeviceInfoListBean object = jsonEntity.getData();
                mView.getPosListSuccess(object);
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            // The loading dialog is hidden on completion rather than in onParse.
            CommonUtils.hideLoadingDialog();
        }
    };
    /**
     * 风控信息查询
     */
    private SimpleObserver<JSONEntity<MyGetRiskBean>> riskObserver = new SimpleObserver<JSONEntity<MyGetRiskBean>>() {
        @Override
        public void onParse(JSONEntity<MyGetRiskBean> jsonEntity) {
            handleRisk(jsonEntity);
        }

        private void handleRisk(JSONEntity<MyGetRiskBean> entity) {
            CommonUtils.hideLoadingDialog();
            if (entity != null) {
                if ("0000".equals(entity.getCode())) {
                    riskBean = entity.getObject();
                    if (null != riskBean) {// 风控状态
                        // The stored risk count is the sum of three counts; 1 case to submit, 2
                        // post-position and 0 pre-position give 3.
                        int count = riskBean.needSubmitCaseCount + riskBean.postPositionCount + riskBean.prepositionCount;
                        AppPrefs.getInstance().setRiskCount(count);
                        // Message 4400 is posted only when status is exactly FALSE and the
                        // first-install flag is set.
                        if ("FALSE".equals(riskBean.status) && AppPreferences.isFirstInstall()) {
                            EventBus.getDefault().post(HandlerUtils.obtainMessage(4400));//风控冻结发送消息
                        }
                        // 结算卡认证身份信息是否可修改
                        AppPreferences.cardNo = riskBean.transCardAuthIdentityInfoCanEdit;
                    }
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };


    /**
     * The freeze-status reply goes to deviceBindObserver; unlike the loadData requests, the
     * returned value is not kept.
     */
    public void bindDevice(String serialNo) {
        GatewayService.getInstance().isFreezeMachine(serialNo, deviceBindObserver);
    }

    private SimpleObserver<JSONEntity<InsuranceSwitchBean>> insuranceSwitchObserver = new SimpleObserver<JSONEntity<InsuranceSwitchBean>>() {

        @Override
        public void onParse(JSONEntity<InsuranceSwitchBean> jsonEntity) {
            handleInsuranceSwitch(jsonEntity);
        }

        @Override
        public void onError(Throwable e) {
            // A failed switch request turns insurance off and clears code and company type, the
            // same result as a flag other than Y.
            super.onError(e);
            //获取设置接口失败置为关闭
            AppPrefs.getInstance().setInsuranceSwitch(false);
            AppPrefs.getInstance().setInsuranceCode("");
            AppPrefs.getInstance().setCompanyType("");
        }

        private void handleInsuranceSwitch(JSONEntity<InsuranceSwitchBean> entity) {
            if (null != entity) {
                InsuranceSwitchBean.Insurance insurance = entity.getObject().insurance;
                if ("00".equals(entity.getReturnCode()) && null != insurance) {
                    // insuranceChecked is only ever set true here, never reset, so a later reply
                    // with checked N keeps an earlier true.
                    if ("Y".equals(insurance.checked)) {
                        insuranceChecked = true;
                        insuranceCheckedAmount = insurance.checkedAmount;
                    }
                    // A Y flag chains the company request for this insurance type, and that reply
                    // carries the checked state and amount on to the view.
                    if ("Y".equals(insurance.flag)) {//开通保险功能
                        AppPrefs.getInstance().setInsuranceSwitch(true);
                        addSubscription(ApiRepository.getInstance().getInsuranceProvision(insurance.type, insuranceCompanyObserver));
                    } else {
                        AppPrefs.getInstance().setInsuranceSwitch(false);
                        AppPrefs.getInstance().setInsuranceCode("");
                        AppPrefs.getInstance().setCompanyType("");
                    }
                }
            }
        }
    };
    /**
     * Insurance replies succeed on code 00, unlike the gateway replies above that expect 0000.
     */
    private SimpleObserver<JSONEntity<InsuranceCompanyInfo>> insuranceCompanyObserver = new SimpleObserver<JSONEntity<InsuranceCompanyInfo>>() {

        @Override
        public void onParse(JSONEntity<InsuranceCompanyInfo> jsonEntity) {
            handleInsuranceCompany(jsonEntity);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            AppPrefs.getInstance().setInsuranceCode("");
            AppPrefs.getInstance().setCompanyType("");
        }

        private void handleInsuranceCompany(JSONEntity<InsuranceCompanyInfo> entity) {
            if (null != entity) {
                // Only code 00 with a non-null object saves code and type and hands the data to
                // the view, while a null entity clears both values and other codes leave them as
                // they were.
                if ("00".equals(entity.getReturnCode())) {
                    InsuranceCompanyInfo object = entity.getObject();
                    if (null != object) {
                        AppPrefs.getInstance().setInsuranceCode(object.insuranceCompanyCode);
                        AppPrefs.getInstance().setCompanyType(object.companyType);
                        //把保险信息传递到交易页面
                        mView.getInsuranceData(insuranceChecked, insuranceCheckedAmount, object);
                    }
                }
            } else {//获取公司信息失败置为关闭
                AppPrefs.getInstance().setInsuranceCode("");
                AppPrefs.getInstance().setCompanyType("");
            }
        }
    };
}
