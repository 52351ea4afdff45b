/*
 * Loads the list of common-question category icons. getOnLineIconList registers the request with
 * addSubscription and routes the response to one observer. On code "0000", the observer refills a
 * cached list and passes it to setIconInfo; otherwise it shows the server message. Errors show the
 * exception message, and progress is hidden on completion.
 */
package com.bramelin.mobile.ui.onLineService;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.bramelin.mobile.model.MobileExtraserverModel;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;
import com.ng8.mobile.ui.onLineService.IconFunctionInfo;

public class OnLineServicePresenter extends BasePresenterImpl<OnLineServiceView,Void > {

    /***
     * 常见问题分类列表集合
     */
    private ArrayList<IconFunctionInfo>iconFunctionList=new ArrayList<>();


    public OnLineServicePresenter() {

    }


    /***
     * 获取常见问题icon列表
     */
    public void getOnLineIconList(){
        // The request is registered with the base presenter through addSubscription.
        addSubscription(MobileExtraserverModel.getInstance().getOnLineIconList(mOnLineIconListObserver));
    }



    /***
     * 常见问题Icon列表请求回调
     */
    private SimpleObserver<JSONEntity<ArrayList<IconFunctionInfo>>>mOnLineIconListObserver=new SimpleObserver<JSONEntity<ArrayList<IconFunctionInfo>>>() {


        /**
         * 请求异常
         */
        @Override
        public void onError(Throwable e) {
            mView.showMsg(e.getMessage());
        }

        /**
         * 请求结束
         */
        @Override
        public void onCompleted() {

            mView.hideProgress();

        }

        /***
         * 请求数据
         * @param returnResult
         */
        @Override
        public void onParse(JSONEntity<ArrayList<IconFunctionInfo>> returnResult) {

            if (returnResult != null&&"0000".equals(returnResult.getCode())) {
                iconFunctionList.clear();
                // Clearing before addAll leaves only the latest response in the list.
                iconFunctionList.addAll(returnResult.getObject());
                mView.setIconInfo(iconFunctionList);
            } else {
                mView.showMsg(returnResult.getMsg());
            }
        }
    };



}
