/*
 * Shows a purchase price passed in the launching intent and opens the payment screen when the buy
 * button is pressed. initViews fills the price labels and sizes the image from the display width.
 * The click handler starts the payment activity with type "pay" and closes this screen.
 */
package com.ng8.mobile.ui.invite;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.wxapi.WXPayEntryActivity;

public class UIBuyIShua extends BaseActivity {


    @BindView(R.id.iv_ishua)
    ImageView mIvIShua;

    @BindView(R.id.tv_rmb_label)
    TextView mTvRMB;

    @BindView(R.id.tv_text2)
    TextView mTvTxt2;

    @BindView(R.id.tv_rmb_yuan_label)
    TextView mTvYuan;

    @BindView(R.id.tv_rmb_jiao_label)
    TextView mTvJiao;

    @Override
    public void initViews() {
        setTitle(R.string.invite_goods_pos);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);

        // Split the amount into yuan and jiao parts at the decimal point
        String money = getIntent().getStringExtra("money");
        // When the extra is missing or empty, the price labels keep their layout text.
        if (!TextUtils.isEmpty(money)) {
            mTvTxt2.setText(getString(R.string.invite_text2, money));
            // For "99.50", point1 is 2, so the yuan label shows "99" and the jiao label shows
            // ".50", dot included.
            final int point1 = money.indexOf(".");
            mTvYuan.setText(money.substring(0, point1));
            mTvJiao.setText(money.substring(point1));
        }


        mVLine.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams iShuaParm = (RelativeLayout.LayoutParams) mIvIShua.getLayoutParams();
        // The image height follows the screen width in pixels: on a display 1080 wide, 1080 *
        // 0.8267 = 892.836, truncated to 892.
        iShuaParm.height = (int) (point.x * 0.8267);

        mIvIShua.setLayoutParams(iShuaParm);
    }

    @Override
    public void destroy() {

    }

    @Override
    public int layoutResId() {
        return R.layout.layout_buy_ishua;
    }

    @OnClick(R.id.btn_buy)
    @Override
    public void onClick(View v) {
        // The base activity's click handling runs before the buy check.
        super.onClick(v);
        if (v.getId() == R.id.btn_buy) {
            Intent intent = new Intent(getApplicationContext(), WXPayEntryActivity.class);
            intent.putExtra("type", "pay");
            startActivity(intent);
            // Finishing removes this screen from the back stack, so leaving the payment screen
            // does not return here.
            finish();

        }
    }
}
