package com.bramelin.mobile.utils.vo;

import com.bramelin.mobile.utils.Dict;

/** The message shown for a transaction response code (AppContext.msgCodeMap). */
public class MsgCodeMap {

    /** The message of code, from the transaction error table (Dict). */
    public String getByCode(String code, CodeType type) {
        return Dict.getTransErrorMsg(code);
    }
}
