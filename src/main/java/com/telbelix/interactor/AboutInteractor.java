/*
 * Declares the contract for checking for an app update: a single asynchronous request whose
 * outcome arrives through one of three listener callbacks.
 */
package com.telbelix.interactor;

import com.ng8.okhttp.responseBean.AppUpdate;

public interface AboutInteractor {
    /**
     * 检查更新回调接口
     */
    interface OnCheckUpdateFinishedListener {
        /**
         * 没有新版本
         */
        void noNewVersion();

        void checkUpdateSuccess(AppUpdate update, String downloadUrl);

        void checkUpdateFail(String errorMsg);
    }

    void checkUpdate(OnCheckUpdateFinishedListener listener);
}
