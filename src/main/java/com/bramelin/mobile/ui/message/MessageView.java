package com.bramelin.mobile.ui.message;

import com.zenvito.db.bean.MessageBean;
import com.zenvito.mvp.view.BaseView;

import java.util.List;

public interface MessageView extends BaseView {

    /**
     * refresh true replaces the shown list and updates the empty view; false appends a page.
     */
    void setList(boolean refresh, List<MessageBean> messageBean);
}
