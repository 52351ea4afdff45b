/*
 * Shows the second plan set as a list with a summary line and loads it lazily through the shared
 * presenter. onCreateView inflates and binds the layout, then marks the fragment ready.
 * isCanLoadData requests plan set "2" only when the fragment is both ready and visible to the
 * user, and at most once per instance. setListData then takes the loaded entries, counts their
 * distinct values for the hint text and shows them in the list.
 */
package com.bramelin.mobile.ui.consume_plan.planfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;
import com.ng8.mobile.ui.consume_plan.planBean.PlanBrowseBean;
import com.ng8.mobile.ui.consume_plan.planBean.PlanDetailBean;
import com.ng8.mobile.ui.consume_plan.planchooseList.PlanChoosePresenter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

@Instrumented
public class PlanTwoFragment extends Fragment {

    /**
     * Must be set through setPresenter before the view is created or the fragment becomes visible,
     * because loadData calls it without a null check.
     */
    private PlanChoosePresenter mPresenter;
    @BindView(R.id.lv_plan_list)
    ListView mLvPlanList;
    @BindView(R.id.tv_more_hint)
    TextView mMoreHint;
    private View mView;
    private AdptConsumePlan mAdapter;
    /**
     * Becomes true in initView once the views are bound; until then visibility changes trigger no
     * load.
     */
    protected boolean isInit = false;
    /**
     * Set after the first request, so later visibility changes do not request the same plan set
     * again.
     */
    protected boolean mHasLoadedOnce;
    private PlanBrowseBean planBean;
    /**
     * Filled by getSum: swipsum is the number of entries; the other three count distinct region,
     * industry and recommended customer values.
     */
    private int swipsum;
    private int citysum;
    private int industrysum;
    private int customersum;

    public void setPresenter(PlanChoosePresenter presenter) {
        mPresenter = presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_plan_list, container, false);
        ButterKnife.bind(this, mView);
        initView(mView);
        return mView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // When paging, the framework can call this before onCreateView, which is why isCanLoadData
        // checks isInit first.
        isCanLoadData();
    }

    /**
     * 如果是与ViewPager一起使用，调用的是setUserVisibleHint
     */
    private void isCanLoadData() {
        if (!isInit) {
            return;
        }
        if (getUserVisibleHint() && !mHasLoadedOnce) {
            loadData();
        }
    }

    private void initView(View view) {
        //初始化完毕就能加载数据
        isInit = true;
        // Covers the case where the fragment was already visible before its view existed.
        isCanLoadData();
    }

    /**
     * Reads the template number from the hosting activity's intent, so the fragment must be
     * attached; "2" selects the second plan set.
     */
    protected void loadData() {
        // 请求第二套数据
        mPresenter.loadPlanList(getActivity().getIntent().getStringExtra("planTemplatNo"),"2");
        mHasLoadedOnce = true;
    }


    /**
     * Valid only after onCreateView, since it uses both bound views; each call builds a new
     * adapter over the given list.
     */
    public void setListData(ArrayList<PlanDetailBean> planBeanList) {
        getSum(planBeanList);

        // The format arguments run in the order region count, industry count, customer count,
        // entry count; getSum must run first so they match this list.
        mMoreHint.setText(getString(R.string.ui_plan_pay_choose_plan_hint, String.valueOf(citysum), String.valueOf(industrysum), String.valueOf(customersum), String.valueOf(swipsum)));
        mAdapter = new AdptConsumePlan(getActivity(), planBeanList);
        mLvPlanList.setAdapter(mAdapter);
    }

    private void getSum(ArrayList<PlanDetailBean> planBeanList) {
        // Example: five entries that share two recommended customer numbers give swipsum 5 and
        // customersum 2; an empty list gives 0 for all four counts.
        swipsum = planBeanList.size();
        Set<String> strings = new HashSet<>();
        Set<String> strings1 = new HashSet<>();
        Set<String> strings2 = new HashSet<>();
        for (PlanDetailBean detailBean:planBeanList) {
            strings.add(detailBean.regionCode);
            strings1.add(detailBean.industryCode);
            strings2.add(detailBean.recommendCustomerNo);
        }
        citysum = strings.size();
        industrysum = strings1.size();
        customersum = strings2.size();
    }

    /**
     * Each lifecycle override calls super and reports the event to VdsAgent.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this,hidden);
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

}
