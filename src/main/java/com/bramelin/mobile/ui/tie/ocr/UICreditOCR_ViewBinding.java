/*
 * Binds UICreditOCR's annotated fields to views in its layout. It also routes taps on the submit
 * button, card image and header back button to the activity's onClick. unbind reverses this by
 * clearing the fields and listeners, and it may be called only once.
 */
package com.bramelin.mobile.ui.tie.ocr;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UICreditOCR_ViewBinding implements Unbinder {
  private UICreditOCR target;

  private View tvSubmitView;
  private View ivImageView;
  private View tvHeaderLeftBtnView;

  @UiThread
  public UICreditOCR_ViewBinding(UICreditOCR target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UICreditOCR_ViewBinding(final UICreditOCR target, View source) {
    this.target = target;

    View view;
    target.mTvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvHeader'", TextView.class);
    target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mTvLabel'", TextView.class);
    // findRequiredView throws if the id is missing from the layout, naming the field and method in
    // the message.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'onClick'");
    target.mTvSubmit = view;
    tvSubmitView = view;
    // The debouncing listener ignores further clicks until the current frame has passed, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'mIvCard' and method 'onClick'");
    target.mIvCard = Utils.castView(view, R.id.iv_image, "field 'mIvCard'", ImageView.class);
    ivImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvFront = Utils.findRequiredViewAsType(source, R.id.iv_front, "field 'mIvFront'", ImageView.class);
    target.mLlGroup = Utils.findRequiredViewAsType(source, R.id.ll_part, "field 'mLlGroup'", LinearLayout.class);
    // The back button gets only a click handler and no field on the activity.
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    tvHeaderLeftBtnView = view;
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
    UICreditOCR target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvHeader = null;
    target.mTvLabel = null;
    target.mTvSubmit = null;
    target.mIvCard = null;
    target.mIvFront = null;
    target.mLlGroup = null;

    // The listeners are removed so the views no longer hold the activity after unbinding.
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    ivImageView.setOnClickListener(null);
    ivImageView = null;
    tvHeaderLeftBtnView.setOnClickListener(null);
    tvHeaderLeftBtnView = null;
  }
}
