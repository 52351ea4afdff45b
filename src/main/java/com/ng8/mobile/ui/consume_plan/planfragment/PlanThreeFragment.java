/*
 * Shows one page of plans reported through setUserVisibleHint. The page loads its list once
 * through PlanChoosePresenter, passing the template number from the activity's intent and the type
 * argument "3". When the presenter returns the list, showPlans fills the ListView and writes a
 * hint. The hint gives the number of distinct region, industry and recommending-customer values,
 * plus the plan total.
 */
package com.ng8.mobile.ui.consume_plan.planfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ng8.mobile.R;
import com.ng8.mobile.ui.consume_plan.planBean.PlanDetailBean;
import com.ng8.mobile.ui.consume_plan.planchooseList.PlanChoosePresenter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class PlanThreeFragment extends Fragment {
    @BindView(R.id.lv_plan_list)
    ListView mLvPlanList;
    @BindView(R.id.tv_more_hint)
    TextView mMoreHint;
    /**
     * Together with dataLoaded, makes the page request its list once, and only after the view
     * exists while the page is visible.
     */
    protected boolean viewCreated = false;
    protected boolean dataLoaded;
    /**
     * Must be set before the page is shown with its view created, since loadPlanList uses it
     * without a null check.
     */
    private PlanChoosePresenter chooseListener;
    private View rootView;
    private PlanListAdapter adapter;
    private int planCount, primaryGroupCount, secondaryGroupCount, tertiaryGroupCount;

    public void setChooseListener(PlanChoosePresenter chooseListener) {
        this.chooseListener = chooseListener;
    }

    @android.support.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_plan_list, container, false);
        ButterKnife.bind(this, rootView);
        onViewReady(rootView);
        return rootView;
    }

    /**
     * This can be called before onCreateView; tryLoadData then returns early, and onViewReady
     * retries once the view is built.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLoadData();
    }

    // Loads the list once, as soon as the view exists and the page is visible
    private void tryLoadData() {
        if (!viewCreated)
            return;
        if (getUserVisibleHint() && !dataLoaded) {
            loadPlanList();
        }
    }

    private void onViewReady(View view) {
        viewCreated = true;
        tryLoadData();
    }

    /**
     * dataLoaded turns true when the request is made, so a failed request or a rebuilt view does
     * not cause a second load from this fragment.
     */
    protected void loadPlanList() {
        chooseListener.loadPlanList(getActivity().getIntent().getStringExtra("planTemplatNo"), "3");
        dataLoaded = true;
    }

    /**
     * The counts must be worked out first, since the hint text reads the count fields.
     */
    public void showPlans(ArrayList<PlanDetailBean> planList) {
        countPlans(planList);
        mMoreHint.setText(getString(R.string.ui_plan_pay_choose_plan_hint, String.valueOf(primaryGroupCount), String.valueOf(secondaryGroupCount),
                String.valueOf(tertiaryGroupCount), String.valueOf(planCount)));
        adapter = new PlanListAdapter(getActivity(), planList);
        mLvPlanList.setAdapter(adapter);
    }

    /**
     * Duplicate keys collapse in each set, so customers X, Y, X give a tertiary count of 2; null
     * keys count once. With an empty list all four counts are 0.
     */
    private void countPlans(ArrayList<PlanDetailBean> planList) {
        planCount = planList.size();
        Set<Object> primaryKeys = new HashSet<>();
        Set<Object> secondaryKeys = new HashSet<>();
        Set<Object> tertiaryKeys = new HashSet<>();
        for (PlanDetailBean planDetailBean : planList) {
            primaryKeys.add(planDetailBean.regionCode);
            secondaryKeys.add(planDetailBean.industryCode);
            tertiaryKeys.add(planDetailBean.recommendCustomerNo);
        }
        primaryGroupCount = primaryKeys.size();
        secondaryGroupCount = secondaryKeys.size();
        tertiaryGroupCount = tertiaryKeys.size();
    }
}
