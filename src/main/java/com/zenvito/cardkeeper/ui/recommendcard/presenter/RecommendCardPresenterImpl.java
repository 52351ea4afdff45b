/*
 * Fetches the recommended card list from the repository and passes the reply to the view. A call
 * to getRecomCardList runs beforeRequest, then registers the repository subscription with
 * addSubscription, so the base class can track it. The shared observer field decides the outcome:
 * a "0000" code hands the whole response to the view, and any other code shows the server message.
 */
package com.zenvito.cardkeeper.ui.recommendcard.presenter;

import android.text.TextUtils;

import com.zenvito.cardkeeper.bean.JSONEntity;
import com.zenvito.cardkeeper.repositories.CardKeeperRepository;
import com.zenvito.cardkeeper.ui.mainpage.bean.CardListBean;
import com.zenvito.cardkeeper.ui.recommendcard.view.RecommendCardView;
import com.zenvito.cardkeeper.utils.SimpleObserver;
import com.zenvito.mvp.presenter.BasePresenterImpl;

import java.util.ArrayList;

/**
 * 推荐信用卡
 */
public class RecommendCardPresenterImpl extends BasePresenterImpl<RecommendCardView, JSONEntity>
    implements RecommendCardPresenter {

  /**
   * Reuses the one observer field for every request, so each reply goes through the same success
   * and message handling.
   */
  @Override public void getRecomCardList() {
    beforeRequest();
    addSubscription(CardKeeperRepository.getInstance().findRecommendCardList(mMainPageObserver));
  }

  /**
   * Built when the presenter is constructed. Its onError only calls super, which closes the
   * dialog, and reports nothing to the view.
   */
  private SimpleObserver<JSONEntity<ArrayList<CardListBean>>> mMainPageObserver =
      new SimpleObserver<JSONEntity<ArrayList<CardListBean>>>() {
        @Override public void onError(Throwable e) {
          super.onError(e);
        }

        @Override public void onParse(JSONEntity<ArrayList<CardListBean>> response) {
          // The isEmpty check comes first so trim never runs on a null code. Trimming lets " 0000
          // " count as success.
          if (!TextUtils.isEmpty(response.getCode()) && "0000".equals(
              response.getCode().trim())) {
            mView.getRecomCardListSucc(response);
          } else {
            mView.showMsg(response.getMsg());
          }
        }
      };
}
