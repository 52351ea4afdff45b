/*
 * Screen whose only handled button leads the user to UIAddBankCard. The generated binding class
 * injects its views and routes the button's clicks to onClick.
 */
package com.ng8.mobile.ui.scavengingpayment.unionpayqrcode;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.ui.scavengingpayment.webviewactivity.UIAddBankCard;

/**
 * 类描述：未开通
 */

public class UIUnionPayNotOpen extends BaseActivity {

    @BindView(R.id.iv_bar_code)
    ImageView mIvBarCode;

    @BindView(R.id.btn_turns_on)
    Button mTurnsOn;

    @Override
    public void initViews() {
        setTitle(getString(R.string.uinon_pay_title));
    }

    @OnClick({R.id.btn_turns_on})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_turns_on:
                startActivity(new Intent(this, UIAddBankCard.class));
                // Finishing right after the start removes this screen from the back stack, so
                // leaving the card screen does not return here.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_uinon_pay_qr_code;
    }
}
