/*
 * Shows an intro screen with one image button. The button opens UIUnionPayNew and closes this
 * screen. When the launching intent sets the boolean extra "explain" to true, initViews hides the
 * button, so the screen offers no way forward.
 */
package com.ng8.mobile.ui.scavengingpayment.planunionpay;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.ui.scavengingpayment.unionpay.UIUnionPayNew;

public class UIPlanUnionPayMain extends BaseActivity {


    @BindView(R.id.iv_go_swip)
    ImageView mIvGoSwip;

    @Override
    public int layoutResId() {
        return R.layout.activity_plan_union_pay_main;
    }

    @Override
    public void initViews() {
        setTitle(getString(R.string.uinon_pay_title));
        Intent intent = getIntent();
        // Defaults to false, so an intent without the extra shows the button.
        boolean explain = intent.getBooleanExtra("explain", false);
        if (explain) {
            mIvGoSwip.setVisibility(View.GONE);
        } else {
            mIvGoSwip.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.iv_go_swip)
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int resId = v.getId();
        // The binding routes only this id here, but the id check lets the method safely receive
        // other clicks forwarded through super.
        if (resId == R.id.iv_go_swip) {
            startActivity(new Intent(this, UIUnionPayNew.class));
            // Finishing removes this screen from the back stack, so pressing back in UIUnionPayNew
            // skips past it.
            finish();
        }
    }
}
