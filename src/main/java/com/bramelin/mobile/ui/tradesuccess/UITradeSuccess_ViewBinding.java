/*
 * Binds the views of the trade-success layout into the fields of UITradeSuccess and sends clicks
 * on four of them to its onClick. The constructor looks up each required view in the source tree,
 * casts it where a typed field needs that, and keeps each clickable view so unbind can detach its
 * listener. unbind clears the target's fields and listeners and may run only once; a second call
 * throws IllegalStateException.
 */
package com.bramelin.mobile.ui.tradesuccess;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UITradeSuccess_ViewBinding implements Unbinder {
  private UITradeSuccess target;

  /**
   * Clickable views kept only so that unbind can remove their listeners.
   */
  private View view2131296358;

  private View view2131296961;

  private View view2131298047;

  private View view2131296348;

  @UiThread
  public UITradeSuccess_ViewBinding(UITradeSuccess target) {
    // Uses the window's decor view as the root, so the content layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UITradeSuccess_ViewBinding(final UITradeSuccess target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the description names the field and method
    // for that error.
    view = Utils.findRequiredView(source, R.id.btn_go_on, "field 'mBtnGo' and method 'onClick'");
    target.mBtnGo = Utils.castView(view, R.id.btn_go_on, "field 'mBtnGo'", Button.class);
    view2131296358 = view;
    // DebouncingOnClickListener forwards the click to onClick and suppresses rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'mTvAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_adv, "field 'mIvAdv' and method 'onClick'");
    target.mIvAdv = Utils.castView(view, R.id.iv_adv, "field 'mIvAdv'", ImageView.class);
    view2131296961 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvHeader'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_header_right_btn, "field 'mTvRight' and method 'onClick'");
    target.mTvRight = Utils.castView(view, R.id.tv_header_right_btn, "field 'mTvRight'", TextView.class);
    view2131298047 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvTradeTime = Utils.findRequiredViewAsType(source, R.id.tv_trade_time, "field 'mTvTradeTime'", TextView.class);
    // mLine and mTvLeft are declared as plain View, so no cast is needed.
    target.mLine = Utils.findRequiredView(source, R.id.v_header_line, "field 'mLine'");
    target.mTvLeft = Utils.findRequiredView(source, R.id.tv_header_left_btn, "field 'mTvLeft'");
    // btn_cancle has a click handler but no field, so only the view is kept for its listener.
    view = Utils.findRequiredView(source, R.id.btn_cancle, "method 'onClick'");
    view2131296348 = view;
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
    UITradeSuccess target = this.target;
    // target also serves as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnGo = null;
    target.mTvAmount = null;
    target.mIvAdv = null;
    target.mTvHeader = null;
    target.mTvRight = null;
    target.mTvTradeTime = null;
    target.mLine = null;
    target.mTvLeft = null;

    // Each listener is removed so the views no longer refer to the activity.
    view2131296358.setOnClickListener(null);
    view2131296358 = null;
    view2131296961.setOnClickListener(null);
    view2131296961 = null;
    view2131298047.setOnClickListener(null);
    view2131298047 = null;
    view2131296348.setOnClickListener(null);
    view2131296348 = null;
  }
}
