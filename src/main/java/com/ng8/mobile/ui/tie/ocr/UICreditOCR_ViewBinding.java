/*
 * Binds UICreditOCR's layout views to its fields and routes taps on the submit button, the card
 * image and the header back button to the activity's onClick. The constructor looks up each view
 * in source and fails at once if a required one is missing. unbind must be called once to null
 * those fields and detach the listeners; a second call throws.
 */
package com.ng8.mobile.ui.tie.ocr;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UICreditOCR_ViewBinding<T extends UICreditOCR> implements Unbinder {
  protected T target;

  /**
   * Views are kept apart from the target fields so unbind can still remove their listeners after
   * the fields are nulled.
   */
  private View viewImage;

  private View viewSubmit;

  private View viewHeaderLeftBtn;

  @UiThread
  public UICreditOCR_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvHeader'", TextView.class);
    target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mTvLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'onClick'");
    target.mTvSubmit = view;
    viewSubmit = view;
    // ButterKnife's debouncing listener collapses rapid repeated taps into one, so a double tap
    // does not run onClick twice.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'mIvCard' and method 'onClick'");
    target.mIvCard = Utils.castView(view, R.id.iv_image, "field 'mIvCard'", ImageView.class);
    viewImage = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvFront = Utils.findRequiredViewAsType(source, R.id.iv_front, "field 'mIvFront'", ImageView.class);
    target.mLlGroup = Utils.findRequiredViewAsType(source, R.id.ll_part, "field 'mLlGroup'", LinearLayout.class);
    // The back button has no field on the activity; only its view is kept here so its listener can
    // be cleared.
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    viewHeaderLeftBtn = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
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
    // Because target is nulled at the end of unbind, this check is what makes a second call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvHeader = null;
    target.mTvLabel = null;
    target.mTvSubmit = null;
    target.mIvCard = null;
    target.mIvFront = null;
    target.mLlGroup = null;

    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewImage.setOnClickListener(null);
    viewImage = null;
    viewHeaderLeftBtn.setOnClickListener(null);
    viewHeaderLeftBtn = null;

    this.target = null;
  }
}
