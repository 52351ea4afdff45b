package com.bramelin.mobile.ui.onLineService;

import com.ng8.mobile.ui.onLineService.QuestionBean;
import com.zenvito.mvp.view.BaseView;

/**
 * Describe:常见问题
 */

public interface QuestionDetailView extends BaseView{

    /***
     * 解决方案是否有效
     * @param isusful
     */
    public void isUsefulForSoludtion(boolean isusful);


    /***
     * 获取问题的详情
     */
    public void setContentDetailInfo(QuestionBean questionBean);

}
