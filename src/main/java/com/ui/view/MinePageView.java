/*
 * Display callbacks for MinePageDataBean content: show data with a refresh flag, refreshing state,
 * result message, empty state.
 */
package com.ui.view;

import com.ng8.okhttp.responseBean.MinePageDataBean;

public interface MinePageView {
    void showMinePage(MinePageDataBean minePageData, boolean refresh);

    void setRefreshing(boolean refreshing);

    void showResult(boolean result, String message);

    void showNoData();
}
