/*
 * Runs a fuzzy question search and hands the matches to OnLineSearchView. getSearchQuestionList
 * passes the keyword to the model together with one shared observer. On success, the observer
 * replaces the cached list and pushes it to the view; otherwise it shows the error or server
 * message. Progress is hidden on both error and completion, and mView is used without a null
 * check.
 */
package com.bramelin.mobile.ui.onLineService;

import com.ng8.mobile.ui.onLineService.QuestionBean;
import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.bramelin.mobile.model.MobileExtraserverModel;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;

public class OnLineSearchPresenter extends BasePresenterImpl<OnLineSearchView,Void> {

    /***
     *
     * 搜索问题列表集合
     */
    private ArrayList<QuestionBean>searchQuestionList=new ArrayList<>();


    public OnLineSearchPresenter() {

    }



    /***
     * searchWord模糊搜索
     * @param searchWord
     */
    public void getSearchQuestionList( String searchWord){
        // The result arrives asynchronously in mSearchQuestioinListObserver below.
        MobileExtraserverModel.getInstance().searchQuestionList(searchWord,
                mSearchQuestioinListObserver);
    }





    /***
     * 问题搜索回调
     */
    private SimpleObserver<JSONEntity<ArrayList<QuestionBean>>>mSearchQuestioinListObserver=new SimpleObserver<JSONEntity<ArrayList<QuestionBean>>>() {


        /**
         * 请求异常
         */
        @Override
        public void onError(Throwable e) {
            mView.hideProgress();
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
        public void onParse(JSONEntity<ArrayList<QuestionBean>> returnResult) {

            // Only code "0000" counts as success, and the clear removes results from any earlier
            // search.
            if (returnResult != null&&"0000".equals(returnResult.getCode())) {
                searchQuestionList.clear();
                searchQuestionList.addAll(returnResult.getObject());
                mView.setQuestionList(searchQuestionList);
            } else {
                // This branch is also taken when returnResult is null, and then no message is
                // shown.
                if (returnResult != null) {
                    mView.showMsg(returnResult.getMsg());
                }
            }
        }
    };


}
