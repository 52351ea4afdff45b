/*
 * Success callbacks for the card info, auth number and unfreeze requests, each receiving a
 * JSONEntity.
 */
package com.ui.view;

import com.zenvito.mvp.view.BaseView;
import com.ng8.okhttp.responseBean.JSONEntity;

public interface  CardInfoView extends BaseView{
    void getCardInfoSucc(JSONEntity jsonEntity);
    void getAuthNoSucc(JSONEntity jsonEntity);
    void goUnFreezeSucc(JSONEntity jsonEntity);
}
