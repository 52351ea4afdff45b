/*
 * Contract for looking up a card's details and the payment password status.
 */
package com.ng8.mobile.ui.scavengingpayment.webviewactivity;

public interface CardQueryPresenter {

    void queryCardInfo(String cardNo);
    void queryPayPwd();
}
