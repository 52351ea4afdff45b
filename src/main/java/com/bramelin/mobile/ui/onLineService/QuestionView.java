/*
 * View contract for the common-question list screen, which receives the loaded questions.
 */
package com.bramelin.mobile.ui.onLineService;

import com.ng8.mobile.ui.onLineService.QuestionBean;
import com.zenvito.mvp.view.BaseView;

import java.util.ArrayList;

public interface QuestionView extends BaseView{

    public void setListInfo(ArrayList <QuestionBean> questionBeanArrayList);
}
