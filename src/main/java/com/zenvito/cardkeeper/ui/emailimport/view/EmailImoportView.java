/*
 * Callbacks the email import presenter uses to report import success or failure and upload
 * success.
 */
package com.zenvito.cardkeeper.ui.emailimport.view;

import com.zenvito.mvp.view.BaseView;

public interface EmailImoportView extends BaseView {

    void importBillSuccess();
    void importBillFail(String msg);
    void uploadDateSuccess();
}
