/*
 * Hosts the trade coupon picker: a radio group of two tabs kept in step with a ViewPager of coupon
 * list fragments. initViews builds the pager and passes it the intent's id, settleType and
 * tradeAmount with a fixed payment channel, so the fragments can query the server. Fragments
 * report list sizes back through onLoad, which writes the counts into the tab labels. The right
 * header icon opens a coupon instructions page in a web view.
 */
package com.ng8.mobile.ui.discount;

import android.content.Intent;
import android.support.annotation.IdRes;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.zenvito.environment.EnvironmentHelper;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.base.BaseViewStubFragment;
import com.ng8.mobile.ui.UICommonWebView;
import com.ng8.mobile.utils.CommonUtils;

public class UISelectCoupon extends BaseActivity implements ViewPager.OnPageChangeListener,
        RadioGroup.OnCheckedChangeListener, BaseViewStubFragment.OnLoaded {
    @BindView(R.id.vp_data_list)
    ViewPager mVpDataList;
    @BindView(R.id.rg_discount_type)
    RadioGroup mRgTab;
    @BindView(R.id.rb_can_use)
    RadioButton mRbCanUse;
    @BindView(R.id.rb_cannot_use)
    RadioButton mRbCannot;
    @BindView(R.id.iv_header_right_btn)
    ImageView mIvKnow;
    private String tradeType;

    @Override
    public int layoutResId() {
        return R.layout.activity_select_coupon;
    }

    @Override
    public void initViews() {
        CommonUtils.reportStatus(getBaseContext(),"trade_coupon_main");
        setTitle(R.string.discount_coupon_title);
        mRgTab.setOnCheckedChangeListener(this);
        mVLine.setVisibility(View.GONE);
        // A limit of 3 keeps nearby pages alive, so a tab's loaded list and selection survive
        // swiping between tabs.
        mVpDataList.setOffscreenPageLimit(3);
        mIvKnow.setImageResource(R.drawable.icon_instructions);
        mIvKnow.setVisibility(View.VISIBLE);
        // Clicks reach onClick below, which first passes them to the base activity.
        mIvKnow.setOnClickListener(this);
        AdapterSelectDiscountPager pager = new AdapterSelectDiscountPager(getSupportFragmentManager());
        mVpDataList.setAdapter(pager);
        mVpDataList.addOnPageChangeListener(this);
        String settleType = getIntent().getStringExtra("settleType");
        String tradeAmount = getIntent().getStringExtra("tradeAmount");
        // The pager receives the intent extras as they are; an absent extra arrives as null.
        pager.loadCoupons(getIntent().getStringExtra("id"),settleType,"YHK",tradeAmount);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.iv_header_right_btn) {
            CommonUtils.reportStatus(getBaseContext(),"trade_coupon_notice");
            Intent intent = new Intent(getBaseContext(), UICommonWebView.class);
            // The instructions URL is the customer app service base from EnvironmentHelper with a
            // fixed page path appended.
            intent.putExtra("url", EnvironmentHelper.getInstance().getNgCustomerAppService()+"couponsInstructions/couponInstructionsForKY.html");
            startActivity(intent);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swiping checks the matching radio button, and that check in turn calls onCheckedChanged,
        // which asks for the same page.
        switch (position) {
            case 0:
                mRgTab.check(R.id.rb_can_use);
                break;
            case 1:
                mRgTab.check(R.id.rb_cannot_use);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Tapping a tab moves the pager; any other id is ignored.
        switch (checkedId) {
            case R.id.rb_can_use:
                mVpDataList.setCurrentItem(0);
                break;
            case R.id.rb_cannot_use:
                mVpDataList.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoad(int size, int position) {
        // Example: position 1 with size 4 formats discount_cannot_use1 with 4 into the second
        // tab's label. Positions other than 0 and 1 change nothing.
        switch (position) {
            case 0:
                mRbCanUse.setText(getString(R.string.discount_can_use1, size));
                break;
            case 1:
                mRbCannot.setText(getString(R.string.discount_cannot_use1, size));
                break;
            default:
                break;
        }

    }
}
