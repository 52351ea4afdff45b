/*
 * Declares the callbacks a home-page presenter calls on its screen: home-page data wrapped in
 * JSONEntity, success or failure of loading the bound card list (failure carries a message
 * string), first-login success and bill-date upload success, plus an Android Context for the
 * presenter's own use.
 */
package com.zenvito.cardkeeper.ui.mainpage.view;

import android.content.Context;

import com.zenvito.mvp.view.BaseView;
import com.zenvito.cardkeeper.bean.JSONEntity;
import com.zenvito.cardkeeper.ui.cardstrategy.bean.CreditCardListInfo;
import com.zenvito.cardkeeper.ui.mainpage.bean.MainPageBean;

/**
 * 类描述：首页View层
 */

public interface MainPageView extends BaseView {

    /**
     * 获取首页数据成功
     *
     * @param response
     */
    void getMainPageDataSucc(JSONEntity<MainPageBean> response);

    /**
     * 获取绑定卡列表成功
     * @param response
     */
    void getBindCardListSucc(CreditCardListInfo response);

    /**
     * 获取绑定卡列表失败
     * @param resMsg 错误提示信息
     */
    void getBindCardListFail(String resMsg);

    Context getContext();

    /**
     * 首次登录成功
     */
    void firstloginSucc();

    /**
     * 上传账单日成功
     */
    void uploadDateSuccess();
}
