/*
 * View contract that receives the classification list once it has loaded successfully.
 */
package com.ng8.mobile.ui.onLineService;

import com.zenvito.mvp.view.BaseView;

import java.util.ArrayList;

public interface IconView extends BaseView {

    /**
     * 请求列表数据之后设置页面的数据
     *
     * @param data 图标的信息数据
     */
    void setIconInfo(ArrayList<IconFunctionInfo> data);
}
