/*
 * Shows trade records in a pull-to-refresh list that pages by payment code. initViews creates the
 * presenter and adapter and requests the first page with an empty code. Pulling down reloads from
 * an empty code, and pulling up asks for the page after the stored paymentCode, both after a
 * one-second delay. The isRefersh and isLoadMore flags, set before each request, tell
 * getPayOrderListSucc whether to replace or append to mDataList, the list the adapter also reads.
 * Errors reach showMsg, which ends the pull animation through hideProgress.
 */
package com.bramelin.mobile.ui.scavengingpayment.uitraderecord;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bramelin.mobile.R;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.JSONEntity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class UITradeRecord extends BaseActivity<TradeRecordPresenterImpl> implements TradeRecordView {

    @BindView(R.id.ptr_recycle_view)
    PtrClassicFrameLayout mPtrFrame;
    @BindView(R.id.rv_trade_record)
    RecyclerView mRecycleView;
    @BindView(R.id.tv_none_list)
    TextView mTvNoneList;
    private TradeRecordPresenterImpl mPresenterImpl;
    /**
     * Shared with the adapter by reference, so it is changed in place and never reassigned.
     */
    private ArrayList<TradeRecordBaen> mDataList =  new ArrayList<TradeRecordBaen>();
    private AdptTradeRecord mRecordAdpt;
    /**
     * Stays null until the first pull, so the reply to the first load skips refreshComplete.
     */
    private PtrFrameLayout mFrame;
    private ArrayList<TradeRecordBaen> newRecordList;
    private boolean isRefersh;/*判断 是否刷新 */
    private boolean isLoadMore;/*判断是否加载更多 */
    /**
     * Payment code of the last record received, sent as the paging cursor on load more. It is null
     * until a non-empty page arrives.
     */
    private String paymentCode;

    @Override
    public int layoutResId() {
        return R.layout.activity_trade_record;
    }

    @Override
    public void initViews() {
        setTitle(getString(R.string.uinon_pay_trade_record));
        initPresenter();
        initAdapter();
        mPresenterImpl.getPayOrderList("");
        // Marks the initial load as a refresh so its reply replaces the list.
        isRefersh = true;
        isLoadMore = false;
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                mFrame = frame;
                isRefersh = false;
                isLoadMore = true;
                // Waits one second before requesting. The flags are already set, so the reply
                // appends.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the last known paymentCode. After two pages of 10 records, it is
                        // the code of the 20th record in the list.
                        mPresenterImpl.getPayOrderList(paymentCode);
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
                        mPresenterImpl.getPayOrderList("");
                    }
                }, 1000);
            }
        });
        mPtrFrame.setLastUpdateTimeRelateObject(this);
    }
    private void initPresenter(){
        mPresenterImpl = new TradeRecordPresenterImpl();
        // Stored twice: mPresenter for BaseActivity, and mPresenterImpl with its concrete type for
        // the getPayOrderList calls.
        mPresenter = mPresenterImpl;
        // attachView must come before any request, since the presenter's observer reports through
        // its view.
        mPresenter.attachView(this);
        mPresenter.onCreate();
    }

    private void initAdapter(){
        mRecordAdpt = new AdptTradeRecord(UITradeRecord.this , mDataList);
        LinearLayoutManager manager = new LinearLayoutManager(UITradeRecord.this);
        mRecycleView.setLayoutManager(manager);
        mRecycleView.setAdapter(mRecordAdpt);
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
        // Null before the first pull, so an error on the initial load doesn't touch the frame.
        if(mFrame != null)
            mFrame.refreshComplete();
    }

    @Override
    public void showMsg(String msg) {
        super.showMsg(msg);
        // Any message, error or not, also ends a running pull animation.
        hideProgress();
    }

    @Override
    public void getPayOrderListSucc(JSONEntity<ArrayList<TradeRecordBaen>> entity) {
        if(mFrame != null)
            mFrame.refreshComplete();
        // entity is non-null here because the presenter only calls this with an entity it has
        // checked.
        newRecordList = entity.getObject();
        if(isRefersh) {
            if (mDataList.size() > 0)
                mDataList.clear();
            if (newRecordList != null)
                mDataList.addAll(newRecordList);
            // paymentCode is taken from the last record of the new page, so the next load more
            // continues after it.
            if(newRecordList != null && newRecordList.size() > 0) {
                paymentCode = newRecordList.get(newRecordList.size() - 1).paymentCode;
                mRecycleView.setVisibility(View.VISIBLE);
                mTvNoneList.setVisibility(View.GONE);
            }else{
                    // The empty view is shown only here; the branch above shows the RecyclerView
                    // again after a later refresh that has records.
                    mRecycleView.setVisibility(View.GONE);
                    mTvNoneList.setVisibility(View.VISIBLE);
            }
        }else if(isLoadMore){
            if(newRecordList != null && newRecordList.size() > 0) {
                paymentCode = newRecordList.get(newRecordList.size() - 1).paymentCode;
                // Both branches append the new page, in order, after the existing records.
                if(mDataList.size() > 0)
                    for(TradeRecordBaen baen:newRecordList)
                        mDataList.add(baen);
                else
                    mDataList.addAll(newRecordList);
            }else{
                // An empty or missing page keeps paymentCode, so another pull up asks for the same
                // page again.
                Tools.showNotify("已无更多记录");
            }
        }
        // Runs for every reply, including an empty load more, which redraws the unchanged list.
        mRecordAdpt.notifyDataSetChanged();
    }
}
