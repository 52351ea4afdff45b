/*
 * View contract for the detail page: the boolean outcome of the usefulness submission and the
 * loaded question detail.
 */
package com.ng8.mobile.ui.onLineService;

import com.zenvito.mvp.view.BaseView;

/**
 * 功能描述：在线问题功能页面
 * <p>
 */
public interface QuestionDetailView extends BaseView {

    void isUsefulForSoludtion(boolean isSuccess);

    /**
     * 请求详情数据之后设置页面数据
     *
     * @param data 问题详情的详细信息数据
     */
    void setContentDetailInfo(QuestionBean data);
}
