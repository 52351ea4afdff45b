/*
 * Callbacks the presenter uses to render limit data: base info, one status panel or none, a
 * full-limit state, and actions that arm the next verification step.
 */
package com.ng8.mobile.ui.tie.main;

import com.zenvito.mvp.view.BaseView;
import com.ng8.okhttp.responseBean.PromoteLimitBean;

public interface PromoteLimitView extends BaseView {

    void baseInfo(String name, Double limit, Double expectedLimit);

    void authFail(String msg, String nextMsg);

    void faceAuth(String msg, String nextMsg);

    void hideCustomerError();

    void gotoCreditOcr(PromoteLimitBean limitBean);

    void gotoFaceRec(String faceRecOption);

    void gotoCredit();

    void noneMsg(String msg);

    void fullLimit(String msg);

    void authing(String msg, String nextMsg);
}
