/*
 * Download callbacks that UpdatePresenter sends to the update screen.
 */
package com.ng8.mobile.ui.update;

import com.zenvito.mvp.view.BaseView;
import com.ng8.okhttp.responseBean.AppUpdate;

public interface UpdateView extends BaseView {
    //下载完成
    void downloadCompleted();

    //更新进度
    void progress(AppUpdate appUpdate);

}
