/*
 * Fetches the common-question list for a keyword and hands it to QuestionView.
 * getSearchQuestionList forwards the keyword to the model with one shared observer. On code
 * "0000", the observer refills a cached list and calls setListInfo; otherwise it shows the server
 * message or a fixed fallback text. Progress is hidden on completion only when a view is attached.
 */
package com.bramelin.mobile.ui.onLineService;

import com.ng8.mobile.ui.onLineService.QuestionBean;
import android.text.TextUtils;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.bramelin.mobile.model.MobileExtraserverModel;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;

public class QuestionPresenter extends BasePresenterImpl<QuestionView,Void> {


    /**
     * Cached list refilled on each success; the view always receives this same instance.
     */
    private ArrayList<QuestionBean>QuestionList=new ArrayList<>();


    public QuestionPresenter() {

    }


    /***
     * searchWord模糊搜索
     * @param searchWord
     */
    public void getSearchQuestionList( String searchWord){
        MobileExtraserverModel.getInstance().commonQuestionList(searchWord,
                mQuestionListObserver);
    }


    /***
     * 常见问题列表请求回调
     */
    private SimpleObserver<JSONEntity<ArrayList<QuestionBean>>>mQuestionListObserver=new SimpleObserver<JSONEntity<ArrayList<QuestionBean>>>() {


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


            // Hiding progress is skipped when no view is attached.
            if(mView!=null){
                mView.hideProgress();
            }


        }

        /***
         * 请求数据
         * @param returnResult
         */
        @Override
        public void onParse(JSONEntity<ArrayList<QuestionBean>> returnResult) {

            if (returnResult != null&&"0000".equals(returnResult.getCode())) {
                QuestionList.clear();
                QuestionList.addAll(returnResult.getObject());
                mView.setListInfo(QuestionList);
            } else {
                // A null result or an empty message falls back to the fixed text, so every failure
                // still shows a message.
                String msg = returnResult == null ? null : returnResult.getMsg();
                if (TextUtils.isEmpty(msg)) {
                    msg = "获取列表数据异常";
                }
                mView.showMsg(msg);
            }
        }
    };
}
