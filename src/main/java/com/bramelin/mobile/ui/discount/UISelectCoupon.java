/*
 * Screen for choosing a coupon for a trade, with a two-page ViewPager (usable and not usable) kept
 * in step with a RadioGroup in both directions. initViews reads settleType, tradeAmount and id
 * from the intent, fixes tradeType, and passes all four to the pager adapter's loadCoupons. Each
 * page's fragment reports its count through onLoad, which writes it into the matching radio label.
 * The right header button opens the coupon instructions page in UICommonWebView.
 */
package com.bramelin.mobile.ui.discount;

import com.ng8.mobile.ui.discount.AdapterSelectDiscountPager;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.zenvito.base.A;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.base.BaseViewStubFragment;
import com.bramelin.mobile.ui.UICommonWebView;
import com.bramelin.mobile.utils.Tools;

public class UISelectCoupon extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener,
		BaseViewStubFragment.OnLoaded {

	@BindView(R.id.rb_can_use) RadioButton mRbCanUse;
	@BindView(R.id.rb_cannot_use) RadioButton mRbCannot;
	@BindView(R.id.vp_data_list) ViewPager mVpDataList;
	@BindView(R.id.rg_discount_type) RadioGroup mRgTab;
	@BindView(R.id.iv_header_right_btn) ImageView mIvKnow;
	private String tradeType;

	@Override public int layoutResId() {
		return R.layout.activity_select_coupon;
	}

	@Override public void initViews() {
		Tools.figureCount(getBaseContext(), "trade_coupon_main");
		setTitle(R.string.discount_coupon_title);
		mRgTab.setOnCheckedChangeListener(this);
		mVLine.setVisibility(View.GONE);
		// A limit of 3 keeps both pages' fragments alive, so switching tabs does not drop a loaded
		// list.
		mVpDataList.setOffscreenPageLimit(3);
		mIvKnow.setImageResource(R.drawable.icon_instructions);
		mIvKnow.setVisibility(View.VISIBLE);
		mIvKnow.setOnClickListener(this);
		AdapterSelectDiscountPager pager = new AdapterSelectDiscountPager(getSupportFragmentManager());
		mVpDataList.setAdapter(pager);
		mVpDataList.addOnPageChangeListener(this);
		// A missing extra comes through as null and is passed on unchanged.
		String settleType = getIntent().getStringExtra("settleType");
		String tradeAmount = getIntent().getStringExtra("tradeAmount");
		String id = getIntent().getStringExtra("id");
		// tradeType is always "YHK" here, whatever the intent carries.
		tradeType = "YHK";
		pager.loadCoupons(id, settleType, tradeType, tradeAmount);
	}

	@Override @Instrumented public void onClick(View v) {
		VdsAgent.onClick(this, v);
		super.onClick(v);
		if (v.getId() == R.id.iv_header_right_btn){
			Tools.figureCount(getBaseContext(), "trade_coupon_notice");
			Intent intent = new Intent(getBaseContext(), UICommonWebView.class);
			// Builds the page URL from A.LEFU_CUSTOMERAPP_SERVICE plus a fixed path.
			intent.putExtra("url", A.LEFU_CUSTOMERAPP_SERVICE + "couponsInstructions/couponInstructionsForKY.html");
			// An activity is always a Context, so the VdsAgent branch is the one that runs.
			if (!(this instanceof Context)) {
				startActivity(intent);
			} else {
				VdsAgent.startActivity((Context) this, intent);
			}
		}
	}

	@Override @Instrumented public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
		VdsAgent.onCheckedChanged(this, group, checkedId);
		// Maps each radio button to its page; any other id is ignored.
		switch (checkedId){
			case R.id.rb_can_use:
				mVpDataList.setCurrentItem(0);
				break;
			case R.id.rb_cannot_use:
				mVpDataList.setCurrentItem(1);
				break;
		}
	}

	@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override public void onPageSelected(int position) {
		switch (position){
			case 0:
				// Checking the radio button fires onCheckedChanged, which sets the same page
				// again.
				mRgTab.check(R.id.rb_can_use);
				break;
			case 1:
				mRgTab.check(R.id.rb_cannot_use);
				break;
		}
	}

	@Override public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Example: onLoad(3, 0) sets the usable label to discount_can_use1 formatted with 3; any
	 * position other than 0 or 1 is ignored.
	 */
	@Override public void onLoad(int size, int position) {
		switch (position){
			case 0:
				mRbCanUse.setText(getString(R.string.discount_can_use1, size));
				break;
			case 1:
				mRbCannot.setText(getString(R.string.discount_cannot_use1, size));
				break;
		}
	}
}
