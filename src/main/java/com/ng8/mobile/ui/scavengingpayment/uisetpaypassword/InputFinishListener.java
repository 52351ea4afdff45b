package com.ng8.mobile.ui.scavengingpayment.uisetpaypassword;

/**
 * 密码输入完成监听
 * 
 */
public interface InputFinishListener {

    /**
     * 密码输入完成
     * @param password 输入的密码
     */
    void inputFinish(String password);
}
