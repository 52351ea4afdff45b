/*
 * Shows the user's coupons on three pages (can use, used and expired) in a ViewPager, with a
 * RadioGroup of tabs kept in step with the page. Tapping a tab moves the pager, and moving the
 * pager checks the tab. The round trip stops because RadioGroup.check ignores an id that is
 * already checked. Each page fragment reports its list size through onLoad, which writes the count
 * into that tab's label. A "from" query value of "h5" makes closing the screen open UINavi first.
 */
package com.ng8.mobile.ui.discount;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.A;
import com.zenvito.utils.Tools;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.base.BaseViewStubFragment;
import com.ng8.mobile.ui.UICommonWebView;
import com.ng8.mobile.ui.UINavi;
import com.ng8.mobile.ui.login.UILogin;

public class UIDiscountCoupon extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener, BaseViewStubFragment.OnLoaded {
    @BindView(R.id.rg_discount_type)
    RadioGroup mRgTab;
    @BindView(R.id.vp_data_list)
    ViewPager mVpDataList;
    @BindView(R.id.iv_header_right_btn)
    ImageView mIvKnow;
    @BindView(R.id.rb_can_use)
    RadioButton mRbCanUse;
    @BindView(R.id.rb_cannot_use)
    RadioButton mRbCannot;
    @BindView(R.id.rb_overtime)
    RadioButton mRbOvertime;
    /**
     * Set in initViews to an AdapterDiscountPager with three fixed pages.
     */
    private PagerAdapter mAdapter;
    /**
     * The "from" query parameter of the launching intent. Only the value "h5" changes what closing
     * does.
     */
    private String mFrom;

    @Override
    public void initViews() {
        setTitle(R.string.discount_coupon_title);
        Tools.figureCount(getBaseContext(), "load_my_coupon_main");
        mRgTab.setOnCheckedChangeListener(this);
        // A limit of 3 keeps all three pages alive, so each fragment is built once and the count
        // in its tab stays in place.
        mVpDataList.setOffscreenPageLimit(3);
        mVLine.setVisibility(View.GONE);
        mIvKnow.setImageResource(R.drawable.icon_instructions);
        mIvKnow.setVisibility(View.VISIBLE);
        mIvKnow.setOnClickListener(this);

        mFrom = Tools.getQueryParam(getIntent(), "from");
        // Without terminal info, the login screen opens and this one finishes. finish only
        // schedules the close, so the pager setup below still runs.
        if (TextUtils.isEmpty(AppPreferences.getTerminalInfo())) {
            Intent intent = new Intent(getBaseContext(), UILogin.class);
            if (!(this instanceof Context)) {
                startActivity(intent);
            } else {
                VdsAgent.startActivity((Context) this, intent);
            }
            finish();
        }
        mAdapter = new AdapterDiscountPager(getSupportFragmentManager());
        mVpDataList.setAdapter(mAdapter);
        mVpDataList.addOnPageChangeListener(this);
    }

    @Override
    @Instrumented
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        VdsAgent.onCheckedChanged(this, group, checkedId);
        // Tab ids map to pages 0, 1 and 2 in the same order onPageSelected uses, so changing one
        // mapping means changing the other.
        switch (checkedId) {
            case R.id.rb_can_use:
                mVpDataList.setCurrentItem(0);
                break;
            case R.id.rb_cannot_use:
                mVpDataList.setCurrentItem(1);
                break;
            case R.id.rb_overtime:
                mVpDataList.setCurrentItem(2);
                break;
        }
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_discount_coupon;
    }

    @Override
    @OnClick({R.id.iv_header_right_btn})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        // The instructions button logs two analytics events and opens the coupon instructions page
        // in the shared web view.
        switch (v.getId()) {
            case R.id.iv_header_right_btn:
                Tools.dataCount(this, "module_function", "module_my_coupon", "说明");
                Tools.figureCount(getBaseContext(), "my_coupon_notice");
                Intent intent = new Intent(getBaseContext(), UICommonWebView.class);
                intent.putExtra("url", A.LEFU_CUSTOMERAPP_SERVICE_SPECIAL + "couponsInstructions/couponInstructionsForKY.html");
                if (!(this instanceof Context)) {
                    startActivity(intent);
                } else {
                    VdsAgent.startActivity((Context) this, intent);
                }

                break;
            // Behaves like the back key: when opened from "h5" it starts UINavi, then closes this
            // screen.
            case R.id.tv_header_left_btn:
                if ("h5".equals(mFrom)) {
                    intent = new Intent(getBaseContext(), UINavi.class);
                    if (!(this instanceof Context)) {
                        startActivity(intent);
                    } else {
                        VdsAgent.startActivity((Context) this, intent);
                    }
                }
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here, and other keys go to the base class.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if ("h5".equals(mFrom)) {
                Intent intent = new Intent(getBaseContext(), UINavi.class);
                if (!(this instanceof Context)) {
                    startActivity(intent);
                } else {
                    VdsAgent.startActivity((Context) this, intent);
                }
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Logs the page view and checks the matching tab. For example, page 2 logs the expired
        // label and checks rb_overtime, whose listener then asks for page 2 again.
        switch (position) {
            case 0:
                Tools.dataCount(this, "module_function", "module_my_coupon", "未使用");
                mRgTab.check(R.id.rb_can_use);
                break;
            case 1:
                Tools.dataCount(this, "module_function", "module_my_coupon", "已使用");
                mRgTab.check(R.id.rb_cannot_use);
                break;
            case 2:
                Tools.dataCount(this, "module_function", "module_my_coupon", "已过期");
                mRgTab.check(R.id.rb_overtime);
                break;
        }
    }

    @Override
    public void onLoad(int size, int index) {
        // For size 4 and index 1, the used tab shows discount_cannot_use formatted with 4. Any
        // index other than 0 to 2 changes nothing.
        switch (index) {
            case 0:
                mRbCanUse.setText(getString(R.string.discount_can_use, size));
                break;
            case 1:
                mRbCannot.setText(getString(R.string.discount_cannot_use, size));
                break;
            case 2:
                mRbOvertime.setText(getString(R.string.discount_overtime, size));
                break;
        }
    }
}
