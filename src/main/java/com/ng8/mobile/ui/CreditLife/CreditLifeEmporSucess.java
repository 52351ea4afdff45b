/*
 * Screen with an empty initViews. Both of its click targets call CommonUtils.openRightsActivity
 * with "auth", "true", the current bank number and an empty string, and then close this activity.
 */
package com.ng8.mobile.ui.CreditLife;

import android.view.View;

import butterknife.OnClick;

import com.ng8.mobile.R;
import com.ng8.mobile.AppPreferences;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.utils.CommonUtils;

public class CreditLifeEmporSucess extends BaseActivity {
    @Override
    public void initViews() {
    }

    @Override
    @OnClick({R.id.btn_back_member, R.id.tv_cancle})
    public void onClick(View view) {
        switch (view.getId()) {
            // Falls through, so both ids run the same branch, and finish runs only after
            // openRightsActivity returns.
            case R.id.tv_cancle:
            case R.id.btn_back_member:
                CommonUtils.openRightsActivity(CreditLifeEmporSucess.this, "auth", "true", AppPreferences.currentBankNo, "");
                finish();
                break;
        }
    }

    @Override
    public int layoutResId() {
        return R.layout.creditlife_empower_sucess;
    }
}
