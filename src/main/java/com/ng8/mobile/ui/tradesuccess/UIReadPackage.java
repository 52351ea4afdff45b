/*
 * Activity that only inflates the activity_red_package layout; its view setup and click handling
 * do nothing.
 */
package com.ng8.mobile.ui.tradesuccess;

import android.view.View;

import com.zenvito.base.BaseActivity;
import com.ng8.mobile.R;

public class UIReadPackage extends BaseActivity {

    @Override
    public int layoutResId() {
        return R.layout.activity_red_package;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onClick(View v) {

    }
}
