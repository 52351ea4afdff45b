/*
 * View contract for search: receives the matching question list after a successful search.
 */
package com.ng8.mobile.ui.onLineService;

import com.zenvito.mvp.view.BaseView;

import java.util.ArrayList;

public interface SearchQuestionView extends BaseView {

    /**
     * 请求列表数据之后设置页面数据
     *
     * @param data 列表的数据
     */
    void setQuestionList(ArrayList<QuestionBean> data);
}
