/*
 * Shows risk cases under three tabs of a radio group, and fills the list from whichever
 * RiskCaseList array the checked tab selects. setData stores the case data, and onCheckedChanged
 * picks one array for the adapter and switches between the list and the empty view. Item clicks go
 * to the host activity through TradeAuthView.requestRiskDesc. setCheckedSub and checked select a
 * tab by posting to the radio group.
 */
package com.bramelin.mobile.ui.tradeauth;

import android.content.Context;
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
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.ng8.mobile.ui.UINavi;
import com.ng8.mobile.utils.enums.NaviTarget;
import com.ng8.okhttp.responseBean.RiskCaseList;
import com.telbelix.view.TradeAuthView;

@Instrumented
public class UIRiskFreezeFragment extends Fragment implements XRadioGroup.OnCheckedChangeListener, RiskFreezeAdapter.OnItemClickListener {
    @BindView(R.id.rv_list_view)
    RecyclerView mRvListView;
    @BindView(R.id.rl_container)
    View mRlEmpty;
    @BindView(R.id.tv_empty_info)
    TextView mTvEmptyInfo;
    @BindView(R.id.rg_risk_group)
    XRadioGroup mRgRisk;
    @BindView(R.id.tv_risk_tips1)
    View mTvTips;
    private RiskFreezeAdapter mAdapter;
    /**
     * Source of all three tab lists; it is null until setData runs, and while it is null a tab
     * change does nothing.
     */
    private RiskCaseList riskCaseList;
    private TradeAuthView mView;

    public static UIRiskFreezeFragment newInstance() {

        // The arguments bundle is empty; nothing is read from it.
        Bundle args = new Bundle();

        UIRiskFreezeFragment fragment = new UIRiskFreezeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_risk_freeze, null);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must implement TradeAuthView, or this cast throws ClassCastException.
        mView=(TradeAuthView) getActivity();
        mAdapter=new RiskFreezeAdapter();
        mAdapter.setClickListener(this);
        mRgRisk.setOnCheckedChangeListener(this);
        mRvListView.setLayoutManager(new LinearLayoutManager(getContext()));

        mRvListView.setAdapter(mAdapter);
    }

    /**
     * Stores the data and redraws, but the adapter's rows change only on the next
     * onCheckedChanged, which picks one array from riskCaseList. Needs onActivityCreated to have
     * run, because mAdapter is created there.
     */
    public void setData(RiskCaseList riskCaseList) {
        this.riskCaseList=riskCaseList;
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onCheckedChanged(XRadioGroup group, @IdRes int checkedId) {
        if(riskCaseList==null) return;
        String[][] caseList=null;
        String emptyInfo="";
        // For example, checking rb_settle gives the adapter the need-submit array. An id matching
        // no case leaves caseList null and the empty text blank, so the empty view is shown.
        switch (checkedId){
            case R.id.rb_freeze://解冻卡
                caseList=riskCaseList.getSuccessCaseList();

                emptyInfo="暂无审核通过信息";
                break;
            case R.id.rb_settle://待处理
                caseList=riskCaseList.getNeedSubmitCaseList();

                emptyInfo="暂无待处理信息";
                mAdapter.setData(caseList);
                break;
            case R.id.rb_trade://审核中
                caseList=riskCaseList.getAuditingCaseList();

                emptyInfo="暂无审核中信息";
                break;
        }
        mTvEmptyInfo.setText(emptyInfo);
        mAdapter.setData(caseList);

        // A null array and a zero-length array are treated the same: the list is hidden and the
        // empty view is shown.
        if(caseList==null||caseList.length==0){//暂无数据，展示空视图
            mRvListView.setVisibility(View.GONE);
            mRlEmpty.setVisibility(View.VISIBLE);
        }else{//有数据，展示列表
            mRvListView.setVisibility(View.VISIBLE);
            mRlEmpty.setVisibility(View.GONE);
        }

    }

    @OnClick(R.id.tv_back_home)
    @Instrumented
    public void onClick(View view){
        VdsAgent.onClick(this, view);
        switch (view.getId()){
            case R.id.tv_back_home:
                Context activity=getContext();
                Intent intent = new Intent(getContext(), UINavi.class);
                if (activity instanceof Context)
                    VdsAgent.startActivity(activity,intent);
                else activity.startActivity(intent);
                AppContext.whichPage= NaviTarget.MAIN;
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onItemClick(String type, String id) {
        // Forwards the clicked item's type and id to the host activity, which handles the detail
        // request.
        mView.requestRiskDesc(type,id);
    }

    /**
     * "UNFROZEN" selects rb_freeze, "FROZEN" selects rb_settle, and any other value, including
     * null, selects rb_freeze. The check is posted to the group's queue, so it runs after the
     * current work on the UI thread. Returns without effect if the views are not bound yet.
     */
    public void setCheckedSub(String checkedSub){
        if(mRgRisk==null) return;
        mRgRisk.post(new Runnable() {
            @Override
            public void run() {
                if("UNFROZEN".equals(checkedSub)) mRgRisk.check(R.id.rb_freeze);
                else if("FROZEN".equals(checkedSub)) mRgRisk.check(R.id.rb_settle);
                else mRgRisk.check(R.id.rb_freeze);
            }
        });
    }

    /**
     * Same as setCheckedSub but takes the radio button id directly; it does nothing while mRgRisk
     * is unbound.
     */
    public void checked(@IdRes int page){
        if(mRgRisk==null) return;
        mRgRisk.post(new Runnable() {
            @Override
            public void run() {
                mRgRisk.check(page);
            }
        });
    }

    public void undisposedCount(int count) {
        // A positive count shows the tips view; zero or less hides it.
        mTvTips.setVisibility(count>0?View.VISIBLE:View.GONE);
    }




    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each lifecycle override below calls super first and then reports the event to VdsAgent.
        VdsAgent.onFragmentHiddenChanged(this, hidden);

    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);

    }
}
