/*
 * Shows risk cases split across three radio tabs: approved, awaiting submission, and under review.
 * updateRiskCases stores the latest RiskCaseList, but rows are filled only when onCheckedChanged
 * runs for a tab. That method picks that tab's String[][] cases, hands them to RiskFreezeAdapter,
 * and switches between the list and an empty-state view. selectTab and selectTabByStatus trigger
 * that change by posting a check on the radio group. The host activity must implement RiskView: it
 * is cast in onActivityCreated, and row actions are passed to its requestRiskDesc.
 */
package com.ng8.mobile.ui.tradeauth;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvito.widget.XRadioGroup;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.ui.UINavi;
import com.ng8.mobile.utils.enums.NaviTarget;
import com.ng8.okhttp.responseBean.RiskCaseList;
import com.ui.view.RiskView;

public class UIRiskFreezeFragment extends Fragment
        implements XRadioGroup.OnCheckedChangeListener, RiskFreezeAdapter.ItemActionListener {

    @BindView(R.id.rg_risk_group)
    XRadioGroup mRgRisk;
    @BindView(R.id.rl_container)
    View mRlEmpty;
    @BindView(R.id.rv_list_view)
    RecyclerView mRvListView;
    @BindView(R.id.tv_empty_info)
    TextView mTvEmptyInfo;
    @BindView(R.id.tv_risk_tips1)
    View mTvTips;
    /**
     * Null until updateRiskCases is first called; tab changes before then are ignored.
     */
    private RiskCaseList riskCaseList;
    private RiskFreezeAdapter adapter;
    private RiskView callback;

    public static UIRiskFreezeFragment newInstance() {

        Bundle args = new Bundle();

        UIRiskFreezeFragment fragment = new UIRiskFreezeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_risk_freeze, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A host activity that does not implement RiskView causes a ClassCastException here.
        callback = (RiskView) getActivity();
        adapter = new RiskFreezeAdapter();
        adapter.setClickListener(this);
        mRgRisk.setOnCheckedChangeListener(this);
        mRvListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvListView.setAdapter(adapter);
    }

    /**
     * Must run after onActivityCreated because the adapter is used. Only the stored reference
     * changes, so the rows refresh the next time a tab check reaches onCheckedChanged.
     */
    public void updateRiskCases(RiskCaseList riskCases) {
        riskCaseList = riskCases;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCheckedChanged(XRadioGroup group, @IdRes int checkedId) {
        if (riskCaseList == null) {
            return;
        }
        // For a checked id outside the three tabs, data stays null and info stays empty, which
        // shows the empty view with blank text.
        String[][] data = null;
        String info = "";
        switch (checkedId) {
            // The approved tab shows success cases; its empty message reads "no approved records
            // yet".
            case R.id.rb_freeze:
                data = riskCaseList.getSuccessCaseList();
                info = "暂无审核通过信息";
                break;
            // The pending tab shows cases that still need to be submitted; its empty message reads
            // "no pending records yet".
            case R.id.rb_settle:
                data = riskCaseList.getNeedSubmitCaseList();
                info = "暂无待处理信息";
                adapter.setData(data);
                break;
            // The trade tab shows cases under review; its empty message reads "no records under
            // review yet".
            case R.id.rb_trade:
                data = riskCaseList.getAuditingCaseList();
                info = "暂无审核中信息";
                break;
        }
        mTvEmptyInfo.setText(info);
        adapter.setData(data);
        // Null and zero-length lists both count as empty. For example, an empty needs-submit array
        // hides the list and shows the pending message.
        if (data == null || data.length == 0) {
            mRvListView.setVisibility(View.GONE);
            mRlEmpty.setVisibility(View.VISIBLE);
        } else {
            mRvListView.setVisibility(View.VISIBLE);
            mRlEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the navigation screen with the shared current tab set to MAIN, then finishes the host
     * activity.
     */
    @OnClick(R.id.tv_back_home)
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back_home) {
            getContext().startActivity(new Intent(getContext(), UINavi.class));
            AppPreferences.currentTab = NaviTarget.MAIN;
            getActivity().finish();
        }
    }

    /**
     * Row actions from the adapter are passed straight to the host activity as a product number
     * and a case number.
     */
    @Override
    public void onItemAction(String proNo, String caseNo) {
        callback.requestRiskDesc(proNo, caseNo);
    }

    /**
     * Does nothing until views are bound. The check is posted to the radio group's message queue
     * rather than made immediately. "UNFROZEN" maps to the approved tab and "FROZEN" to the
     * pending tab. Any other value, including null, falls back to the approved tab.
     */
    public void selectTabByStatus(final String status) {
        if (mRgRisk == null) {
            return;
        }
        mRgRisk.post(new Runnable() {
            @Override
            public void run() {
                if ("UNFROZEN".equals(status)) {
                    mRgRisk.check(R.id.rb_freeze);
                } else if ("FROZEN".equals(status)) {
                    mRgRisk.check(R.id.rb_settle);
                } else {
                    mRgRisk.check(R.id.rb_freeze);
                }
            }
        });
    }

    /**
     * Like selectTabByStatus, but takes the radio button id directly; it has no effect before
     * mRgRisk is bound.
     */
    public void selectTab(@IdRes final int tabId) {
        if (mRgRisk == null) {
            return;
        }
        mRgRisk.post(new Runnable() {
            @Override
            public void run() {
                mRgRisk.check(tabId);
            }
        });
    }

    /**
     * Valid only while views are bound; mTvTips is null before onCreateView.
     */
    public void setTipsVisibility(int visibility) {
        mTvTips.setVisibility(visibility);
    }
}
