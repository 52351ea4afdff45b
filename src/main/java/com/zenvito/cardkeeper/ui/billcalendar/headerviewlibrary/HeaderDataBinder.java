package com.zenvito.cardkeeper.ui.billcalendar.headerviewlibrary;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * 顶部数据绑定器
 */
public interface HeaderDataBinder<T,H> {
    /** 表示顶部未绑定的常量 **/
    public final static int NONE = Integer.MIN_VALUE;

    /**
     * 获取顶部数据总块数
     *
     */
    int getHeaderSpan(int itemCount);

    /**
     * 获取顶部数据总偏移量
     *
     */
    int getHeaderOffset(int itemCount, int span);

    /**
     * 获取顶部数据大小
     *
     */
    int getHeaderSize(int viewWidth, int viewHeight, int spanCount, boolean isVertical,
                      boolean forceUpdate);

    /**
     * 绑定头数据
     *
     */
    void bindHeaderData(Context context, int itemCount, int spanCount, int headerSize,
                        int headerPadding, T data, @NonNull HeaderRecycleViewHolder holder);

    /**
     * 绑定头数据条目
     *
     */
    void bindHeaderItem(Context context, int position, H data, @NonNull HeaderRecycleViewHolder holder);
}
