/*
 * Shows the plan name and recommended customer for one plan, read from the "data" argument that
 * ConsumePlanFragment.followCustomer sets. Tapping the follow row opens the chosen-plan detail
 * screen for that plan number and closes the current activity.
 */
package com.bramelin.mobile.ui.consume_plan.planfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;
import com.ng8.mobile.ui.consume_plan.planBean.PlanDetailBean;
import com.bramelin.mobile.ui.consume_plan.planhaschoosedList.UIPlanHasChooseDetail;

@Instrumented
public class PlanCustomerFragment extends Fragment {
    @BindView(R.id.tv_plan_name)
    TextView mPlanName;
    @BindView(R.id.plan_customer_name)
    TextView mPlanCustomerName;
    private String planno;
    private PlanDetailBean data;
    /**
     * Attaches an empty bundle; followCustomer replaces it with one holding the bean before the
     * fragment is shown.
     */
    public static PlanCustomerFragment newInstance() {
        Bundle bundle = new Bundle();
        PlanCustomerFragment fragment = new PlanCustomerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_plan_consume, container, false);
        // Binding here makes the two TextViews ready before onActivityCreated fills them.
        ButterKnife.bind(this,mView);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle=getArguments();
        // Without a "data" entry the views keep their layout text and planno stays null.
        data= bundle.getParcelable("data");
        if (data!=null){
            planno = data.planNo;
            mPlanName.setText(data.planName);
            mPlanCustomerName.setText(data.recommendCustomerName);

        }
    }

    @OnClick(R.id.rl_follow_customer)
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before handling it.
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.rl_follow_customer:
                Intent intent=new Intent(getActivity(),UIPlanHasChooseDetail.class);
                // Sends planno under the "planno" key (null if no bean arrived), then finishes the
                // host so going back does not return here.
                intent.putExtra("planno",planno);
                getActivity().startActivity(intent);
                getActivity().finish();
                break;
        }
    }

    /**
     * This override and the ones below forward visibility, hidden, pause and resume events to the
     * GrowingIO agent.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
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
}
