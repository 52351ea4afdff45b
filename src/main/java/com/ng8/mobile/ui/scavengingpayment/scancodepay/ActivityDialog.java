/*
 * Shows a fixed notice in a dialog-style screen: onCreate inflates the hint layout and then
 * initViews fills it from string resources, hides the cancel button and wires the confirm button
 * to onClick, which closes the activity.
 */
package com.ng8.mobile.ui.scavengingpayment.scancodepay;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.ng8.mobile.R;

public class ActivityDialog extends Activity implements View.OnClickListener{


    private TextView mTvTitle;//dialog标题
    private TextView mTvCancel;//取消
    private TextView mTvSure; //确定
    private TextView mTvContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super. onCreate(savedInstanceState);
        setContentView(R.layout.unperfectinfo_hint);
        initViews();
    }


    /**
     * 初始化控件
     */
    private void initViews() {

        mTvTitle = (TextView) findViewById(R.id.tv_diolog_title);
        mTvCancel = (TextView) findViewById(R.id.btn_cancle);
        mTvSure = (TextView) findViewById(R.id.btn_go_on);
        mTvContent = (TextView) findViewById(R.id.tv_remind_content);

        mTvTitle.setText(getString(R.string.warm_hint));
        // With cancel hidden, the confirm button is the only button left on the layout.
        mTvCancel.setVisibility(View.GONE);
        mTvSure.setText(R.string.uinon_pay_know);
        // Only the confirm button gets this listener, so onClick only ever needs the btn_go_on
        // case.
        mTvSure.setOnClickListener(this);
        mTvContent.setText(R.string.uinon_pay_not_suport_code);

    }

    @Override
    public void onClick(View v) {
        // Ids other than btn_go_on fall through the switch and do nothing.
        switch (v.getId()){
            case R.id.btn_go_on:
                finish();
                break;
        }
    }
}
