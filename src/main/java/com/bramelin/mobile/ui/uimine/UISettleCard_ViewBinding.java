/*
 * Binds a UISettleCard activity to its layout. The constructor finds eleven views by id within a
 * root view, stores them in the activity's fields, and routes clicks on the two header buttons to
 * the activity's onClick. The right button serves as both a field and a click source, while the
 * left button is only a click source. unbind() may run once; it nulls every bound field and
 * removes both click listeners.
 */
package com.bramelin.mobile.ui.uimine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UISettleCard_ViewBinding implements Unbinder {
  private UISettleCard target;

  private View rightBtnView;

  private View leftBtnView;

  @UiThread
  public UISettleCard_ViewBinding(UISettleCard target) {
    // Searching from the decor view covers the whole window. The content view must already be set,
    // since each required lookup throws when its id is not found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UISettleCard_ViewBinding(final UISettleCard target, View source) {
    this.target = target;

    View view;
    target.mLlSettleCard = Utils.findRequiredViewAsType(source, R.id.ll_settle_card, "field 'mLlSettleCard'", LinearLayout.class);
    target.mGrayDot = Utils.findRequiredViewAsType(source, R.id.ll_gray_dot, "field 'mGrayDot'", LinearLayout.class);
    target.mRedDot = Utils.findRequiredViewAsType(source, R.id.iv_red, "field 'mRedDot'", ImageView.class);
    target.mRlDot = Utils.findRequiredViewAsType(source, R.id.rl_dot, "field 'mRlDot'", RelativeLayout.class);
    target.mVpBindCard = Utils.findRequiredViewAsType(source, R.id.vp_industry_category, "field 'mVpBindCard'", ViewPager.class);
    target.mHoldername = Utils.findRequiredViewAsType(source, R.id.tv_cardholder_name, "field 'mHoldername'", TextView.class);
    target.mCardAddress = Utils.findRequiredViewAsType(source, R.id.tv_card_address, "field 'mCardAddress'", TextView.class);
    target.mBankInfo = Utils.findRequiredViewAsType(source, R.id.tv_bank_info, "field 'mBankInfo'", TextView.class);
    target.mEmptyInfo = Utils.findRequiredViewAsType(source, R.id.ll_info_empty, "field 'mEmptyInfo'", LinearLayout.class);
    target.mErrorReason = Utils.findRequiredViewAsType(source, R.id.tv_err_reason, "field 'mErrorReason'", TextView.class);
    // Looked up once and then cast with castView, so the same view serves both the mRightBtn field
    // and the click listener.
    view = Utils.findRequiredView(source, R.id.tv_header_right_btn, "field 'mRightBtn' and method 'onClick'");
    target.mRightBtn = Utils.castView(view, R.id.tv_header_right_btn, "field 'mRightBtn'", TextView.class);
    rightBtnView = view;
    // Debouncing drops a repeat click that arrives before the previous one has been reset.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    leftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UISettleCard target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlSettleCard = null;
    target.mGrayDot = null;
    target.mRedDot = null;
    target.mRlDot = null;
    target.mVpBindCard = null;
    target.mHoldername = null;
    target.mCardAddress = null;
    target.mBankInfo = null;
    target.mEmptyInfo = null;
    target.mErrorReason = null;
    target.mRightBtn = null;

    // Clearing both listeners releases the anonymous classes that hold the activity.
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
  }
}
