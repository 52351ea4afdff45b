/*
 * Shows the bill calendar as grouped rows. The presenter loads the days, and on success this
 * screen refills the year map and day groups that its HeaderRecycleAdapter reads, refreshes the
 * list and asks the presenter to scroll to the given position. On failure the list is hidden and a
 * message is shown; tapping the message requests again. The right header button goes through the
 * presenter to the bill import screen, and the guide dialog appears only while its preference flag
 * is unset.
 */
package com.zenvito.cardkeeper.ui.billcalendar.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvito.base.AppPrefs;
import com.zenvito.base.BaseActivity;
import com.zenvito.cardkeeper.R;
import com.zenvito.cardkeeper.ui.billcalendar.adapter.HeaderAdapterOption;
import com.zenvito.cardkeeper.ui.billcalendar.dialog.CalendarGuidanceDailog;
import com.zenvito.cardkeeper.ui.billcalendar.headerviewlibrary.HeaderRecycleAdapter;
import com.zenvito.cardkeeper.ui.billcalendar.headerviewlibrary.StickHeaderItemDecoration;
import com.zenvito.cardkeeper.ui.billcalendar.interfaceview.BillPageView;
import com.zenvito.cardkeeper.ui.billcalendar.presenter.BillPagePersenter;
import com.zenvito.cardkeeper.ui.billcalendar.respmodel.RespBillDayModel;
import com.zenvito.cardkeeper.ui.importbill.UIImportBill;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The bill calendar of the bill manager (from the main page): the days of each year with the bills
 * that fall on them, scrolled to today; the year of the top row stays stuck above the list. The
 * first visit shows the calendar guide.
 */
public class BillCalendarAty extends BaseActivity<BillPagePersenter> implements BillPageView {
    /**
     * This list is shared with mAdapter by reference, so it is refilled in place and never
     * replaced.
     */
    private final List<List<RespBillDayModel>> mDays = new ArrayList<>();
    /**
     * Header values for the adapter, keyed by group index, and shared by reference like mDays.
     */
    private final Map<Integer, String> mYears = new HashMap<>();
    private HeaderRecycleAdapter<RespBillDayModel, String> mAdapter;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView mList;
    private TextView mTvFailed;

    @Override
    public int layoutResId() {
        return R.layout.ck_activity_bill_calendar;
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.ck_tv_header_title)).setText(R.string.ck_bill_calendar_title);
        findViewById(R.id.ck_tv_header_left_btn).setOnClickListener(this);
        findViewById(R.id.ck_tv_header_right_btn).setOnClickListener(this);
        mTvFailed = (TextView) findViewById(R.id.ck_tv_calendar_failed);
        mTvFailed.setOnClickListener(this);
        mList = (RecyclerView) findViewById(R.id.ck_rv_bill_calendar);
        mLayoutManager = new LinearLayoutManager(this);
        mList.setLayoutManager(mLayoutManager);
        mAdapter = new HeaderRecycleAdapter<>(this, new HeaderAdapterOption(this), mDays, mYears);
        mList.setAdapter(mAdapter);
        // The decoration keeps the header of the top group drawn above the list while scrolling.
        new StickHeaderItemDecoration(mAdapter).attachToRecyclerView(mList);

        // The presenter is created and attached before the first request so its result can reach
        // this view.
        mPresenter = new BillPagePersenter(this);
        mPresenter.attachView(this);
        mPresenter.requestBillListData();
        // The flag is set before the dialog is shown, so the guide appears on the first visit
        // only.
        if (!AppPrefs.getInstance().isShowClanderGuidancePage()) {
            AppPrefs.getInstance().setShowClancerGuidancePage(true);
            new CalendarGuidanceDailog(this).show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ck_tv_header_left_btn) {
            finish();
        } else if (v.getId() == R.id.ck_tv_header_right_btn) {
            mPresenter.toUIImportBillAty();
        } else if (v.getId() == R.id.ck_tv_calendar_failed) {
            // Tapping the failure message retries the same request.
            mPresenter.requestBillListData();
        }
    }

    @Override
    public void requestDataSucceed(Map<Integer, String> map, List<List<RespBillDayModel>> list, int selectThisDays) {
        mTvFailed.setVisibility(View.GONE);
        mList.setVisibility(View.VISIBLE);
        // The map and list are cleared and refilled in place because the adapter reads these same
        // objects; new instances would go unseen.
        mYears.clear();
        mYears.putAll(map);
        mDays.clear();
        mDays.addAll(list);
        mAdapter.notifyDataSetChanged();
        // Scrolling happens after notifyDataSetChanged so the target position exists in the
        // adapter.
        mPresenter.moveToPosition(selectThisDays, mLayoutManager, mList, 0);
    }

    @Override
    public void requestDataFildFailed(String time) {
        mList.setVisibility(View.GONE);
        mTvFailed.setVisibility(View.VISIBLE);
        // The failure message text comes from the presenter's callback argument.
        mTvFailed.setText(time);
    }

    @Override
    public void toUIImportBillAty() {
        startActivity(new Intent(this, UIImportBill.class));
    }
}
