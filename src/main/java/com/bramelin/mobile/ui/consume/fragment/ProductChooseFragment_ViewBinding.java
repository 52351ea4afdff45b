/*
 * Connects ProductChooseFragment to its inflated layout: the constructor finds each required view
 * by id, stores it in the fragment's field, and sends clicks on the two containers and the
 * improve-limit view to the fragment's onClick. unbind undoes all of this and may be called only
 * once.
 */
package com.bramelin.mobile.ui.consume.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class ProductChooseFragment_ViewBinding implements Unbinder {
  private ProductChooseFragment target;

  /**
   * Own references to the three clickable views, so unbind can remove their listeners after the
   * fragment's fields are set to null.
   */
  private View viewTvImproveLimit;
  private View viewRlT0Container;
  private View viewRlT1Container;

  @UiThread
  public ProductChooseFragment_ViewBinding(final ProductChooseFragment target, View source) {
    this.target = target;

    target.mRbT0 = Utils.findRequiredViewAsType(source, R.id.cb_settle_date_t0, "field 'mRbT0'", RadioButton.class);
    target.mRbT1 = Utils.findRequiredViewAsType(source, R.id.cb_settle_date_t1, "field 'mRbT1'", RadioButton.class);
    View view;
    // findRequiredView throws if the id is missing; the quoted text names the field and method in
    // that error message.
    view = Utils.findRequiredView(source, R.id.tv_improve_limit, "field 'mTvImproveLimit' and method 'onClick'");
    target.mTvImproveLimit = view;
    viewTvImproveLimit = view;
    // DebouncingOnClickListener ignores further clicks until a re-enable posted to the main thread
    // has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_settle_date_t0, "field 'mRlT0Container' and method 'onClick'");
    target.mRlT0Container = view;
    viewRlT0Container = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_settle_date_t1, "field 'mRlT1Container' and method 'onClick'");
    target.mRlT1Container = view;
    viewRlT1Container = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvT0SettleDate = Utils.findRequiredViewAsType(source, R.id.tv_settle_date_t0, "field 'mTvT0SettleDate'", TextView.class);
    target.mTvT1SettleDate = Utils.findRequiredViewAsType(source, R.id.tv_settle_date_t1, "field 'mTvT1SettleDate'", TextView.class);
    target.mTvSettleRemainT0 = Utils.findRequiredViewAsType(source, R.id.tv_settle_remain_t0, "field 'mTvSettleRemainT0'", TextView.class);
    target.mTvSettleRemainT1 = Utils.findRequiredViewAsType(source, R.id.tv_settle_remain_t1, "field 'mTvSettleRemainT1'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductChooseFragment target = this.target;
    // A second call throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRbT0 = null;
    target.mRbT1 = null;
    target.mTvImproveLimit = null;
    target.mRlT0Container = null;
    target.mRlT1Container = null;
    target.mTvT0SettleDate = null;
    target.mTvT1SettleDate = null;
    target.mTvSettleRemainT0 = null;
    target.mTvSettleRemainT1 = null;

    // Removing the listeners drops the anonymous classes' hold on the fragment.
    viewTvImproveLimit.setOnClickListener(null);
    viewTvImproveLimit = null;
    viewRlT0Container.setOnClickListener(null);
    viewRlT0Container = null;
    viewRlT1Container.setOnClickListener(null);
    viewRlT1Container = null;
  }
}
