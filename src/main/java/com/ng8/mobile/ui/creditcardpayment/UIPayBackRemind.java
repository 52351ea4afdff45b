/*
 * Screen that shows a reminder text passed in through the launching intent under the key
 * "content". It has a bold header, no left header button, and one button that opens the VIP home.
 * The hardware back key is consumed, so the screen cannot be left that way.
 */
package com.ng8.mobile.ui.creditcardpayment;

import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.BaseActivity;
import com.ng8.mobile.R;
import com.ng8.mobile.utils.CommonUtils;

/**
 * Description:还款提醒
 */
public class UIPayBackRemind extends BaseActivity{
    @BindView(R.id.tv_remind_content)
    TextView mTvRemindContent;
    @BindView(R.id.tv_header_title)
    TextView mHeaderTitle;
    @BindView(R.id.tv_header_left_btn)
    TextView mHeaderLeftBtn;

    @Override
    public void initViews() {
        //标题栏、导航栏设置
        mHeaderTitle.setText(R.string.warm_hint);
        mHeaderTitle.setTextSize(18f);
        mHeaderTitle.setTypeface(Typeface.DEFAULT_BOLD);
        mHeaderLeftBtn.setVisibility(View.GONE);
        String content = getIntent().getStringExtra("content");
        mTvRemindContent.setText(content);
    }

    @Override
    @OnClick({R.id.tv_back_vip})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back_vip:
                CommonUtils.openVipHome(getApplicationContext());
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so super never handles it and the activity is not
        // finished by it; other keys pass through to super.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int layoutResId() {
        return R.layout.union_bind_card_result;
    }


}
