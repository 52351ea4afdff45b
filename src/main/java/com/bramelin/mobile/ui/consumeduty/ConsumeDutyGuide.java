/*
 * Shows a guide screen titled "小额免密" and, when the user goes on, opens UIConsumeDuty for the SM
 * business type. The "sm_from" extra read in initViews decides which counting event is recorded on
 * load and on the go-on click, and it is passed on to the next screen. Any other or missing value
 * records nothing but still lets the user continue.
 */
package com.bramelin.mobile.ui.consumeduty;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bramelin.mobile.AppConfig;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.utils.Tools;

public class ConsumeDutyGuide extends BaseActivity {

  @BindView(R.id.tv_header_title) TextView mTvHeader;
  private String smFrom;

  @Override
  public int layoutResId() {
    return R.layout.activity_consume_duty_guide;
  }

  @Override
  public void initViews() {

    mTvHeader.setText("小额免密");

    // Null when the caller set no extra; the literal-first equals checks below then simply match
    // nothing.
    smFrom = getIntent().getStringExtra("sm_from");
    if ("UISubMain".equals(smFrom)){  //首页点击免密
      Tools.figureCount(this, "load_introduce_entrance");
    }
    else if ("ConsumeFragment".equals(smFrom)){ //列表点击免密
      Tools.figureCount(this, "load_introduce_guide");
    }
  }

  @OnClick({ R.id.tv_go_trans, R.id.tv_header_left_btn })
  public void onClick(View v) {

    switch (v.getId()){
      case R.id.tv_header_left_btn:
        finish();
        break;
      case R.id.tv_go_trans:
        if ("UISubMain".equals(smFrom)){    //首页点击免密
          Tools.figureCount(this, "click_smallpay_entrance");
        }
        else if ("ConsumeFragment".equals(smFrom)){    //列表点击免密
          Tools.figureCount(this, "click_smallpay_guide");
        }

          // Device setup and clearing the quick-pay flag happen before the launch, so the next
          // screen starts in non-quick-pay mode.
          AppContext.initDevice(this, AppContext.getCurrDevizeType());
          AppContext.isQuickPay = false;
          // Copying the incoming intent carries all its extras over; only the target class,
          // businessType and sm_from are set or replaced.
          Intent activity = new Intent(getIntent());
          activity.setClass(this, UIConsumeDuty.class);
          activity.putExtra("businessType", AppConfig.BUSINESS_TYPE_SM);
          activity.putExtra("sm_from", smFrom);
          startActivity(activity);
        break;
      default: break;
    }
  }
}
