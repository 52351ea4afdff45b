/*
 * Loads the bill calendar, flattens it into list positions, hands it to the view, and scrolls the
 * list to a chosen day. loadBills shows progress and requests data through BillCalendarRepository.
 * On a 0000 code it builds the per-group day lists, the group titles and today's flat position,
 * then calls requestDataSucceed; on error it reports a retry message. scrollToDay moves a
 * RecyclerView toward a position and registers a RecyclerViewListener to finish the move.
 */
package com.zenvito.cardkeeper.ui.billcalendar.presenter;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zenvito.cardkeeper.response.ResponseHandler;
import com.zenvito.cardkeeper.bean.JSONEntity;
import com.zenvito.cardkeeper.ui.billcalendar.adapter.BillCalendarAdapter;
import com.zenvito.cardkeeper.ui.billcalendar.entity.CalendarDay;
import com.zenvito.cardkeeper.ui.billcalendar.entity.DayBills;
import com.zenvito.cardkeeper.ui.billcalendar.listener.RecyclerViewListener;
import com.zenvito.cardkeeper.ui.billcalendar.model.BillCalendarRepository;
import com.zenvito.cardkeeper.ui.billcalendar.view.BillCalendarView;
import com.zenvito.mvp.presenter.BasePresenterImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 账单日历的presenter
 */
public class BillCalendarPresenter extends BasePresenterImpl<BillCalendarView, JSONEntity> {

    private BillCalendarView view;
    private int selectedIndex; // 账单日历默认显示索引
    /**
     * Set to true by scrollToDay when the target lies below the visible range, then passed to the
     * listener; nothing here sets it back to false.
     */
    private boolean scrolled = false;

    public BillCalendarPresenter(BillCalendarView view) {
        this.view = view;
    }

    public void loadBills() {
        view.showProgress();
        addSubscription(BillCalendarRepository.getInstance()
                .requestBillCalendar(new ResponseHandler<JSONEntity<List<DayBills>>>() {
                    @Override
                    public void onParse(@NonNull JSONEntity<List<DayBills>> listApiResponse) {
                        handleApiResponse(listApiResponse);
                    }

                    public void handleApiResponse(@NonNull JSONEntity<List<DayBills>> listApiResponse) {
                        view.hideProgress();
                        // Any other code only hides the progress; the view receives neither a
                        // success nor a failure call.
                        if ("0000".equals(listApiResponse.getCode())) {
                            List<DayBills> list = listApiResponse.getObject();    // 返回的集合
                            List<List<CalendarDay>> date = new ArrayList<>();   // 每组的日期
                            Map<Integer, String> headMap = new ArrayMap<>();
                            Map<Integer, String> selectedMap = new ArrayMap<>();
                            int todayIndex = 0;
                            int index = 0;// 列表中的位置索引，每组的头部也占一个位置
                            for (int i = 0; i < list.size(); i++) {
                                List<CalendarDay> calendarDays = list.get(i).getDays();
                                date.add(calendarDays);
                                // headMap is keyed by group index, while selectedMap is keyed by
                                // flat list position.
                                headMap.put(i, list.get(i).getTitle());// 保存所有的头部
                                // Each group title takes one slot. Groups of 3 and 2 days give
                                // title 0, days 1-3, title 4 and days 5-6, so a NOW on the second
                                // day of group two is position 6.
                                selectedMap.put(index, "false");// 保存所有数据的头部索引状态
                                index++;// 每一个头index增加1次
                                for (int j = 0; j < calendarDays.size(); j++) {
                                    if (BillCalendarAdapter.NOW.equals(calendarDays.get(j).getDateType())) {  // 找到“今天”的状态
                                        selectedMap.put(index, "true");// 标记“今天”
                                        index++;// 每一天index增加1次
                                    } else {
                                        selectedMap.put(index, "false");// 保存所有数据的索引状态
                                        index++;
                                    }
                                }
                            }

                            // If no day is NOW, todayIndex stays 0; if several are, the key
                            // iterated last is kept.
                            Set<Integer> keys = selectedMap.keySet();
                            for (int key : keys) {      // 判断为“今天”的索引
                                if ("true".equals(selectedMap.get(key))) {
                                    todayIndex = key;// 找到“今天”在列表中的索引
                                }
                            }
                            //通知调用者去绑定数据
                            view.requestDataSucceed(headMap, date, todayIndex);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        view.hideProgress();
                        view.requestDataFildFailed("网络不给力，请点击重试");
                    }
                }));
    }

    public void importBill() {
        view.toUIImportBillAty();
    }

    // 账单日历滑动监听
    public void scrollToDay(int position, LinearLayoutManager manager, RecyclerView recyclerView, int decoration) {
        // 第一个可见的ITEM.
        int firstItem = manager.findFirstVisibleItemPosition();
        // 最后一个可见的ITEM.
        int lastItem = manager.findLastVisibleItemPosition();
        // Example with visible items 3 to 8. Target 2 takes the first branch. Target 5 is child
        // 5-3=2, and scrolling by its top minus decoration leaves it decoration pixels below the
        // top edge. Target 10 is only scrolled into view, and the listener must finish the move.
        if (position <= firstItem) {
            // 如果目标项位于第一个可见项的前面，则直接滚动到目标项
            recyclerView.scrollToPosition(position);
        } else if (position <= lastItem) {
            // 如果目标位置在第一个可见项和最后一个可见项之间，计算要滚动的距离
            int top = recyclerView.getChildAt(position - firstItem).getTop();
            recyclerView.scrollBy(0, top - decoration);
        } else {
            // 如果目标项在最后一个可见项的后面，则直接滚动到目标项，
            recyclerView.scrollToPosition(position);
            // 标记需要在监听中继续滚动
            scrolled = true;
        }
        // A new listener is added on every call, receiving the position, manager, recyclerView,
        // decoration and current scrolled flag.
        recyclerView.addOnScrollListener(new RecyclerViewListener(position, manager, recyclerView, decoration, scrolled));
    }
}
