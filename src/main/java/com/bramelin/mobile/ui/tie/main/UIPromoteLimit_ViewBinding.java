/*
 * Binds UIPromoteLimit's annotated fields to views looked up by id under a root view and wires
 * four views to the activity's onClick. Each click goes through a debouncing listener. unbind
 * nulls the fields and detaches those listeners, and may be called only once.
 */
package com.bramelin.mobile.ui.tie.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

/**
 * Holds the activity plus the clickable views, which unbind needs in order to remove their
 * listeners.
 */
public class UIPromoteLimit_ViewBinding implements Unbinder {
  private UIPromoteLimit target;

  /**
   * These references exist only so unbind can detach listeners, including from tv_header_left_btn,
   * which has no activity field.
   */
  private View headerImgView;
  private View headerRightView;
  private View submitView;
  private View headerLeftView;

  @UiThread
  public UIPromoteLimit_ViewBinding(UIPromoteLimit target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIPromoteLimit_ViewBinding(final UIPromoteLimit target, View source) {
    this.target = target;

    View view;
    // Throws with this description if the id is missing from the layout. castView then checks that
    // the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_header_img, "field 'mIvHeader' and method 'onClick'");
    target.mIvHeader = Utils.castView(view, R.id.iv_header_img, "field 'mIvHeader'", ImageView.class);
    headerImgView = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap on submit does not launch
    // a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvHeader'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'mTvName'", TextView.class);
    target.mTvErrorTips = Utils.findRequiredViewAsType(source, R.id.tv_error_tips, "field 'mTvErrorTips'", TextView.class);
    target.mTvLimit = Utils.findRequiredViewAsType(source, R.id.tv_limit_amount, "field 'mTvLimit'", TextView.class);
    target.mTvCustomerMsg = Utils.findRequiredViewAsType(source, R.id.tv_customer_msg, "field 'mTvCustomerMsg'", TextView.class);
    target.mTvNextMsg = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTvNextMsg'", TextView.class);
    target.mIvBack = Utils.findRequiredView(source, R.id.iv_image_back, "field 'mIvBack'");
    target.mRlError = Utils.findRequiredView(source, R.id.rl_part2, "field 'mRlError'");
    view = Utils.findRequiredView(source, R.id.iv_header_right_btn, "field 'mIvQuestion' and method 'onClick'");
    target.mIvQuestion = Utils.castView(view, R.id.iv_header_right_btn, "field 'mIvQuestion'", ImageView.class);
    headerRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'onClick'");
    target.mTvSubmit = Utils.castView(view, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only the click is bound here, so no cast or field assignment is needed.
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    headerLeftView = view;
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
    UIPromoteLimit target = this.target;
    // Clearing target first makes a second unbind call fail with IllegalStateException instead of
    // acting on nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvHeader = null;
    target.mTvHeader = null;
    target.mTvName = null;
    target.mTvErrorTips = null;
    target.mTvLimit = null;
    target.mTvCustomerMsg = null;
    target.mTvNextMsg = null;
    target.mIvBack = null;
    target.mRlError = null;
    target.mIvQuestion = null;
    target.mTvSubmit = null;

    // Removing the listeners drops their references to the activity, so the views no longer hold
    // it after unbinding.
    headerImgView.setOnClickListener(null);
    headerImgView = null;
    headerRightView.setOnClickListener(null);
    headerRightView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    headerLeftView.setOnClickListener(null);
    headerLeftView = null;
  }
}
