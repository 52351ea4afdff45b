/*
 * Declares the view callback that receives the recommended card list from the server, as a JSON
 * entity wrapping card list beans.
 */
package com.zenvito.cardkeeper.ui.recommendcard.view;

import com.zenvito.cardkeeper.bean.JSONEntity;
import com.zenvito.cardkeeper.ui.mainpage.bean.CardListBean;
import com.zenvito.mvp.view.BaseView;

import java.util.ArrayList;

public interface RecommendCardView extends BaseView {
    void getRecomCardListSucc(JSONEntity<ArrayList<CardListBean>> arrayListApiResponse);
}
