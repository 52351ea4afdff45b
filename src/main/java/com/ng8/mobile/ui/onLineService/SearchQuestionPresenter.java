/*
 * Sends a title search and returns the matching questions to a SearchQuestionView. One observer
 * serves every search, so every reply reaches the same callbacks. Success clears and refills the
 * shared questions list and passes it on. An error calls hideProgress before passing its message
 * to showMsg.
 */
package com.ng8.mobile.ui.onLineService;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.model.ApiRepository;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;

public class SearchQuestionPresenter extends BasePresenterImpl<SearchQuestionView, Void> {
    /**
     * Cleared before each successful result is added, so the list passed to the view holds only
     * rows from the latest successful reply.
     */
    private ArrayList<QuestionBean> questions = new ArrayList<>();

    public void searchQuestions(String title) {
       // The title is forwarded as given; trimming and removing spaces happen in the calling
       // screen.
       ApiRepository.getInstance().searchQuestionTitle(title,observer);
    }

    private SimpleObserver<JSONEntity<ArrayList<QuestionBean>>> observer = new SimpleObserver<JSONEntity<ArrayList<QuestionBean>>>() {
        @Override
        public void onParse(JSONEntity<ArrayList<QuestionBean>> response) {
            handleResult(response);
        }

        @Override
        public void onError(Throwable e) {
            mView.hideProgress();
            mView.showMsg(e.getMessage());
        }

        @Override
        public void onCompleted() {
            mView.hideProgress();
        }

        public void handleResult(JSONEntity<ArrayList<QuestionBean>> responseData) {
            // Only code "0000" counts as success; anything else shows the server's message, if
            // there is a response.
            if (responseData != null && "0000".equals(responseData.getCode())) {
                questions.clear();
                questions.addAll(responseData.getObject());
                mView.setQuestionList(questions);
            } else if (responseData != null) {
                mView.showMsg(responseData.getMsg());
            }
        }
    };
}
