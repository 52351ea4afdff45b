package com.bramelin.mobile.ui.scavengingpayment.uisetpaypassword;

/**
 * Sends the new password twice so both entries go to the server together.
 */
public interface SetPassowrdPresenter {

    /**
     * 设置支付密码
     *
     * @param paypassword        密码
     * @param repetitionpassword 重复填写密码
     */
    void setPassowrd(String paypassword, String repetitionpassword);


    /**
     * 修改支付密码
     *
     * @param oldpass            原始密码
     * @param paypass            新密码
     * @param repetitionPassword 重复填写密码
     */
    void modifyPassowrd(String oldpass, String paypass, String repetitionPassword);
}
