/*
 * Holds reminder settings as public String fields: advanceDay, times and four reminder switches.
 * Nothing parses or checks them, and toString puts quotes only around the first two values.
 */
package com.zenvito.cardkeeper.ui.keepersetting.bean;

public class SettingBean {

    public String advanceDay;
    public String times;
    public String repaymentReminder;
    public String billdayReminder;
    public String overdueReminder;
    public String outBillReminder;

    @Override
    public String toString() {
        return "SettingBean{" +
                "advanceDay='" + advanceDay + '\'' +
                ", times='" + times + '\'' +
                ", repaymentReminder=" + repaymentReminder +
                ", billdayReminder=" + billdayReminder +
                ", overdueReminder=" + overdueReminder +
                ", outBillReminder=" + outBillReminder +
                '}';
    }
}
