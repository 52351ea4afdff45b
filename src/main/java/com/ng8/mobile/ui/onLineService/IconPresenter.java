/*
 * Requests the question classifications and passes them to an IconView. loadIcons registers the
 * request through addSubscription with one shared observer. A reply with code "0000" replaces the
 * contents of icons and hands that same list to the view; any other code passes the server message
 * to showMsg.
 */
package com.ng8.mobile.ui.onLineService;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.model.ApiRepository;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;

/**
 * 功能描述：图标的P层
 */

public class IconPresenter extends BasePresenterImpl<IconView, Void> {
    /**
     * This one instance is cleared and refilled on each success, so the view receives the same
     * list object every time.
     */
    private ArrayList<IconFunctionInfo> icons = new ArrayList<>();
    public void loadIcons(){
        addSubscription(ApiRepository.getInstance().getQuestionClassification(observer));
    }
    /**
     * Field initializers run at construction, so this observer already exists when loadIcons is
     * called, even though it is declared below that method.
     */
    private SimpleObserver<JSONEntity<ArrayList<IconFunctionInfo>>> observer = new SimpleObserver<JSONEntity<ArrayList<IconFunctionInfo>>>() {
        @Override
        public void onParse(JSONEntity<ArrayList<IconFunctionInfo>> response) {
            handleResult(response);
        }

        @Override
        public void onError(Throwable e) {
            mView.showMsg(e.getMessage());
        }

        @Override
        public void onCompleted() {
            mView.hideProgress();
        }

        public void handleResult(JSONEntity<ArrayList<IconFunctionInfo>> responseData) {
            if (responseData != null && "0000".equals(responseData.getCode())) {
                icons.clear();
                icons.addAll(responseData.getObject());
                mView.setIconInfo(icons);
            } else if (responseData != null) {
                mView.showMsg(responseData.getMsg());
            }
        }
    };
}
