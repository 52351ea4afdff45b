/*
 * Success screen shown after a settlement card is added. Once the HookView reports completion, the
 * bind-device button fades in; tapping it opens the device list and closes this screen.
 */
package com.bramelin.mobile.ui.information;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.BaseActivity;
import com.zenvito.widget.HookView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;
import com.bramelin.mobile.activity.machines.UIDeviceList;

public class UIAddSettleCardSuccess extends BaseActivity {

    @BindView(R.id.tv_header_left_btn)
    View mTvLeft;
    @BindView(R.id.tv_header_title)
    TextView mTvHeader;
    @BindView(R.id.v_header_line)
    View mViewLine;
    @BindView(R.id.tv_bind_device)
    View mTvBind;
    @BindView(R.id.hv_complete)
    HookView mHvComplete;

    /**
     * Runs from 0 to 1 and is applied as the bind button's alpha, taking it from transparent to
     * opaque.
     */
    private ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 1f);

    @Override
    public void initViews() {
        mViewLine.setVisibility(View.VISIBLE);
        mTvLeft.setVisibility(View.GONE);
        mTvHeader.setText("新手任务");

        mAnimator.setDuration(1000);
        mAnimator.addUpdateListener(animation -> {
            // mTvBind is null after the bindings are cleared, so a late animation frame does
            // nothing.
            if(mTvBind != null){
                float value = (float) animation.getAnimatedValue();
                mTvBind.setAlpha(value);
            }
        });
        // The fade starts only when the hook view signals completion, not when the screen opens.
        mHvComplete.setCompleteListener(() -> {
            mAnimator.start();
        });
    }

    @OnClick({R.id.tv_bind_device})
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.tv_bind_device) {
            Intent intent = new Intent(getBaseContext(), UIDeviceList.class);
            // Passes isNeedBackMain=true to the device list; finish() then removes this screen, so
            // going back does not return here.
            intent.putExtra("isNeedBackMain",true);
            if (!(this instanceof Context)) {
                startActivity(intent);
            } else {
                VdsAgent.startActivity((Context) this, intent);
            }
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the fade when the screen leaves the foreground; nothing restarts it on resume.
        mAnimator.cancel();
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_add_settlement_success;
    }

}
