/*
 * Card-management actions: fetch the bound card list, or delete cards using a password.
 */
package com.ng8.mobile.ui.scavengingpayment.cardmanage;

public interface CardManagerPresenter {
    void getCardInfos();//获取银行卡列表

    void deleteCard(String cardCodes,String mPassword);//删除银行卡
}
