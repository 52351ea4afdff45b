/*
 * Loads the questions of one classification and hands them to a QuestionListView. Each callback
 * first checks mView and leaves the view untouched when it is null. On success the contents of the
 * shared questions list are replaced and passed on. On failure the view is given the server
 * message or, when there is no response or its message is empty, a fixed default text.
 */
package com.ng8.mobile.ui.onLineService;

import android.text.TextUtils;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.model.ApiRepository;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;

public class QuestionListPresenter extends BasePresenterImpl<QuestionListView, Void> {
    /**
     * The same instance is passed to the view on each success, after it has been cleared and
     * refilled.
     */
    private ArrayList<QuestionBean> questions = new ArrayList<>();

    public void loadList(String id) {
        ApiRepository.getInstance().getCommonProblemList(id,observer);
    }

    private SimpleObserver<JSONEntity<ArrayList<QuestionBean>>> observer = new SimpleObserver<JSONEntity<ArrayList<QuestionBean>>>() {
        @Override
        public void onParse(JSONEntity<ArrayList<QuestionBean>> response) {
            handleResult(response);
        }

        @Override
        public void onError(Throwable e) {
            if (mView != null) {
                mView.showMsg(e.getMessage());
            }
        }

        @Override
        public void onCompleted() {

            if (mView != null) {
                mView.hideProgress();
            }
        }

        public void handleResult(JSONEntity<ArrayList<QuestionBean>> responseData) {
            if (mView == null) {
                return;
            }
            if (responseData != null && "0000".equals(responseData.getCode())) {
                questions.clear();
                questions.addAll(responseData.getObject());
                mView.setListInfo(questions);
            } else {
                // Example: a response with code "1001" and msg "" shows the default text, and so
                // does a null response; code "1001" with msg "busy" shows "busy".
                String msg = responseData == null || TextUtils.isEmpty(responseData.getMsg()) ? "获取列表数据异常" : responseData.getMsg();
                mView.showMsg(msg);
            }
        }
    };
}
