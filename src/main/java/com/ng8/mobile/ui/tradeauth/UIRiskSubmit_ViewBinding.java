/*
 * Connects UIRiskSubmit's annotated fields and its click handler to views in a layout. The
 * constructor looks up each id as a required view and routes clicks on submit and on the header's
 * left button to onClick. unbind reverses this and may run once.
 */
package com.ng8.mobile.ui.tradeauth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIRiskSubmit_ViewBinding<T extends UIRiskSubmit> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the submit view's listener; headerLeftView plays the same role for
   * the left button, which has no field.
   */
  private View submitView;

  private View headerLeftView;

  @UiThread
  public UIRiskSubmit_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRvImages = Utils.findRequiredViewAsType(source, R.id.rv_image_container, "field 'mRvImages'", RecyclerView.class);
    target.mVLine = Utils.findRequiredView(source, R.id.v_header_line, "field 'mVLine'");
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvHeader'", TextView.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.label, "field 'mTvTips'", TextView.class);
    // One view fills mTvSubmit and also gets a listener, so the lookup text names both the field
    // and the method.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'onClick'");
    target.mTvSubmit = view;
    submitView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, on top of the
    // isSending guard in onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    T target = this.target;
    // A second unbind fails here rather than touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvImages = null;
    target.mVLine = null;
    target.mTvContent = null;
    target.mTvHeader = null;
    target.mTvTips = null;
    target.mTvSubmit = null;

    submitView.setOnClickListener(null);
    submitView = null;
    headerLeftView.setOnClickListener(null);
    headerLeftView = null;

    this.target = null;
  }
}
