/*
 * Binds a UIBindList's phone label, notice label and RecyclerView from a root view, and routes
 * clicks on the phone label and header left button to the target's onClick. unbind clears those
 * fields and listeners, and may run only once per binding.
 */
package com.ng8.mobile.activity.machines;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIBindList_ViewBinding<T extends UIBindList> implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind call is detected.
   */
  protected T target;

  private View tvAgentPhoneView;
  private View tvHeaderLeftBtnView;

  @UiThread
  public UIBindList_ViewBinding(final T target, View source) {
    this.target = target;

    // Throws if source lacks this view; the description string names the field and method in that
    // error.
    View tvAgentPhone = Utils.findRequiredView(source, R.id.tv_agent_phone, "field 'mTvPhone' and method 'onClick'");
    target.mTvPhone = Utils.castView(tvAgentPhone, R.id.tv_agent_phone, "field 'mTvPhone'", TextView.class);
    tvAgentPhoneView = tvAgentPhone;
    // The debouncing listener collapses rapid repeated taps into one onClick call.
    tvAgentPhone.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvNoticeInfo = Utils.findRequiredViewAsType(source, R.id.tv_notice_info, "field 'mTvNoticeInfo'", TextView.class);
    target.mRcListView = Utils.findRequiredViewAsType(source, R.id.rv_list_view, "field 'mRcListView'", RecyclerView.class);

    View tvHeaderLeftBtn = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    tvHeaderLeftBtnView = tvHeaderLeftBtn;
    tvHeaderLeftBtn.setOnClickListener(new DebouncingOnClickListener() {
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvPhone = null;
    target.mTvNoticeInfo = null;
    target.mRcListView = null;

    // Removing listeners stops these views holding the anonymous listeners, which reference
    // target.
    tvAgentPhoneView.setOnClickListener(null);
    tvAgentPhoneView = null;
    tvHeaderLeftBtnView.setOnClickListener(null);
    tvHeaderLeftBtnView = null;

    this.target = null;
  }
}
