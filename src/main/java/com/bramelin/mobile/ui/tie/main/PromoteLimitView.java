/*
 * Callbacks `PromoteLimitPresenter` uses to show the limit status, the auth progress and the next
 * auth step.
 */
package com.bramelin.mobile.ui.tie.main;

import com.zenvito.mvp.view.BaseView;
import com.ng8.okhttp.responseBean.PromoteLimitBean;

public interface PromoteLimitView extends BaseView{

    void baseInfo(String name,Double current,Double outLimit);

    void fullLimit(String msg);

    /**
     * The button text passed here and in the two methods below comes from the bean's next-step
     * message.
     */
    void faceAuth(String authStatusMsg,String btnMsg);//信息补录成功后没认证
    void authFail(String authStatusMsg,String btnMsg);//信息补录失败

    void authing(String authStatusMsg,String btnMsg);//信息补录中

    void noneMsg(String authStatusMsg);

    /**
     * `from` receives the bean's face-recognition option.
     */
    void gotoFaceRec(String from);

    void gotoCredit();

    void gotoCreditOcr(PromoteLimitBean bean);

    void hideCustomerError();
}
