package com.zenvito.cardkeeper.ui.billcalendar.headerviewlibrary;

import android.support.annotation.Nullable;

import java.util.List;

/**
 * T is the item type of each inner group list; both list arguments may be null, so callers must
 * check.
 */
public interface OnHeaderParamsUpdateListener<T> {

    /**
     * 当数据的总数updata的时候 回调此方法(count)
     * @param count int
     */
    void OnUpdateCount(int count);

    /**
     * 当eachGroupCountList 被刷新时 回调此方法
     * 同样可以在这个方法 刷新外部调用者数据
     * @param eachGroupCountList List<Integer>
     */
    void onUpdateEachGroupCountList(@Nullable List<Integer> eachGroupCountList);

    /**
     * 更新group list 列表参数
     * @param list List<List<T>>
     */
    void onUpdateGroupList(@Nullable List<List<T>> list);

    /**
     * 更新 是否显示 headerview 参数
     * @param isShowHeader boolean
     */
    void onUpdateIsShowHeader(boolean isShowHeader);
}
