/*
 * Shows the plan name and recommending customer name taken from a PlanDetailBean in the fragment
 * arguments. Tapping the follow-customer row opens the chosen-plan detail screen with the plan
 * number and closes the host activity.
 */
package com.ng8.mobile.ui.consume_plan.planfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ng8.mobile.R;
import com.ng8.mobile.ui.consume_plan.planBean.PlanDetailBean;
import com.ng8.mobile.ui.consume_plan.planhaschoosedList.UIPlanHasChooseDetail;

public class PlanCustomerFragment extends Fragment {

    private PlanDetailBean planDetail;
    @BindView(R.id.tv_plan_name)
    TextView mPlanName;
    @BindView(R.id.plan_customer_name)
    TextView mPlanCustomerName;
    /**
     * Copied from the bean so the click handler can use it; it stays null if no bean was found.
     */
    private String planNo;

    public static PlanCustomerFragment newInstance() {
        Bundle args = new Bundle();
        PlanCustomerFragment fragment = new PlanCustomerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @android.support.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plan_consume, container, false);
        // Binding happens here, so the views exist before onActivityCreated fills them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If the arguments hold no bean under this key, the labels keep their layout text and
        // planNo stays null, and that null is sent as the extra.
        planDetail = (PlanDetailBean) getArguments().getParcelable("data");
        if (planDetail != null) {
            planNo = planDetail.planNo;
            mPlanName.setText(planDetail.planName);
            mPlanCustomerName.setText(planDetail.recommendCustomerName);
        }

    }

    @OnClick(R.id.rl_follow_customer)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_follow_customer:
                // The activity is finished right after the start, so going back does not return to
                // this screen.
                Intent intent = new Intent(getActivity(), UIPlanHasChooseDetail.class);
                intent.putExtra("planno", planNo);
                getActivity().startActivity(intent);
                getActivity().finish();
                break;
        }
    }

}
