/*
 * Connects UIPromoteLimit's fields to views in the given layout and sends clicks on four views to
 * its onClick, then undoes this in unbind. Each required lookup throws if its id is missing or its
 * view has the wrong type, and the description string goes into that error. Views that get
 * listeners are kept in fields so unbind can remove them. Clicks pass through
 * DebouncingOnClickListener, which drops a rapid second click. unbind works once; a second call
 * throws.
 */
package com.ng8.mobile.ui.tie.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIPromoteLimit_ViewBinding<T extends UIPromoteLimit> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener; the activity has no field for the left header
   * button.
   */
  private View viewHeaderImg;

  private View viewHeaderRightBtn;

  private View viewSubmit;

  private View viewHeaderLeftBtn;

  @UiThread
  public UIPromoteLimit_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_header_img, "field 'mIvHeader' and method 'onClick'");
    target.mIvHeader = Utils.castView(view, R.id.iv_header_img, "field 'mIvHeader'", ImageView.class);
    viewHeaderImg = view;
    // All four listeners forward to the same onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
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
    viewHeaderRightBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'onClick'");
    target.mTvSubmit = Utils.castView(view, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This button is bound to the method only, so no field on the target is set.
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    viewHeaderLeftBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of this method, so a repeated unbind fails here before touching
    // any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The view fields are cleared so that the activity no longer references the layout's views
    // after unbinding.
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

    // Listeners are removed so that the views no longer reference the target through them.
    viewHeaderImg.setOnClickListener(null);
    viewHeaderImg = null;
    viewHeaderRightBtn.setOnClickListener(null);
    viewHeaderRightBtn = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewHeaderLeftBtn.setOnClickListener(null);
    viewHeaderLeftBtn = null;

    this.target = null;
  }
}
