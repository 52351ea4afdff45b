/*
 * Drives the question detail page with two independent requests, each with its own observer.
 * loadDetail fetches one question by id and passes the resulting QuestionBean to
 * setContentDetailInfo. submitUsefulness sends the user's answer and reports the outcome through
 * isUsefulForSoludtion. Errors from either request go to showMsg, and completion calls
 * hideProgress.
 */
package com.ng8.mobile.ui.onLineService;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.model.ApiRepository;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.SimpleObserver;

/**
 * 功能描述：问题详情上面的按钮点击和信息展示
 * <p>
 */

public class QuestionDetailPresenter extends BasePresenterImpl<QuestionDetailView, Void> {

    /**
     * Passes the three strings to the repository unchanged; the reply arrives in answerObserver.
     */
    public void submitUsefulness(String commonproblemid, String iscommonproblem, String commonproblemanswer) {
        ApiRepository.getInstance().submitCommonProblem(commonproblemid, iscommonproblem, commonproblemanswer,answerObserver);
    }

    private SimpleObserver<JSONEntity> answerObserver = new SimpleObserver<JSONEntity>() {
        @Override
        public void onParse(JSONEntity response) {
            handleUsefulResult(response);
        }

        @Override
        public void onError(Throwable e) {
            mView.showMsg(e.getMessage());
        }

        @Override
        public void onCompleted() {
            mView.hideProgress();
        }

        // Any outcome other than code "0000", including a null result, reports false, so the view
        // always receives a boolean answer.
        public void handleUsefulResult(JSONEntity result) {
            if (result != null && "0000".equals(result.getCode())) {
                mView.isUsefulForSoludtion(true);
            } else {
                mView.isUsefulForSoludtion(false);
            }
        }
    };
    public void loadDetail(String id) {
        ApiRepository.getInstance().getCommonProblemInfo(id,detailObserver);
    }
    private SimpleObserver<JSONEntity<QuestionBean>> detailObserver = new SimpleObserver<JSONEntity<QuestionBean>>() {
        @Override
        public void onParse(JSONEntity<QuestionBean> response) {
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

        // A null response shows nothing; a code other than "0000" passes the server message to
        // showMsg instead of setting detail data.
        public void handleResult(JSONEntity<QuestionBean> responseData) {
            if (responseData != null && "0000".equals(responseData.getCode())) {
                mView.setContentDetailInfo(responseData.getObject());
            } else if (responseData != null) {
                mView.showMsg(responseData.getMsg());
            }
        }
    };
}
