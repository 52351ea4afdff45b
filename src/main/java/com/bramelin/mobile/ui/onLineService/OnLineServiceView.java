/*
 * View contract for the online-service home, which receives the category icon list from
 * OnLineServicePresenter.
 */
package com.bramelin.mobile.ui.onLineService;

import com.zenvito.mvp.view.BaseView;

import java.util.ArrayList;
import com.ng8.mobile.ui.onLineService.IconFunctionInfo;

public interface OnLineServiceView extends BaseView{
    /**
     * 设置iconInfo信息
     */
    public void setIconInfo(ArrayList<IconFunctionInfo> iconFunctionList);
}
