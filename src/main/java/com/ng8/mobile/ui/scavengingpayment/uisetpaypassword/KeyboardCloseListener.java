package com.ng8.mobile.ui.scavengingpayment.uisetpaypassword;

/**
 * 密码键盘关闭监听
 * 
 */
public interface KeyboardCloseListener {

    /**
     * 关闭键盘
     */
    void closeKeyBoard();

}
