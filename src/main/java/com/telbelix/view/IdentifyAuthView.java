/*
 * Callbacks that deliver the JSONEntity results for the card info, auth number and unfreeze
 * requests.
 */
package com.telbelix.view;

import com.zenvito.mvp.view.BaseView;
import com.ng8.okhttp.responseBean.JSONEntity;

public interface IdentifyAuthView extends BaseView {

    void getCardInfoSucc(JSONEntity baseRespJson);

    void getAuthNoSucc(JSONEntity baseRespJson);

    void goUnFreezeSucc(JSONEntity baseRespJson);
}
