/*
 * Shows the followed merchant's name and, in the default layout, its service fee, taking both from
 * a FollowBean stored under "data" in the fragment arguments. onCreateView picks the layout from
 * the "from" argument and binds the views. onActivityCreated then fills them and also writes the
 * bean's T0 and T1 Mcc values into static AppPreferences fields shared across the app. Tapping the
 * row opens UIMyFollowCustomer with all arguments forwarded.
 */
package com.ng8.mobile.ui.consume.fragment;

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

import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.ui.followcustomer.UIMyFollowCustomer;
import com.ng8.okhttp.responseBean.FollowBean;
import com.ng8.okhttp.responseBean.FollowingCustomer;

public class FollowCustomerFragment extends Fragment {


    @BindView(R.id.follow_customer_name)
    TextView mTvName;


    @BindView(R.id.tv_collect_service_fee)
    TextView mTvFee;

    private View rootView;
    /**
     * Read from the "from" argument in onCreateView and reused for fee visibility and the outgoing
     * intent; it is null when the no-argument newInstance was used.
     */
    private String fromType;

    public static FollowCustomerFragment newInstance() {

        Bundle args = new Bundle();

        FollowCustomerFragment fragment = new FollowCustomerFragment();
        fragment.setArguments(args);
        return fragment;
    }


    public static FollowCustomerFragment newInstance(String from) {

        Bundle args = new Bundle();
        args.putString("from", from);
        FollowCustomerFragment fragment = new FollowCustomerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            fromType = getArguments().getString("from");
        }
        // a non-empty "from" selects the UnionPay layout
        if (!TextUtils.isEmpty(fromType)) {
            rootView = inflater.inflate(R.layout.fragment_follow_customer_unionpay, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_follow_customer, container, false);
        }
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Neither factory puts "data", so callers add it to the arguments themselves; without it
        // the else branch shows a default name and hides the fee.
        FollowBean followBean = getArguments().getParcelable("data");
        if (followBean != null) {
            // These static fields are overwritten on every display with a bean, even when the
            // customer inside it is null.
            AppPreferences.lastSwipeData = followBean.getT0Mcc();
            AppPreferences.lastCommand = followBean.getT1Mcc();
            FollowingCustomer followingMerchantInfo = followBean.getFollowingCustomer();
            // If the bean has no customer, the name and fee views keep whatever state the layout
            // inflated.
            if (followingMerchantInfo != null) {
                mTvName.setText(followingMerchantInfo.customerName);
                String serviceFee = followBean.getServiceCharge();
                // With no charge in the data, the fee is shown as zero.
                if (TextUtils.isEmpty(serviceFee)) {
                    serviceFee = "0.00";
                }
                // The UnionPay layout hides the fee. Otherwise a charge of "12.5" is shown through
                // the follow_service_fee format, and an empty charge is shown as "0.00".
                if (!TextUtils.isEmpty(fromType)) {
                    mTvFee.setVisibility(View.GONE);
                } else {
                    mTvFee.setVisibility(View.VISIBLE);
                    mTvFee.setText(getString(R.string.follow_service_fee, serviceFee));
                }

            }
        } else {
            mTvFee.setVisibility(View.GONE);
            mTvName.setText("默认");
        }
    }

    @OnClick(R.id.rl_follow_customer)
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.rl_follow_customer:// 跳转关注中的商户
                Intent intent = new Intent(getContext(), UIMyFollowCustomer.class);
                Bundle argments = getArguments();
                if (argments != null) {
                    // Forwarding the arguments passes "data" on to the next screen as well.
                    intent.putExtras(argments);
                }
                // Put after the extras so this value, possibly null, replaces any "from" copied
                // from the arguments.
                intent.putExtra("from", fromType);
                startActivity(intent);
                break;
        }
    }

}
