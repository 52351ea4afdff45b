package com.ng8.mobile.ui.message;

import com.zenvito.db.bean.MessageBean;
import com.zenvito.mvp.view.BaseView;
import com.ng8.mobile.client.bean.response.CheckGrantAuthorBean;

import java.util.List;

public interface MessageListView extends BaseView {
    /**
     * reload true replaces the list with page 1; false appends the next page.
     */
    void setList(boolean reload, List<MessageBean> messageBeans);

    void checkAuthInfo(CheckGrantAuthorBean checkGrantAuthorBean);
}
