/*
 * Wires UIAddCard's annotated fields and click handlers to views under a given root. The
 * constructor looks up each required view by id, casts it to the field's type and stores it in the
 * activity. It installs debouncing click listeners that call UIAddCard.onClick for the complete
 * button and the header left button. unbind reverses this by clearing the fields and detaching the
 * listeners, and it may run only once.
 */
package com.bramelin.mobile.ui.consume_plan.addcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UIAddCard_ViewBinding implements Unbinder {
  private UIAddCard target;

  private View view2131298046;

  private View view2131296351;

  @UiThread
  public UIAddCard_ViewBinding(UIAddCard target) {
    // The window's decor view is the search root, so the activity's layout must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIAddCard_ViewBinding(final UIAddCard target, View source) {
    this.target = target;

    View view;
    target.mEtCardNo = Utils.findRequiredViewAsType(source, R.id.et_card_no, "field 'mEtCardNo'", EditText.class);
    target.mMoteHint = Utils.findRequiredViewAsType(source, R.id.rl_more_hint, "field 'mMoteHint'", RelativeLayout.class);
    target.mIvGray = Utils.findRequiredViewAsType(source, R.id.iv_gray, "field 'mIvGray'", ImageView.class);
    // One lookup serves both the mBtnComplete field and the click binding, so the button must
    // exist in the layout.
    view = Utils.findRequiredView(source, R.id.btn_complete, "field 'mBtnComplete' and method 'onClick'");
    target.mBtnComplete = Utils.castView(view, R.id.btn_complete, "field 'mBtnComplete'", Button.class);
    // The view is kept here so that unbind can detach its listener later.
    view2131296351 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    view2131298046 = view;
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
    UIAddCard target = this.target;
    // A second unbind call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references to the layout's views.
    target.mEtCardNo = null;
    target.mMoteHint = null;
    target.mIvGray = null;
    target.mBtnComplete = null;

    view2131296351.setOnClickListener(null);
    view2131296351 = null;
    view2131298046.setOnClickListener(null);
    view2131298046 = null;
  }
}
