/*
 * Shows which customer the user follows and the service fee collected for that customer.
 * onActivityCreated reads a FollowBean from the "data" argument, stores its T0 and T1 MCC values
 * in AppContext's static fields, and fills the name and fee views. If there is no bean, it shows
 * the no-following text instead. Tapping the row opens UIMyFollowCustomer and forwards the same
 * arguments. newInstance gives an empty bundle, so "data" has to be added to the arguments before
 * onActivityCreated.
 */
package com.bramelin.mobile.ui.consume.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.bramelin.mobile.ui.followcustomer.UIMyFollowCustomer;
import com.ng8.okhttp.responseBean.FollowBean;
import com.ng8.okhttp.responseBean.FollowingCustomer;

/**
 * 跟随客户
 */
@Instrumented
public class FollowCustomerFragment extends Fragment {
    @BindView(R.id.follow_customer_name)
    TextView mTvName;
    @BindView(R.id.tv_collect_service_fee)
    TextView mTvFee;

    /**
     * Always attaching a bundle means getArguments() in onActivityCreated is non-null for
     * instances created here.
     */
    public static FollowCustomerFragment newInstance() {
        Bundle bundle = new Bundle();
        FollowCustomerFragment fragment = new FollowCustomerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follow_customer, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads the parcelable under the key "data"; if it is absent, the no-following branch
        // runs.
        FollowBean data = getArguments().getParcelable("data");
        if (data != null) {
            // These static values are written before the customer check, so they change even when
            // no following customer is present.
            AppContext.mccT0 = data.getT0Mcc();
            AppContext.mccT1 = data.getT1Mcc();
            FollowingCustomer customer = data.getFollowingCustomer();
            // With data but no customer, neither view's text is set, and the fee view keeps the
            // visibility it already had.
            if (customer != null) {
                mTvName.setText(customer.customerName);
                String fee = data.getServiceCharge();
                // The displayed fee falls back to "0.00" whenever the charge in the data is empty.
                if (TextUtils.isEmpty(fee)) {
                    fee = "0.00";
                }
                mTvFee.setVisibility(View.VISIBLE);
                // Example: an empty service charge shows as "0.00" inside the follow_service_fee
                // format.
                mTvFee.setText(getString(R.string.follow_service_fee, fee));
            }
        } else {
            // With no bean, the fee line is hidden and the name view shows the no_following
            // string.
            mTvFee.setVisibility(View.GONE);
            mTvName.setText(getString(R.string.no_following));
        }
    }

    @OnClick(R.id.rl_follow_customer)
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.rl_follow_customer:
                Intent intent = new Intent(getContext(), UIMyFollowCustomer.class);
                Bundle bundle = getArguments();
                // All arguments are forwarded, including "data", so the next screen gets the same
                // FollowBean.
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                // A Fragment is not a Context, so the fragment's own startActivity is the branch
                // taken.
                if (!((Object) this instanceof Context)) {
                    startActivity(intent);
                } else {
                    VdsAgent.startActivity((Context) (Object) this, intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each lifecycle override calls super first and then reports the event to VdsAgent.
     */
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

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
