/*
 * Connects UIBindList to its layout: the constructor finds the required views under the given
 * root, assigns them to the activity's fields, and attaches debounced click listeners that forward
 * to the activity's onClick. unbind reverses this by clearing the fields and listeners, and a
 * second call throws because the target has already been set to null.
 */
package com.bramelin.mobile.activity.machines;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UIBindList_ViewBinding implements Unbinder {
  private UIBindList target;

  private View agentPhoneView;
  private View leftBtnView;

  @UiThread
  public UIBindList_ViewBinding(UIBindList activity) {
    // Uses the window's decor view as the search root, so the views may sit anywhere in the
    // activity's content.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public UIBindList_ViewBinding(final UIBindList target, View source) {
    this.target = target;
    View view;
    // The description string only feeds the error message raised when the view is absent from the
    // layout.
    view = Utils.findRequiredView(source, R.id.tv_agent_phone, "field 'mTvPhone' and method 'onClick'");
    target.mTvPhone = Utils.castView(view, R.id.tv_agent_phone, "field 'mTvPhone'", TextView.class);
    agentPhoneView = view;
    // The debouncing listener drops rapid repeat taps, so one click reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvNoticeInfo = Utils.findRequiredViewAsType(source, R.id.tv_notice_info, "field 'mTvNoticeInfo'", TextView.class);
    target.mRcListView = Utils.findRequiredViewAsType(source, R.id.rv_list_view, "field 'mRcListView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    leftBtnView = view;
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
    UIBindList target = this.target;
    // Clearing target first makes a second unbind fail fast instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPhone = null;
    target.mTvNoticeInfo = null;
    target.mRcListView = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous listener classes.
    agentPhoneView.setOnClickListener(null);
    agentPhoneView = null;
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
  }
}
