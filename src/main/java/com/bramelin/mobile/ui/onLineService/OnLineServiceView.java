package com.bramelin.mobile.ui.onLineService;

import com.zenvito.mvp.view.BaseView;

import java.util.ArrayList;

public interface OnLineServiceView extends BaseView{
    /**
     * 设置iconInfo信息
     */
    public void setIconInfo(ArrayList<QuestionIconBean> iconFunctionList);
}
