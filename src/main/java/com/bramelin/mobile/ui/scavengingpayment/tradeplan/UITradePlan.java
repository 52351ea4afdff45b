/*
 * Shows the user's trade plans one page at a time in a sticky-header list inside a pull-to-refresh
 * frame. `currPage` is the shared paging state: `onResume` and pull-to-refresh reset it to 1 and
 * clear `mDataList`, while load-more increments it. Each path then calls `getPlanList`, which
 * sends the page to the presenter. The presenter answers through `getTradePlanList`, which appends
 * rows or switches to the empty view, and through `getPlanListComplete`, which ends the frame's
 * loading state. Tapping a row opens UIPlanDetail with that row's bean.
 */
package com.bramelin.mobile.ui.scavengingpayment.tradeplan;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.ui.scavengingpayment.tradeplan.tradeplanlist.AdapterTradePlanList;
import com.bramelin.mobile.ui.scavengingpayment.tradeplan.tradeplanlist.TradePlanBean;
import com.bramelin.mobile.ui.scavengingpayment.tradeplan.tradeplanlist.TradePlanView;
import com.bramelin.mobile.ui.scavengingpayment.tradeplan.tradeplanlist.TradePlanpresenter;
import com.bramelin.mobile.utils.Tools;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class UITradePlan extends BaseActivity<TradePlanpresenter> implements AdapterView.OnItemClickListener, StickyListHeadersListView.OnHeaderClickListener, TradePlanView {
    @BindView(R.id.rl_trade_plan_list)
    StickyListHeadersListView mLvTradePlanList;
    @BindView(R.id.ptr_list_view)
    PtrClassicFrameLayout mPtrFrame;
    @BindView(R.id.ll_trade_plan_empty)
    LinearLayout mLlTradePlanEmpty;
    /**
     * This is the same list the adapter reads, so it is only cleared or appended to, and the
     * adapter is notified after each change.
     */
    private ArrayList<TradePlanBean> mDataList = new ArrayList<TradePlanBean>();
    private AdapterTradePlanList mAdapter;
    /**
     * The page number is 1-based; page 1 decides between the empty view and the list in
     * `getTradePlanList`.
     */
    private int currPage = 1;

    @Override
    public void initViews() {

        setTitle(getString(R.string.union_pay_plan_list_title));
        Tools.figureCount(this, "load_cloud_receipt_plan_list");
        // 绑定代理
        mPresenter = new TradePlanpresenter();
        mPresenter.attachView(this);

        mAdapter = new AdapterTradePlanList(this, mDataList);
        mLvTradePlanList.setVerticalScrollBarEnabled(false);
        mLvTradePlanList.setHorizontalScrollBarEnabled(false);
        mLvTradePlanList.setScrollbarFadingEnabled(false);
        mLvTradePlanList.setFastScrollEnabled(false);
        mLvTradePlanList.setOnItemClickListener(this);
        mLvTradePlanList.setOnHeaderClickListener(this);
        mLvTradePlanList.setAdapter(mAdapter);
        // Both pull actions wait 1000 ms on the frame's handler before changing `currPage` and
        // sending the request.
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is advanced before the request, so when the reply arrives
                        // `getTradePlanList` compares against the page just asked for.
                        currPage++;
                        getPlanList();
                    }
                }, 1000);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // 下拉刷新
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A refresh restarts from page 1 with no rows, so the first-page reply
                        // replaces the list instead of being appended to it.
                        currPage = 1;
                        mDataList.clear();
                        getPlanList();
                    }
                }, 1000);
            }
        });
        mPtrFrame.setLastUpdateTimeRelateObject(UITradePlan.this);
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_trade_plan;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; resets to page 1 and clears old rows so the reply replaces the
        // list instead of adding to it.
        currPage = 1;
        mDataList.clear();
        mAdapter.notifyDataSetChanged();
        getPlanList();
    }

    /**
     * 获取计划列表
     */
    private void getPlanList() {
        // The page is sent as a decimal string, e.g. page 2 as "2".
        mPresenter.getTradePlanList(currPage + "");
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        Intent intent = new Intent(UITradePlan.this, UIPlanDetail.class);
        // The tapped position is used directly as an index into `mDataList`, and that row's bean
        // is passed under the same key UIPlanDetail reads.
        intent.putExtra("tradePlanBean", mDataList.get(position));
        // An activity is always a Context, so the `VdsAgent.startActivity` branch is the one
        // taken.
        if (!(this instanceof Context)) {
            startActivity(intent);
        } else {
            VdsAgent.startActivity((Context) this, intent);
        }
    }

    /**
     * Header taps are accepted but do nothing.
     */
    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
    }

    @Override
    public void getTradePlanList(ArrayList<TradePlanBean> datas) {
        // An empty or null reply for page 1 hides the list frame and shows the empty layout. For
        // later pages the list stays visible; e.g. an empty page 3 only shows the end-of-data
        // notice.
        if ((datas == null || datas.size() == 0) && currPage == 1) {
            mLlTradePlanEmpty.setVisibility(View.VISIBLE);
            mPtrFrame.setVisibility(View.GONE);
            return;
        }
        else{
            mLlTradePlanEmpty.setVisibility(View.GONE);
            mPtrFrame.setVisibility(View.VISIBLE);
        }
        // At this point a null `datas` can only come with `currPage != 1`, so `addAll` in the else
        // branch always receives a non-null list.
        if ((datas == null || datas.size() == 0) && currPage != 1) {
            Tools.showNotify("已经是最后一条数据了");
            return;
        } else {
            mDataList.addAll(datas);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getPlanListComplete() {
        // This ends the frame's refresh or load-more indicator; until it is called, the frame
        // stays in its loading state.
        mPtrFrame.refreshComplete();
    }

}
