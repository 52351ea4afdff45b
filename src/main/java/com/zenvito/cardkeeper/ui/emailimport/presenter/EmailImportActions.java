package com.zenvito.cardkeeper.ui.emailimport.presenter;

/**
 * Requests the email-import screen makes of its presenter. Results come back through the view.
 */
public interface EmailImportActions {

  /**
   * 导入账单
   *
   * @param userName 用户名
   * @param pwd 密码
   */
  void importBill(String userName, String pwd);

  /**
   * 上传日期
   *
   * @param date 日期
   */
  void uploadDate(String date);
}
