package com.zenvito.qpay.touch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenvito.qpay.R;
import com.zenvito.qpay.utils.ClickUtils;

/**
 * Touch-pay guide, shown while the user has no NFC stand: it explains the stand and leads, through
 * the GPS check, to the shop choice page that starts binding one.
 */
public final class TouchGuideActivity extends TouchBaseActivity implements View.OnClickListener {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, TouchGuideActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_touch_guide);
        findViewById(R.id.activity_touch_guide_back_iv).setOnClickListener(this);
        findViewById(R.id.activity_touch_guide_bind_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A repeated tap within half a second is dropped, so the GPS check does not start twice.
        if (ClickUtils.isValidClick(v)) {
            int id = v.getId();
            if (id == R.id.activity_touch_guide_back_iv) {
                onBackPressed();
            } else if (id == R.id.activity_touch_guide_bind_tv) {
                startCheckGps();
            }
        }
    }

    @Override
    protected void jumpToChooseShopPage() {
        TouchChooseActivity.start(this);
        finish();
    }
}
