/*
 * Shows one page of plans in a ListView and loads them lazily: the request goes out only once the
 * fragment's view exists and the page is visible, whichever happens last. The request goes through
 * the presenter supplied by setPresenter. The results come back through showPlans, which fills the
 * summary hint and builds a new PlanListAdapter. hasLoaded limits the request to one per fragment
 * instance.
 */
package com.ng8.mobile.ui.consume_plan.planfragment;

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

import com.ng8.mobile.R;
import com.ng8.mobile.ui.consume_plan.planBean.PlanBrowseBean;
import com.ng8.mobile.ui.consume_plan.planBean.PlanDetailBean;
import com.ng8.mobile.ui.consume_plan.planchooseList.PlanChoosePresenter;

import java.util.ArrayList;
import java.util.HashSet;

public class PlanTwoFragment extends Fragment {

    @BindView(R.id.lv_plan_list)
    ListView mLvPlanList;
    @BindView(R.id.tv_more_hint)
    TextView mMoreHint;
    private View rootView;
    private PlanListAdapter adapter;
    private PlanBrowseBean planStatus;
    private PlanChoosePresenter choosePresenter;

    protected boolean viewReady = false;
    protected boolean hasLoaded;

    private int distinctStoreCount;
    private int distinctBranchCount;
    private int distinctCityCount;
    private int planTotalCount;

    public void setPresenter(PlanChoosePresenter presenter){
        choosePresenter = presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_plan_list, container, false);
        ButterKnife.bind(this, rootView);
        onViewReady(rootView);
        return rootView;
    }

    /**
     * The visibility hint can change before onCreateView runs. In that case loadIfVisible stops at
     * the viewReady check, and the later onViewReady call retries the load.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadIfVisible();
    }

    // Requests the list only once, after the view exists and the page is visible
    private void loadIfVisible() {
        if (!viewReady) {
            return;
        }

        if (getUserVisibleHint() && !hasLoaded) {
            requestPlanList();
        }
    }

    private void onViewReady(View view) {

        viewReady = true;

        loadIfVisible();
    }

    /**
     * Reads planTemplatNo from the hosting activity's intent, and choosePresenter must already be
     * set or this call fails. hasLoaded is set after the call, which blocks any further request.
     */
    protected void requestPlanList() {
        choosePresenter.loadPlanList(getActivity().getIntent().getStringExtra("planTemplatNo"),"2");
        hasLoaded=true;
    }

    /**
     * Each call replaces the adapter, so the list shows only the plans from the latest call.
     */
    public void showPlans(ArrayList<PlanDetailBean> plans){
        countDistinct(plans);
        // The string's four arguments are, in order, the distinct store, branch and city counts
        // and then the total number of plans.
        mMoreHint.setText(getString(R.string.ui_plan_pay_choose_plan_hint,String.valueOf(distinctStoreCount),String.valueOf(distinctBranchCount)
                ,String.valueOf(distinctCityCount),String.valueOf(planTotalCount)));
        adapter=new PlanListAdapter(getActivity(),plans);
        mLvPlanList.setAdapter(adapter);
    }

    /**
     * Counts distinct regionCode values into distinctStoreCount, industryCode into
     * distinctBranchCount and recommendCustomerNo into distinctCityCount, and a null field counts
     * as one value. For example, regionCodes A, A and B give distinctStoreCount 2 with
     * planTotalCount 3.
     */
    private void countDistinct(ArrayList<PlanDetailBean> plans){
        planTotalCount=plans.size();
        HashSet storeSet=new HashSet();
        HashSet branchSet=new HashSet();
        HashSet citySet=new HashSet();
        for(PlanDetailBean plan:plans){
            storeSet.add(plan.regionCode);
            branchSet.add(plan.industryCode);
            citySet.add(plan.recommendCustomerNo);
        }
        distinctStoreCount=storeSet.size();
        distinctBranchCount=branchSet.size();
        distinctCityCount=citySet.size();
    }

}
