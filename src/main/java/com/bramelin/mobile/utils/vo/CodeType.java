package com.bramelin.mobile.utils.vo;

/** The business a response code comes from, for MsgCodeMap. */
public enum CodeType {
    BALANCE
}
