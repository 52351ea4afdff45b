/*
 * View callbacks that trade logic calls to show PIN entry, trading progress, signing, completion
 * with a response code, and errors, and to control a drawable animation.
 */
package com.zenvito.qpay.trade;

import android.support.annotation.DrawableRes;

import com.zenvito.device.PasswordCallback;
import com.zenvito.mvp.view.BaseView;

/**
 * 交易逻辑View
 *
 */

public interface TradeView extends BaseView {
    void onInputPin(int pinFlag);

    void stopAnimate();

    void setAnimationDrawable(@DrawableRes int animalId);

    void showPinInputDialog(PasswordCallback passwordCallback);

    void onRequestPin();

    void onTrading();

    /**
     * The completion result arrives as a string response code, while onError takes an integer
     * code.
     */
    void onTradeComplete(String respcode,String respMsg);

    void onLaunchTransaction();

    void onSign();

    void startAnimate();

    void onError(int errcode,String errorMsg);

}
