/*
 * View callback that receives the bean from a successful analysis-status check.
 */
package com.zenvito.cardkeeper.ui.autoaccessbill.view;

import com.zenvito.cardkeeper.ui.autoaccessbill.bean.AutoAccessBean;
import com.zenvito.mvp.view.BaseView;

public interface AutoAccessBillView extends BaseView {

    public void accessBillSuccess (AutoAccessBean autoAccessBean);
}
