/*
 * Contract for fetching the recommended credit card list.
 */
package com.zenvito.cardkeeper.ui.recommendcard.presenter;

/**
 * 推荐信用卡
 */
public interface RecommendCardPresenter {
  void getRecomCardList();
}
