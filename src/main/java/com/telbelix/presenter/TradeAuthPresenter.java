/*
 * Single-operation presenter contract for refreshing the trade authorization UI.
 */
package com.telbelix.presenter;

public interface TradeAuthPresenter {
    /**
     * 刷新UI数据
     */
    void refreshData();
}
