/*
 * Drives the industry-selection screen. loadIndustryList and selectIndustry each show progress on
 * the view, then pass a gateway request and an observer field to GatewayService and register the
 * returned subscription with addSubscription. Both observers are created once per presenter and
 * reused for every call. Each routes a parsed reply either to a success callback on
 * OptionIndustryView or to showMsg with the server message. A reply counts as success only when
 * its code equals "0000", and for the list the data must also be non-null.
 */
package com.ng8.mobile.ui.followcustomer;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.model.GatewayService;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.OptionIndustryListBean;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;

import java.util.ArrayList;

public class OptionIndustryPresenter extends BasePresenterImpl<OptionIndustryView, Void> {

    /**
     * 列表
     */
    public void loadIndustryList() {
        mView.showProgress();
        addSubscription(GatewayService.getInstance().getIndustryList(industryListObserver));
    }

    /**
     * 选择行业
     */
    public void selectIndustry(String industryCode, String subIndustryCode, String thirdCode, String fourthCode) {
        mView.showProgress();
        addSubscription(GatewayService.getInstance().operIndustry(industryCode, subIndustryCode, thirdCode, fourthCode, selectIndustryObserver));
    }

    /**
     * 列表
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<ArrayList<OptionIndustryListBean>>> industryListObserver = new GatewayEncryptionSimpleObserver<JSONEntity<ArrayList<OptionIndustryListBean>>>() {
        @Override
        public void onParse(JSONEntity<ArrayList<OptionIndustryListBean>> object) {
            handleResult(object);
        }

        public void handleResult(JSONEntity<ArrayList<OptionIndustryListBean>> data) {
            ArrayList<OptionIndustryListBean> list = data.getData();
            // An empty but non-null list still counts as success and reaches getListSuccess, while
            // a null list with code "0000" falls through to showMsg.
            if ("0000".equals(data.getCode()) && list != null) {
                mView.getListSuccess(list);
            } else {
                mView.showMsg(data.getMsg());
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };
    /**
     * 选择行业
     */
    private GatewayEncryptionSimpleObserver<JSONEntity> selectIndustryObserver = new GatewayEncryptionSimpleObserver<JSONEntity>() {
        @Override
        public void onParse(JSONEntity object) {
            handleResult(object);
        }

        public void handleResult(JSONEntity data) {
            if ("0000".equals(data.getCode())) {
                // selectIndustrySuccess receives the server message text; the reply carries no
                // data that is read here.
                mView.selectIndustrySuccess(data.getMsg());
            } else {
                mView.showMsg(data.getMsg());
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };
}
