/*
 * Shows one insurance policy passed in by Intent and lets the user dial the insurer's claim line
 * or open its website. initViews reads the serialized InsuranceDetailBean and a statement string,
 * fills the fixed fields, then picks a status label, color and which sections to reveal from the
 * bean's status. onClick reuses that same bean, so it relies on initViews having run first.
 * layoutResId names the layout whose views the @BindView fields refer to.
 */
package com.ng8.mobile.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.utils.TimeUtils;
import com.ng8.okhttp.responseBean.InsuranceDetailBean;

public class UIInsuranceDetail extends BaseActivity {

    @BindView(R.id.tv_insurance_state)
    TextView mInsuranceState;

    @BindView(R.id.tv_insurance_no)
    TextView mInsuranceNo;

    @BindView(R.id.tv_insruance_fee)
    TextView mInsruanceFee;

    @BindView(R.id.tv_insurance_contractor)
    TextView mInsuranceContractor;

    @BindView(R.id.tv_insurance_time)
    TextView mInsuranceTime;

    @BindView(R.id.tv_insurance_info)
    TextView mIsuranceInfo;

    @BindView(R.id.tv_insurance_return)
    TextView mInsuranceReturn;

    @BindView(R.id.tv_insurance_agent_phone)
    TextView mInsurancePhone;

    @BindView(R.id.text_insurance_return)
    TextView mFailureReturn;

    @BindView(R.id.rl_insurance_return)
    RelativeLayout mRlInsuranceReturn;

    @BindView(R.id.rl_insurance_info)
    RelativeLayout mRlInsuranceInfo;

    @BindView(R.id.ve_line)
    View mViewLine;

    @BindView(R.id.ll_insruance_failed)
    LinearLayout mInsruanceFailed;

    @BindView(R.id.ll_insruance_info)
    LinearLayout mInsruanceInfo;


    /**
     * Set only from the Intent in initViews and read again by onClick for the insurer's phone and
     * site.
     */
    private InsuranceDetailBean insurancebean;
    /**
     * Text substituted into the refund message shown for the surrender and failed statuses.
     */
    private String statement;

    @Override public void initViews() {
        setTitle(getResources().getString(R.string.insurance_detail));
        Intent intent = getIntent();
        insurancebean = (InsuranceDetailBean) intent.getSerializableExtra("insurancebean");
        statement = intent.getStringExtra("statement");
        // Without a bean none of the fields are filled and every view keeps what the layout gives
        // it.
        if (insurancebean != null) {
            mInsuranceNo.setText(insurancebean.plyNo);
            // The amount is shown with a yuan suffix, so an insureAmount of 100 displays as 100元.
            mInsruanceFee.setText(insurancebean.insureAmount + "元");
            mInsuranceContractor.setText(insurancebean.insureCompany == null ? "" : insurancebean.insureCompany.insuranceCompanyName);
            // insureTime is formatted with a year-month-day hour:minute:second pattern.
            mInsuranceTime.setText(TimeUtils.formatTimestamp(insurancebean.insureTime, "yyyy-MM-dd HH:mm:ss"));

            // Status strings are compared with the literal first, so a null status matches no
            // branch; any status outside these five sets no label, color or section.
            if ("insured".equals(insurancebean.status)) {
                mInsruanceInfo.setVisibility(View.VISIBLE);
                mRlInsuranceInfo.setVisibility(View.VISIBLE);
                mInsuranceState.setTextColor(getResources().getColor(R.color._4886FF));
                // When insureCompany is null the argument is an empty string; otherwise it is the
                // company name followed by 官网, which the resource string embeds before
                // Html.fromHtml renders its markup.
                mIsuranceInfo.setText(Html.fromHtml(getString(R.string.insurance_company_info, insurancebean.insureCompany == null ? "" : insurancebean.insureCompany.insuranceCompanyName + "官网")));
                mInsuranceState.setText("承保中");
            } else if ("claims".equals(insurancebean.status)) {
                mInsruanceInfo.setVisibility(View.VISIBLE);
                mInsurancePhone.setVisibility(View.VISIBLE);
                mInsuranceState.setTextColor(getResources().getColor(R.color._F44800));
                mInsuranceState.setText("可申请理赔");
            } else if ("surrender".equals(insurancebean.status)) {
                mInsruanceInfo.setVisibility(View.VISIBLE);
                mRlInsuranceReturn.setVisibility(View.VISIBLE);
                mInsuranceReturn.setText(Html.fromHtml(getString(R.string.insurance_fee_return,statement)));
                mInsuranceState.setTextColor(getResources().getColor(R.color._333333));
                mInsuranceState.setText("已退保");
            } else if ("invalid".equals(insurancebean.status)) {
                mInsruanceInfo.setVisibility(View.VISIBLE);
                mViewLine.setVisibility(View.GONE);
                mInsuranceState.setTextColor(getResources().getColor(R.color._333333));
                mInsuranceState.setText("承保失效");
            } else if ("failed".equals(insurancebean.status)) {
                mInsruanceFailed.setVisibility(View.VISIBLE);
                mFailureReturn.setText(Html.fromHtml(getString(R.string.insurance_fee_return,statement)));
            }
        }
    }

    @Override public int layoutResId() {
        return R.layout.activity_insurance_detail;
    }

    @OnClick({R.id.tv_header_left_btn, R.id.tv_insurance_agent_phone,R.id.tv_insurance_info})
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_header_left_btn:
                finish();
                break;
            case R.id.tv_insurance_agent_phone:
                // Dialing needs a non-empty claim phone; ACTION_DIAL opens the dialer with the
                // number filled in and does not place the call itself.
                if (insurancebean.insureCompany != null && !TextUtils.isEmpty(insurancebean.insureCompany.claimServicePhone)) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + insurancebean.insureCompany.claimServicePhone)));
                }
                break;
            case R.id.tv_insurance_info:
                // Opens officialSite with a generic VIEW intent so whichever app handles that URI
                // shows it; nothing happens when the company or site is missing.
                if (insurancebean.insureCompany != null && !TextUtils.isEmpty(insurancebean.insureCompany.officialSite)) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(insurancebean.insureCompany.officialSite);
                    intent.setData(content_url);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
        }
    }
}
