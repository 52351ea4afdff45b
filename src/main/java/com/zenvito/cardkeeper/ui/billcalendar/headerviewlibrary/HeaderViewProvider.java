package com.zenvito.cardkeeper.ui.billcalendar.headerviewlibrary;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 顶部布局提供器
 */
public interface HeaderViewProvider{
    /**表示头布置的常量*/
    public final static int NO_HEADER = RecyclerView.NO_POSITION;

    /**
     * 获取顶部布局的数量
     *
     */
    int getHeaderCount();

    /**
     * 绑定顶部布局
     *
     */
    void bindHeader(@NonNull View header, @NonNull ViewGroup parent, @NonNull HeaderRecycleAdapter adapter, int headerType);

    /**
     * 设置头类型
     *
     */
    void setHeaderType(int headerType);
}
