/*
 * Binds the task activity's views and click handlers. The constructor looks up each required view
 * in the source view, stores it in the activity's field, and gives the six clickable views a
 * debouncing listener that forwards to the activity's onClick; the coupon link gets a listener but
 * no field. unbind reverses this and may run only once.
 */
package com.bramelin.mobile.ui.fission.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UIPersonTask_ViewBinding implements Unbinder {
  private UIPersonTask target;

  /**
   * Each clickable view is also kept in one of these fields so unbind can remove its listener.
   */
  private View view2131298029;

  private View view2131298191;

  private View view2131298037;

  private View view2131298190;

  private View view2131298187;

  private View view2131298324;

  @UiThread
  public UIPersonTask_ViewBinding(UIPersonTask target) {
    // With no source given, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIPersonTask_ViewBinding(final UIPersonTask target, View source) {
    this.target = target;

    View view;
    // The description string passed to each lookup names the field and method being bound.
    view = Utils.findRequiredView(source, R.id.tv_get_device, "field 'mTvGetDevice' and method 'onClick'");
    target.mTvGetDevice = view;
    view2131298029 = view;
    // Forwards the click to the activity's single onClick, which dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_see_video, "field 'mTvSeeVideo' and method 'onClick'");
    target.mTvSeeVideo = view;
    view2131298191 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_trans, "field 'mTvGoTrans' and method 'onClick'");
    target.mTvGoTrans = view;
    view2131298037 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_see_again, "field 'mTvSeeAgain' and method 'onClick'");
    target.mTvSeeAgain = view;
    view2131298187 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_watch_logistics, "field 'mTvWatch' and method 'onClick'");
    target.mTvWatch = view;
    view2131298324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mIvTask1 = Utils.findRequiredView(source, R.id.iv_task1, "field 'mIvTask1'");
    target.mIvTask2 = Utils.findRequiredView(source, R.id.iv_task2, "field 'mIvTask2'");
    target.mIvTask3 = Utils.findRequiredView(source, R.id.iv_task3, "field 'mIvTask3'");
    target.mIvTask4 = Utils.findRequiredView(source, R.id.iv_task4, "field 'mIvTask4'");
    target.mTvCounter = Utils.findRequiredViewAsType(source, R.id.tv_down_counter, "field 'mTvCounter'", TextView.class);
    // Bound for its click only; the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.tv_see_my_coupon, "method 'onClick'");
    view2131298190 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UIPersonTask target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view references before detaching listeners.
    target.mTvGetDevice = null;
    target.mTvSeeVideo = null;
    target.mTvGoTrans = null;
    target.mTvSeeAgain = null;
    target.mTvWatch = null;
    target.mIvTask1 = null;
    target.mIvTask2 = null;
    target.mIvTask3 = null;
    target.mIvTask4 = null;
    target.mTvCounter = null;

    // Removing each listener drops the anonymous listener that holds a reference to the activity.
    view2131298029.setOnClickListener(null);
    view2131298029 = null;
    view2131298191.setOnClickListener(null);
    view2131298191 = null;
    view2131298037.setOnClickListener(null);
    view2131298037 = null;
    view2131298190.setOnClickListener(null);
    view2131298190 = null;
    view2131298187.setOnClickListener(null);
    view2131298187 = null;
    view2131298324.setOnClickListener(null);
    view2131298324 = null;
  }
}
