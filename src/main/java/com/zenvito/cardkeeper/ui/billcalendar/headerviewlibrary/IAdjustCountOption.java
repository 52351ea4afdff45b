package com.zenvito.cardkeeper.ui.billcalendar.headerviewlibrary;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

/**
 * 校正当前元素指针位置接口(此处 指的是 根据 GridLayoutManager 的spanCount 来校正显示位置)
 */

public interface IAdjustCountOption {
    /**没有使用 指针位置校正 ，adjustCount设为-1等价于没有校正*/
    int NO_USE_ADJUST_COUNT = -1;

    /**
     * 指针位置校正量
     * 在生成的 ViewHolder 中校正指针的相对位置
     * @param viewHolder Grid每次生成ViewHolder
     * @param parent parent
     * @param adapter adapter
     * @param viewType viewType
     */
    void onCreateViewEverytime(@NonNull final View viewHolder, @NonNull final ViewGroup parent, @NonNull final HeaderRecycleAdapter adapter,final int viewType);

    /**
     * 设置 指针位置校正的 位数
     * @param adjustCount adjustCount 指针位置校正的 位数
     */
    void setAdjustCount(int adjustCount);

    /**
     * 获取 指针位置校正 位数
     * @return int
     */
    int getAdjustCount();
}
