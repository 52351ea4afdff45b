/*
 * Carries the settings for one PIN entry request: timeout, display line and display mode are fixed
 * at construction, while the key type has no constructor parameter and can only be changed
 * afterwards through setTpkType.
 */
package com.dorvovan.oaf.api.pinpad;

import com.dorvovan.oaf.api.display.DisplayModeEnum;

public class PinPadEntity {
    /**
     * timeOut 超时时间，应用程序未按此超时时间设置完输入密码键盘立即返回错误；
     * lineNum 行号
     * displayMode 显示模式
     */
    private int timeOut, lineNum;
    /**
     * Stays 0 unless setTpkType is called, and any int passed there is stored unchanged.
     */
    private int tpkType = 0;
    DisplayModeEnum displayMode;

    /**
     * @param timeOut:超时时间，应用程序未按此超时时间设置完输入密码键盘立即返回错误
     * @param lineNum：行号
     * @param display_mode：显示模式
     */
    public PinPadEntity(int timeOut, int lineNum, DisplayModeEnum display_mode) {
        this.timeOut = timeOut;
        this.lineNum = lineNum;
        this.displayMode = display_mode;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public int getLineNum() {
        return lineNum;
    }

    public DisplayModeEnum getDisplayModeEnum() {
        return displayMode;
    }

    /**
     * @param type：0:tpk,1:dukpt
     */
    public void setTpkType(int type) {
        this.tpkType = type;
    }

    public int getTpkType() {
        return tpkType;
    }
}
