/*
 * Backs the question detail screen with two independent requests to the model. getQusstionInfo
 * fetches one question's content, and commitIsUseful sends feedback on whether the answer helped.
 * Each request has its own observer: the detail observer forwards the QuestionBean to
 * setContentDetailInfo on code "0000", and the feedback observer reports true or false to
 * isUsefulForSoludtion. Both observers show the exception message on error and hide progress on
 * completion.
 */
package com.bramelin.mobile.ui.onLineService;

import com.ng8.mobile.ui.onLineService.QuestionBean;
import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.bramelin.mobile.model.MobileExtraserverModel;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.bramelin.okhttp.retrofit.SimpleObserver;

public class QuestionDetailPresenter extends BasePresenterImpl<QuestionDetailView,Void> {

    public QuestionDetailPresenter(){

    }

    /***
     * 提交是否对解决方案有用
     * @param commonProblemId
     * @param position
     */
    public void commitIsUseful(String commonProblemId,String position,String remark){
        // All three arguments are forwarded as given, with no checks here.
        MobileExtraserverModel.getInstance().commonQuestionFeedback(commonProblemId,
                position,remark,mcommitIsUsefulObserver);
    }

    /***
     * 获取问题的内容
     * @param commonProblemId
     */
    public void getQusstionInfo(String commonProblemId){
        MobileExtraserverModel.getInstance().commonQuestionDetail(commonProblemId,mgetQusstionInfoObserver);

    }

    /***
     * 常见问题内容:问题是否解决请求回调
     */
    private SimpleObserver<JSONEntity>mcommitIsUsefulObserver=new SimpleObserver<JSONEntity>() {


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
        public void onParse(JSONEntity returnResult) {

            // Any other code, or a null result, reports false, and no server message is shown.
            if (returnResult != null&&"0000".equals(returnResult.getCode())) {

                mView.isUsefulForSoludtion(true);
            } else {
                mView.isUsefulForSoludtion(false);
            }
        }
    };

    /***
     * 获取问题详情:回调
     */
    private SimpleObserver<JSONEntity<QuestionBean>>mgetQusstionInfoObserver=new SimpleObserver<JSONEntity<QuestionBean>>() {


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
        public void onParse(JSONEntity<QuestionBean> returnResult) {

            // A non-success code shows the server message, while a null result shows nothing.
            if (returnResult != null&&"0000".equals(returnResult.getCode())) {

                mView.setContentDetailInfo(returnResult.getObject());
            } else if (returnResult != null) {
                mView.showMsg(returnResult.getMsg());
            }
        }
    };


}
