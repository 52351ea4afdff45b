/*
 * Declares the settings screen's actions: load settings, or save six raw string values.
 */
package com.zenvito.cardkeeper.ui.keepersetting.presenter;

public interface SettingPresenter {
     void loadSettings();
     void saveSettings(String debitLimitDay, String debitLimitMonth, String creditLimitDay,String creditLimitMonth, String billDay, String payDay);
}
