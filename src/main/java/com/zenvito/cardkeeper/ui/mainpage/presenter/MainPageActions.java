/*
 * Requests the main page presenter accepts from its view.
 */
package com.zenvito.cardkeeper.ui.mainpage.presenter;

public interface MainPageActions {

    void checkFirstLogin();

    void queryCardInfo(String cardId);

    void loadMainPage(boolean isRefresh);

    void loadBindCardList();
}
