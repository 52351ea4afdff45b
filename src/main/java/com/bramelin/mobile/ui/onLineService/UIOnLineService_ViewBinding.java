/*
 * Binds the activity's grid and header image fields to views in its layout. It also routes clicks
 * from five views to the activity's onClick through debouncing listeners. unbind reverses all of
 * this and may be called only once.
 */
package com.bramelin.mobile.ui.onLineService;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UIOnLineService_ViewBinding implements Unbinder {
  private UIOnLineService target;

  /**
   * Each view that got a click listener is kept here so unbind can detach that listener later; the
   * field names stand as they are.
   */
  private View view2131297025;

  private View view2131296831;

  private View view2131297059;

  private View view2131297617;

  private View view2131297555;

  @UiThread
  public UIOnLineService_ViewBinding(UIOnLineService target) {
    // With no explicit root, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIOnLineService_ViewBinding(final UIOnLineService target, View source) {
    this.target = target;

    View view;
    target.mGvQuestion = Utils.findRequiredViewAsType(source, R.id.gv_question_classification, "field 'mGvQuestion'", GridView.class);
    // The header button is both a field and a click source, so it is looked up once, then cast for
    // the field and given a listener.
    view = Utils.findRequiredView(source, R.id.iv_header_right_btn, "field 'mIvRight' and method 'onClick'");
    target.mIvRight = Utils.castView(view, R.id.iv_header_right_btn, "field 'mIvRight'", ImageView.class);
    view2131297025 = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before forwarding to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_search_question, "method 'onClick'");
    view2131296831 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_new_customer_guide, "method 'onClick'");
    view2131297059 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_robot_service, "method 'onClick'");
    view2131297617 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_feedback, "method 'onClick'");
    view2131297555 = view;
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
    UIOnLineService target = this.target;
    // Clearing target first makes any second unbind call fail with this exception instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGvQuestion = null;
    target.mIvRight = null;

    // Removing the listeners stops the views from keeping references to the activity after
    // unbinding.
    view2131297025.setOnClickListener(null);
    view2131297025 = null;
    view2131296831.setOnClickListener(null);
    view2131296831 = null;
    view2131297059.setOnClickListener(null);
    view2131297059 = null;
    view2131297617.setOnClickListener(null);
    view2131297617 = null;
    view2131297555.setOnClickListener(null);
    view2131297555 = null;
  }
}
