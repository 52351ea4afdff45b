package com.zenvito.qpay.exception;

/**
 *
 *  返回错误码说明
 */

public interface OutErrorCode {

    //成功结果，成功是00
    String SUCCESS = "00";
    //失败
    String ERROR_FAILED = "A01";
    //用户取消
    String ERROR_CANCEL = "A00";

    //当前交易需要验证密码
    String ERROR_VERIFY   ="09";
    //POS终端初始化失败
    String ERROR_INIT   ="10";
    //POS终端错误
    String ERROR_DEVICE ="11";
    //POS终端没有登录
    String ERROR_LOGIN ="12";
    //参数错误
    String ERROR_PARAM="91";
    //鉴权错误
    String ERROR_AUTH="92";
    //数据解密失败
    String ERROR_DECODE ="93";
    //未知错误
    String ERROR_UNKNOWN ="94";
}
