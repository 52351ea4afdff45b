/*
 * Connects ProductChooseFragment's annotated fields to views in an inflated layout and sends
 * clicks on four of them to the fragment's onClick. The constructor looks each view up by id, with
 * Utils failing when a view is missing or of the wrong type. It keeps the clickable views so that
 * unbind can detach their listeners. unbind clears every field it set, removes the listeners and
 * throws IllegalStateException if called a second time.
 */
package com.ng8.mobile.ui.consume.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class ProductChooseFragment_ViewBinding<T extends ProductChooseFragment> implements Unbinder {
  protected T target;

  /**
   * These hold the four clickable views looked up in the constructor, kept only so that unbind can
   * remove their listeners.
   */
  private View view2131298157;

  private View view2131298158;

  private View view2131298733;

  private View view2131298554;

  @UiThread
  public ProductChooseFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Required lookups: a missing id or a view of another type fails here, not later in the
    // fragment.
    target.mRbT0 = Utils.findRequiredViewAsType(source, R.id.cb_settle_date_t0, "field 'mRbT0'", RadioButton.class);
    target.mRbT1 = Utils.findRequiredViewAsType(source, R.id.cb_settle_date_t1, "field 'mRbT1'", RadioButton.class);
    // Found as a plain View because it fills both the field and the click hookup.
    // DebouncingOnClickListener passes each accepted tap to onClick.
    view = Utils.findRequiredView(source, R.id.tv_improve_limit, "field 'mTvImproveLimit' and method 'onClick'");
    target.mTvImproveLimit = view;
    view2131298733 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Both settle-date containers send their taps to the same onClick, which tells them apart by
    // id.
    view = Utils.findRequiredView(source, R.id.rl_settle_date_t0, "field 'mRlT0Container' and method 'onClick'");
    target.mRlT0Container = view;
    view2131298158 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_settle_date_t1, "field 'mRlT1Container' and method 'onClick'");
    target.mRlT1Container = view;
    view2131298157 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvT0SettleDate = Utils.findRequiredViewAsType(source, R.id.tv_settle_date_t0, "field 'mTvT0SettleDate'", TextView.class);
    target.mTvT1SettleDate = Utils.findRequiredViewAsType(source, R.id.tv_settle_date_t1, "field 'mTvT1SettleDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_choose_settle_card, "field 'mChooseSettleCard' and method 'onClick'");
    // Looked up as a View first for the listener, then cast to TextView for the field.
    target.mChooseSettleCard = Utils.castView(view, R.id.tv_choose_settle_card, "field 'mChooseSettleCard'", TextView.class);
    view2131298554 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvSettleRemainT0 = Utils.findRequiredViewAsType(source, R.id.tv_settle_remain_t0, "field 'mTvSettleRemainT0'", TextView.class);
    target.mTvSettleRemainT1 = Utils.findRequiredViewAsType(source, R.id.tv_settle_remain_t1, "field 'mTvSettleRemainT1'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A target that has already been cleared means unbind ran before.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRbT0 = null;
    target.mRbT1 = null;
    target.mTvImproveLimit = null;
    target.mRlT0Container = null;
    target.mRlT1Container = null;
    target.mTvT0SettleDate = null;
    target.mTvT1SettleDate = null;
    target.mChooseSettleCard = null;
    target.mTvSettleRemainT0 = null;
    target.mTvSettleRemainT1 = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the fragment.
    view2131298733.setOnClickListener(null);
    view2131298733 = null;
    view2131298158.setOnClickListener(null);
    view2131298158 = null;
    view2131298157.setOnClickListener(null);
    view2131298157 = null;
    view2131298554.setOnClickListener(null);
    view2131298554 = null;

    // Clearing the target last makes a repeated unbind fail the check above.
    this.target = null;
  }
}
