/*
 * Connects the account screen's annotated fields and click handler to its views. The constructor
 * looks up each view by id, casts it to its field's type, and attaches debouncing click listeners
 * that forward to UISubsidyAccount.onClick. unbind clears those fields and listeners, and it may
 * be called only once.
 */
package com.bramelin.mobile.ui.uimine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class UISubsidyAccount_ViewBinding implements Unbinder {
  private UISubsidyAccount target;

  private View view2131297025;

  private View view2131298326;

  @UiThread
  public UISubsidyAccount_ViewBinding(UISubsidyAccount target) {
    // Without a given root view, the lookup starts at the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UISubsidyAccount_ViewBinding(final UISubsidyAccount target, View source) {
    this.target = target;

    View view;
    target.mRgSwitch = Utils.findRequiredViewAsType(source, R.id.rg_subsidy_account, "field 'mRgSwitch'", RadioGroup.class);
    // This view is both stored as mIvRight and given a click listener, so it is looked up once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.iv_header_right_btn, "field 'mIvRight' and method 'onClick'");
    target.mIvRight = Utils.castView(view, R.id.iv_header_right_btn, "field 'mIvRight'", ImageView.class);
    // The view is kept so unbind can remove its listener.
    view2131297025 = view;
    // Clicks go through DebouncingOnClickListener before reaching target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_list_view, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
    target.mGetList = Utils.findRequiredViewAsType(source, R.id.lv_detail_list, "field 'mGetList'", ListView.class);
    target.mWithDrawList = Utils.findRequiredViewAsType(source, R.id.lv_withdraw_list, "field 'mWithDrawList'", ListView.class);
    target.mTvSubsidyAmount = Utils.findRequiredViewAsType(source, R.id.tv_subsidy_amount, "field 'mTvSubsidyAmount'", TextView.class);
    target.mTvWithDrawAmount = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_amount, "field 'mTvWithDrawAmount'", TextView.class);
    target.mRlGet = Utils.findRequiredViewAsType(source, R.id.rl_get_list, "field 'mRlGet'", RelativeLayout.class);
    target.mRlWithDraw = Utils.findRequiredViewAsType(source, R.id.rl_withdraw_list, "field 'mRlWithDraw'", RelativeLayout.class);
    target.mTvGetNone = Utils.findRequiredViewAsType(source, R.id.tv_get_none, "field 'mTvGetNone'", TextView.class);
    target.mTvWithDrawNone = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_none, "field 'mTvWithDrawNone'", TextView.class);
    target.mRdLeft = Utils.findRequiredViewAsType(source, R.id.rb_left, "field 'mRdLeft'", RadioButton.class);
    target.mRdRight = Utils.findRequiredViewAsType(source, R.id.rb_right, "field 'mRdRight'", RadioButton.class);
    // tv_withdraw has no field; it is looked up only to attach the click listener and is kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.tv_withdraw, "method 'onClick'");
    view2131298326 = view;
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
    UISubsidyAccount target = this.target;
    // A second call throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRgSwitch = null;
    target.mIvRight = null;
    target.mPtrFrame = null;
    target.mGetList = null;
    target.mWithDrawList = null;
    target.mTvSubsidyAmount = null;
    target.mTvWithDrawAmount = null;
    target.mRlGet = null;
    target.mRlWithDraw = null;
    target.mTvGetNone = null;
    target.mTvWithDrawNone = null;
    target.mRdLeft = null;
    target.mRdRight = null;

    // The listeners are removed before the view references are dropped, so the views stop calling
    // into the activity.
    view2131297025.setOnClickListener(null);
    view2131297025 = null;
    view2131298326.setOnClickListener(null);
    view2131298326 = null;
  }
}
