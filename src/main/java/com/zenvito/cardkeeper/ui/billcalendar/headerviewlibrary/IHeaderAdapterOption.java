package com.zenvito.cardkeeper.ui.billcalendar.headerviewlibrary;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * data adapter接口
 */

public interface IHeaderAdapterOption<T, H> {
    /**
     * 此方法 决策子元素item是什么类型的视图
     * @param groupPosition int
     * @param itemListSize int
     * @param index int
     * @param isFirst boolean
     * @param isLast boolean
     * @return int
     */

    int getItemViewType(int groupPosition, int itemListSize, int index, boolean isFirst, boolean isLast);

    /**
     * 获取 header 的视图类型
     * @param groupPosition int
     * @param childPosition int
     * @return int
     */
    int getHeaderViewType(int groupPosition, int childPosition);

    /**
     * Integer.MIN_VALUE is used as a sentinel so it stays apart from ordinary non-negative view
     * type values.
     */
    int NO_HEADER_TYPE = Integer.MIN_VALUE;

    /**
     * 根据 传入的viewType  确定 数据项视图的布局文件
     * @param viewType int
     * @return int
     */
    int getLayoutId(int viewType);

    /**
     * 设置 headerholder 对象
     * @param mContext mContext
     * @param key int  (数据项 key)
     * @param header H
     * @param holder ViewHolder
     */
    void setHeaderHolder(final Context mContext, final int key, final H header, @NonNull final HeaderRecycleViewHolder holder);

    /**
     * 在此方法中 可以区分 不同类型的 viewHolder （完善ViewHolder）
     * @param mContext mContext
     * @param headerPosition int
     * @param groupPosition int
     * @param childPosition int
     * @param viewType int
     * @param item T
     * @param holder ViewHolder
     */
    void setViewHolder(Context mContext, int headerPosition, int groupPosition, int childPosition, int viewType, T item, @NonNull HeaderRecycleViewHolder holder);
}
