/*
 * View contract for the search screen: on top of BaseView, it receives the matched question list.
 */
package com.bramelin.mobile.ui.onLineService;

import com.ng8.mobile.ui.onLineService.QuestionBean;
import com.zenvito.mvp.view.BaseView;

import java.util.ArrayList;

public interface OnLineSearchView extends BaseView{

    /**
     * 设置列表的信息
     * @param questionBeanArrayList
     */
    public void setQuestionList(ArrayList<QuestionBean> questionBeanArrayList);
}
