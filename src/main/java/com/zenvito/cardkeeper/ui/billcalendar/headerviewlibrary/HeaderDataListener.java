package com.zenvito.cardkeeper.ui.billcalendar.headerviewlibrary;

import android.support.annotation.Nullable;

import java.util.List;

/**
 * 顶部数据适配器回调器
 */
public interface HeaderDataListener<T> {
    /**
     * 设置选择的位置
     *
     */
    void setSelectedPosition(int selectedPos);

    /**
     * 设置数据
     *
     */
    void setData(@Nullable List<List<T>> datas);

    /**
     * 设置动画正在加载
     *
     */
    void setLoading(boolean isLoading);

    /**
     * 设置头部的位置
     *
     */
    void setHeaderPositions(@Nullable List<Integer> positions);
}
