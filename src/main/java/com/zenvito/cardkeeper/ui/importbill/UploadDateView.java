/*
 * View callback called only when a data upload reports success.
 */
package com.zenvito.cardkeeper.ui.importbill;

import com.zenvito.mvp.view.BaseView;

public interface UploadDateView extends BaseView {
    void uploadDateSuccess();
}
