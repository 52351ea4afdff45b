/*
 * Shows the user's trade records in a pull-to-refresh list. A refresh asks for the first page with
 * an empty code and replaces the list; a load-more asks for the page after the last shown record's
 * paymentCode and appends to it. The isRefersh and isLoadMore flags, set by the pull handler
 * before its delayed request, tell getPayOrderListSucc which merge to do, and the adapter shares
 * mDataList so notifyDataSetChanged redraws it. hideProgress and showMsg end the pull animation on
 * the frame saved in mFrame.
 */
package com.ng8.mobile.ui.scavengingpayment.uitraderecord;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.JSONEntity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class UITradeRecord extends BaseActivity<TradeRecordPresenterImpl> implements TradeRecordView {
    @BindView(R.id.ptr_recycle_view)
    PtrClassicFrameLayout mPtrFrame;

    @BindView(R.id.rv_trade_record)
    RecyclerView mRecycleView;

    @BindView(R.id.tv_none_list)
    TextView mTvNoneList;

    /**
     * Frame of the pull in progress; null until the first pull, so the initial load has no
     * animation to finish.
     */
    private PtrFrameLayout mFrame;
    private TradeRecordPresenterImpl mPresenterImpl;
    private AdptTradeRecord mRecordAdpt;
    /**
     * The list instance given to the adapter; it is only cleared and appended to, never
     * reassigned.
     */
    private ArrayList<PayOrderRecord> mDataList = new ArrayList<PayOrderRecord>();
    private ArrayList<PayOrderRecord> newRecordList;
    /**
     * Paging cursor: the paymentCode of the last record received, null until a response carries
     * records, so a load-more before then sends null.
     */
    private String paymentCode;
    /**
     * Exactly one of these two is true after initViews; they choose replace or append in
     * getPayOrderListSucc.
     */
    private boolean isRefersh;
    private boolean isLoadMore;

    @Override
    public void initViews() {
        setTitle(getString(R.string.uinon_pay_trade_record));
        // The presenter and adapter must exist before the first loadRecords, whose result updates
        // the adapter.
        initPresenter();
        initAdapter();
        mPresenterImpl.loadRecords("");
        isRefersh = true;
        isLoadMore = false;

        mPtrFrame.setPtrHandler(new in.srain.cube.views.ptr.PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                mFrame = frame;
                isRefersh = false;
                isLoadMore = true;
                // The request starts one second after the pull begins, while the flags change at
                // once.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPresenterImpl.loadRecords(paymentCode);
                    }
                }, 1000);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mFrame = frame;
                isRefersh = true;
                isLoadMore = false;

                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPresenterImpl.loadRecords("");
                    }
                }, 1000);
            }
        });
        // Keys the header's last-update time to this activity.
        mPtrFrame.setLastUpdateTimeRelateObject(this);
    }

    private void initPresenter() {
        mPresenterImpl = new TradeRecordPresenterImpl();
        // mPresenter is the base-class reference; attachView runs before onCreate so the view is
        // set before any callback arrives.
        mPresenter = mPresenterImpl;
        mPresenterImpl.attachView(this);
        mPresenter.onCreate();
    }

    private void initAdapter() {
        mRecordAdpt = new AdptTradeRecord(this, mDataList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecycleView.setLayoutManager(linearLayoutManager);
        mRecycleView.setAdapter(mRecordAdpt);
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_trade_record;
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
        // Also runs on error paths, because showMsg calls hideProgress, so a failed pull still
        // stops animating.
        if (mFrame != null) {
            mFrame.refreshComplete();
        }
    }

    @Override
    public void showMsg(String msg) {
        super.showMsg(msg);
        hideProgress();
    }

    @Override
    public void getPayOrderListSucc(JSONEntity<ArrayList<PayOrderRecord>> jsonEntity) {
        if (mFrame != null) {
            mFrame.refreshComplete();
        }
        newRecordList = jsonEntity.getObject();
        if (isRefersh) {
            // A refresh always replaces the list, and an empty first page swaps the RecyclerView
            // for the empty-list text.
            if (mDataList.size() > 0) {
                mDataList.clear();
            }
            if (newRecordList != null && newRecordList.size() > 0) {
                mDataList.addAll(newRecordList);
                // The last record's paymentCode becomes the cursor; e.g. a page ending with
                // paymentCode "A9" makes the next load-more send "A9".
                paymentCode=  newRecordList.get(newRecordList.size() - 1).paymentCode;
                mRecycleView.setVisibility(View.VISIBLE);
                mTvNoneList.setVisibility(View.GONE);
            }else {
                mRecycleView.setVisibility(View.GONE);
                mTvNoneList.setVisibility(View.VISIBLE);
            }
        } else if (isLoadMore) {
            // An empty load-more page leaves the list and cursor unchanged and shows a
            // no-more-records notice.
            if (newRecordList != null && newRecordList.size() > 0) {
                paymentCode=  newRecordList.get(newRecordList.size() - 1).paymentCode;
                if (mDataList.size() > 0) {
                    for (PayOrderRecord record : newRecordList) {
                        mDataList.add(record);
                    }
                }else {
                    // keep the adapter's list instance so the new records are shown
                    mDataList.addAll(newRecordList);
                }
            }else {
                CommonUtils.showNotify("已无更多记录");
            }

        }
        // Runs for both modes so every row is rebound, including the divider of the former last
        // row.
        mRecordAdpt.notifyDataSetChanged();
    }
}
