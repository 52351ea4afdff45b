/*
 * Activity that lists the user's trade plans page by page and lets each row open its detail
 * screen, terminate the plan or postpone it. TradePlanListPresenter fetches the page given by
 * currPage and calls back getTradePlanList, which appends rows to mDataList, and then
 * getPlanListComplete, which ends the pull gesture. onResume, pull-to-refresh and a confirmed
 * terminate or postpone each clear mDataList and restart at page 1, while pull-up advances
 * currPage by one. mPendingNotice carries the message from the row action to the confirmation
 * callback, so the user sees it only after the server answers.
 */
package com.ng8.mobile.ui.scavengingpayment.tradeplan;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zenvito.utils.IconToast;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.ui.scavengingpayment.tradeplan.tradeplanlist.AdapterTradePlanList;
import com.ng8.mobile.ui.scavengingpayment.tradeplan.tradeplanlist.TradePlanBean;
import com.ng8.mobile.ui.scavengingpayment.tradeplan.tradeplanlist.TradePlanListPresenter;
import com.ng8.mobile.ui.scavengingpayment.tradeplan.tradeplanlist.TradePlanListView;
import com.ng8.mobile.utils.CommonUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;

import java.io.Serializable;
import java.util.ArrayList;

public class UITradePlan extends BaseActivity<TradePlanListPresenter>
        implements TradePlanListView {

    @BindView(R.id.rv_trade_plan)
    RecyclerView rvTradePlan;
    @BindView(R.id.ll_trade_plan_empty)
    LinearLayout mLlTradePlanEmpty;
    @BindView(R.id.ptr_list_view)
    PtrClassicFrameLayout mPtrFrame;
    /**
     * Backing rows handed to the adapter at construction; the code only clears or appends to this
     * list and never reassigns it.
     */
    private ArrayList<TradePlanBean> mDataList = new ArrayList<>();

    private AdapterTradePlanList mAdapter;
    /**
     * One-based page number, sent to the presenter as a string; getTradePlanList compares it with
     * 1 to tell an empty first page from running past the last page.
     */
    private int currPage = 1;
    /**
     * Notice shown once the server confirms a terminate or postpone request.
     */
    private String mPendingNotice;

    @Override
    public void initViews() {
        this.setTitle(getString(R.string.union_pay_plan_list_title));
        CommonUtils.reportStatus((Context) this, "load_cloud_receipt_plan_list");
        mDataList.clear();
        // getPlanList dereferences mPresenter, so it has to be created and attached before any
        // load is triggered.
        mPresenter = new TradePlanListPresenter();
        mPresenter.attachView(this);

        mAdapter = new AdapterTradePlanList(this, mDataList);
        rvTradePlan.setLayoutManager(new LinearLayoutManager(this));
        rvTradePlan.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new AdapterTradePlanList.OnPlanActionListener() {
            @Override
            public void onPlanClick(int position) {
                Intent i = new Intent(UITradePlan.this, UIPlanDetail.class);
                // The position indexes mDataList directly, and the whole bean goes to UIPlanDetail
                // as a Serializable extra under the key "tradePlanBean".
                i.putExtra("tradePlanBean", (Serializable) mDataList.get(position));
                startActivity(i);
            }

            @Override
            public void cancelPlan(String planNo) {
                // "1" terminates the plan; the toast appears once the server has confirmed it.
                mPendingNotice = "已终止该计划";
                mPresenter.executeTradePlan(planNo, "1");
            }

            @Override
            public void postponePlan(String planNo) {
                // "0" defers the plan to the next day; the toast likewise waits for the server.
                mPendingNotice = "已延迟至次日执行";
                mPresenter.executeTradePlan(planNo, "0");
            }
        });

        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The page is advanced only when the 1000 ms delay has run out, inside the posted
                // Runnable, so the increment and the request happen together on the UI thread.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currPage++;
                        getPlanList();
                    }
                }, 1000);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currPage = 1;
                        // Clearing before the request keeps page 1 from being appended after the
                        // rows already shown.
                        mDataList.clear();
                        getPlanList();
                    }
                }, 1000);
            }
        });
        mPtrFrame.setLastUpdateTimeRelateObject(this);
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_trade_plan;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume drops the loaded pages and fetches page 1 again; initViews itself makes no
        // request.
        mDataList.clear();
        currPage = 1;
        getPlanList();
    }

    private void getPlanList() {
        mPresenter.loadPlanList(currPage + "");
    }

    @Override
    public void getTradePlanList(ArrayList<TradePlanBean> tradePlanBeans) {
        // Example: a null or empty reply while currPage is 1 shows the empty layout and hides the
        // list, while the same reply at currPage 3 keeps the loaded rows and only shows the
        // last-data notice. A non-empty reply is appended on any page.
        if ((null == tradePlanBeans || tradePlanBeans.size() == 0) && currPage == 1) {
            mLlTradePlanEmpty.setVisibility(View.VISIBLE);
            mPtrFrame.setVisibility(View.GONE);
        } else {
            mLlTradePlanEmpty.setVisibility(View.GONE);
            mPtrFrame.setVisibility(View.VISIBLE);
            if ((null == tradePlanBeans || tradePlanBeans.size() == 0) && currPage != 1) {
                CommonUtils.showNotify("已经是最后一条数据了");
            } else {
                mDataList.addAll(tradePlanBeans);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void getPlanListComplete() {
        // Stops the refresh or load-more indicator that the pull gesture started, whatever the
        // reply was.
        mPtrFrame.refreshComplete();
    }

    /**
     * After cancel or postpone succeeds the rows are cleared and the list is reloaded from page 1.
     */
    @Override
    public void getRexecutionTradePlan() {
        // The notice is shown once and then cleared, so later reloads do not repeat it.
        if (mPendingNotice != null) {
            IconToast.showShort(UITradePlan.this, mPendingNotice);
            mPendingNotice = null;
        }
        mDataList.clear();
        currPage = 1;
        getPlanList();
    }
}
