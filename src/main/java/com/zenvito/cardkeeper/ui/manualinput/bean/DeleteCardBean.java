package com.zenvito.cardkeeper.ui.manualinput.bean;

/**
 * 删除卡Bean类
 */
public class DeleteCardBean {

    /**
     * resCode
     */
    private long resCode;

    /**
     * resMsg
     */
    private String resMsg;

    public long getResCode() {
        return resCode;
    }

    public void setResCode(long resCode) {
        this.resCode = resCode;
    }

    public String getResMsg() {
        return resMsg;
    }

    public void setResMsg(String resMsg) {
        this.resMsg = resMsg;
    }

    /**
     * Uses only the two fields; resCode is a long here, unlike the string code checked on
     * JSONEntity.
     */
    @Override
    public String toString() {
        return "DeleteCardBean{" +
                "resCode=" + resCode +
                ", resMsg='" + resMsg + '\'' +
                '}';
    }
}
