package com.ng8.mobile.ui.onLineService;

import com.zenvito.mvp.view.BaseView;

import java.util.ArrayList;

/**
 * 功能描述：问题列表页面的接口
 * <p>
 */
public interface QuestionListView extends BaseView {

    /**
     * 请求列表数据之后通过此方法更新页面列表
     * @param data //列表的内容数据
     */
    void setListInfo(ArrayList<QuestionBean> data);

}
