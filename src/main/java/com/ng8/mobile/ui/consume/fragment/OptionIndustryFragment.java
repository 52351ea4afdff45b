/*
 * Shows the chosen industry name, or a grey placeholder, and opens UIOptionIndustry when its row
 * is tapped. The "from" argument chooses one of two layouts in onCreateView. onActivityCreated
 * then reads an IndustryBean stored under "data" in the arguments and styles the name. The same
 * bean, possibly null, is passed on as the "data" extra.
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

import com.ng8.mobile.R;
import com.ng8.mobile.ui.followcustomer.UIOptionIndustry;
import com.ng8.okhttp.responseBean.IndustryBean;

/**
 * Description 选择行业
 */
public class OptionIndustryFragment extends Fragment {

    @BindView(R.id.option_industry_name)
    TextView mTvName;

    private IndustryBean industry;
    private View         rootView;
    private String fromSource;

    /**
     * Neither factory adds "data", so the placeholder shows unless the caller puts an IndustryBean
     * into the arguments.
     */
    public static OptionIndustryFragment newInstance() {
        Bundle args  = new Bundle();
        OptionIndustryFragment fragment = new OptionIndustryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static OptionIndustryFragment newInstanceFrom(String from) {
        Bundle args  = new Bundle();
        args.putString("from",from);
        OptionIndustryFragment fragment = new OptionIndustryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(getArguments() != null){
            fromSource = getArguments().getString("from");
        }
        // Both layouts must contain option_industry_name and rl_follow_customer, because binding
        // requires them.
        if(!TextUtils.isEmpty(fromSource)){
            rootView = inflater.inflate(R.layout.fragment_option_industry_unionpay, container, false);
        }else{
            rootView = inflater.inflate(R.layout.fragment_option_industry, container, false);
        }
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Assumes arguments exist, which both factories guarantee. The name and colour are set
        // only here.
        industry = getArguments().getParcelable("data");
        if (null != industry) {
            mTvName.setText(industry.industryName);
            mTvName.setTextColor(getResources().getColor(R.color._4886FF));
        } else {
            mTvName.setText("未选择行业");
            mTvName.setTextColor(getResources().getColor(R.color._999999));
        }
    }

    @OnClick(R.id.rl_follow_customer)
    public void onClick(View view) {
        if (view.getId() == R.id.rl_follow_customer) {
            Intent intent = new Intent(getContext(), UIOptionIndustry.class);
            // The current industry, null if none was given, is handed over so the picker can start
            // from it.
            intent.putExtra("data", industry);
            startActivity(intent);
        }
    }
}
