/*
 * Presenter for the bill calendar page. It shows progress, fetches the calendar years through the
 * repository, and splits the result into per-year month lists and year labels. It then finds the
 * flattened list position of the month marked "now" and hands all three to the view. Progress is
 * hidden on both success and error. The position count assumes the list shows one header row per
 * year followed by one row per month entry. It also scrolls a RecyclerView to a given position and
 * hands further adjustment to a scroll listener.
 */
package com.zenvito.cardkeeper.ui.billcalendar.presenter;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zenvito.cardkeeper.bean.JSONEntity;
import com.zenvito.cardkeeper.ui.billcalendar.interfaceview.BillPageView;
import com.zenvito.cardkeeper.ui.billcalendar.listener.RecyclerViewListener;
import com.zenvito.cardkeeper.ui.billcalendar.network.BilllListRepository;
import com.zenvito.cardkeeper.ui.billcalendar.respmodel.RespBillDayModel;
import com.zenvito.cardkeeper.ui.billcalendar.respmodel.RespBillYearsModel;
import com.zenvito.cardkeeper.utils.SimpleObserver;
import com.zenvito.mvp.presenter.BasePresenterImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BillPagePersenter extends BasePresenterImpl<BillPageView, JSONEntity> {
    private BillPageView mPageView;
    /**
     * Set to true only when the target lies below the visible range, and passed to the scroll
     * listener so it can finish positioning after the jump.
     */
    private boolean move = false;
    private int mHeight;

    public BillPagePersenter(BillPageView pageView) {
        mPageView = pageView;
    }

    public void requestBillListData() {
        mPageView.showProgress();
        addSubscription(BilllListRepository.getInstance().requestBillListData(new SimpleObserver<JSONEntity<List<RespBillYearsModel>>>() {
            @Override
            public void onParse(@NonNull JSONEntity<List<RespBillYearsModel>> venueJSONEntity) {
                mPageView.hideProgress();
                // Only code "0000" reaches the view with data; any other code just hides progress
                // with no view callback.
                if ("0000".equals(venueJSONEntity.getCode())) {
                    List<RespBillYearsModel> object = venueJSONEntity.getObject();
                    List<List<RespBillDayModel>> listMonth = new ArrayList<>();
                    Map<Integer, String> mapYear = new ArrayMap<>();
                    Map<Integer, String> mapTag = new ArrayMap<>();
                    // 每个年份标题占一个位置，其后是该年的各月份
                    int tagIndex = 0;
                    for (int i = 0; i < object.size(); i++) {
                        List<RespBillDayModel> dayData = object.get(i).getDayData();
                        listMonth.add(dayData);
                        // Keyed by year index i, not by flattened position, while mapTag uses
                        // flattened positions.
                        mapYear.put(i, object.get(i).getYearsName());
                        mapTag.put(tagIndex, "false");
                        tagIndex++;
                        for (int j = 0; j < dayData.size(); j++) {
                            if ("now".equals(dayData.get(j).getBillStatus())) {
                                mapTag.put(tagIndex, "true");
                                tagIndex++;
                            } else {
                                mapTag.put(tagIndex, "false");
                                tagIndex++;
                            }
                        }
                    }
                    // Stays 0, the first year header, when no month is "now". If several are
                    // "now", pos ends as the last true key visited.
                    int pos = 0;
                    for (Integer key : mapTag.keySet()) {
                        if ("true".equals(mapTag.get(key))) {
                            pos = key;
                        }
                    }
                    mPageView.requestDataSucceed(mapYear, listMonth, pos);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mPageView.hideProgress();
                // Shown to the user on any request failure, with retry text.
                mPageView.requestDataFildFailed("网络不给力，请点击重试");
            }
        }));
    }

    public void toUIImportBillAty() {
        mPageView.toUIImportBillAty();
    }

    /**
     * n is the adapter position to bring into view; mHeight is a pixel offset, so the target ends
     * up that far below the top rather than flush with it.
     */
    public void moveToPosition(int n, LinearLayoutManager linearLayoutManager, RecyclerView recyclerView, int mHeight) {
        //获取第一个和最后一个可见的view
        int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = linearLayoutManager.findLastVisibleItemPosition();
        //目标位于第一个可见项之前或正是它，直接滚动到该位置
        if (n <= firstItem) {
            recyclerView.scrollToPosition(n);
            //如果要显示的标题已显示在屏幕中的话则直接用scrollBy滑动
        } else if (n <= lastItem) {
            //获取到看到的头部
            int top = recyclerView.getChildAt(n - firstItem).getTop() - mHeight;
            recyclerView.scrollBy(0, top);
        } else {
            //目标在屏幕下方，先滚动过去，再由监听继续调整
            recyclerView.scrollToPosition(n);
            move = true;
        }
        // A new listener is added on each call, carrying the target, layout manager, offset and
        // the move flag.
        recyclerView.addOnScrollListener(new RecyclerViewListener(n, linearLayoutManager, recyclerView, mHeight, move));
    }
}
