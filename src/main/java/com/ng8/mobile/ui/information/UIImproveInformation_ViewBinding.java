package com.ng8.mobile.ui.information;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

/**
 * Connects UIImproveInformation to its layout. The constructor looks up each required view by id,
 * stores it in the activity's field, and routes taps on the next button, both card tiles and the
 * header back button to the activity's onClick. unbind reverses this by clearing those fields and
 * removing the listeners. After one unbind, any later call throws.
 */
public class UIImproveInformation_ViewBinding<T extends UIImproveInformation> implements Unbinder {
  protected T target;

  /**
   * The click-bound views are kept here so unbind can remove their listeners even when the
   * activity has no field for them.
   */
  private View viewNext;

  private View viewFront;

  private View viewBack;

  private View viewHeaderLeft;

  @UiThread
  public UIImproveInformation_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from the layout; the quoted text names the
    // field in that error.
    target.mTvTip2 = Utils.findRequiredViewAsType(source, R.id.tv_tip2, "field 'mTvTip2'", TextView.class);
    target.mTvTip1 = Utils.findRequiredViewAsType(source, R.id.tv_tip1, "field 'mTvTip1'", TextView.class);
    target.mIvFront = Utils.findRequiredViewAsType(source, R.id.iv_front, "field 'mIvFront'", ImageView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvTitle'", TextView.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTips'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'mTvSubmit' and method 'onClick'");
    target.mTvSubmit = view;
    viewNext = view;
    // DebouncingOnClickListener drops further clicks that arrive before the current one has
    // finished, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLlError = Utils.findRequiredView(source, R.id.ll_error_notice, "field 'mLlError'");
    view = Utils.findRequiredView(source, R.id.rl_front, "method 'onClick'");
    viewFront = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    viewHeaderLeft = view;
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
    // A second unbind throws, because the target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTip2 = null;
    target.mTvTip1 = null;
    target.mIvFront = null;
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvTips = null;
    target.mTvSubmit = null;
    target.mLlError = null;

    // Listeners are detached so the views no longer hold a reference back to the activity.
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewFront.setOnClickListener(null);
    viewFront = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewHeaderLeft.setOnClickListener(null);
    viewHeaderLeft = null;

    this.target = null;
  }
}
