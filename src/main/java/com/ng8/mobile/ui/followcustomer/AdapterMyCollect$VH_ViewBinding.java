/*
 * Binds one AdapterMyCollect.VH to the views of a single inflated row and later releases them. The
 * constructor looks up each view by id in the row's root, stores it in the holder's matching
 * field, and gives the follow and collect containers debounced click listeners that both call the
 * holder's single onClick. unbind reverses all of this and may run only once per binding.
 */
package com.ng8.mobile.ui.followcustomer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class AdapterMyCollect$VH_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null, so a second unbind call is detected and fails.
   */
  private AdapterMyCollect.VH target;

  /**
   * Kept only so unbind can detach the follow container's click listener.
   */
  private View followView;

  /**
   * Kept only so unbind can detach the collect container's click listener.
   */
  private View collectView;

  @UiThread
  public AdapterMyCollect$VH_ViewBinding(final AdapterMyCollect.VH target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the row or the view has another
    // type; the quoted text names the field in that error.
    target.storeName = Utils.findRequiredViewAsType(source, R.id.tv_customer_store_name, "field 'storeName'", TextView.class);
    target.storeTag = Utils.findRequiredViewAsType(source, R.id.tv_customer_store_tag, "field 'storeTag'", TextView.class);
    target.storeAmount = Utils.findRequiredViewAsType(source, R.id.tv_customer_store_amount, "field 'storeAmount'", TextView.class);
    target.storeAddress = Utils.findRequiredViewAsType(source, R.id.tv_customer_store_address, "field 'storeAddress'", TextView.class);
    target.storeState = Utils.findRequiredViewAsType(source, R.id.tv_customer_store_state, "field 'storeState'", TextView.class);
    // Fetched as a plain View first because it is both stored in a field and used as a click
    // source; castView then checks that it is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_follow, "field 'mFollow' and method 'onClick'");
    target.mFollow = Utils.castView(view, R.id.ll_follow, "field 'mFollow'", LinearLayout.class);
    followView = view;
    // The debouncing listener drops rapid repeat taps, so one quick double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_collect, "field 'mCollect' and method 'onClick'");
    target.mCollect = Utils.castView(view, R.id.ll_collect, "field 'mCollect'", LinearLayout.class);
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgFollow = Utils.findRequiredViewAsType(source, R.id.iv_follow, "field 'imgFollow'", ImageView.class);
    target.imgCollect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'imgCollect'", ImageView.class);
    target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    target.tvCollect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'tvCollect'", TextView.class);
    target.mTvServiceFee = Utils.findRequiredViewAsType(source, R.id.tv_service_fee, "field 'mTvServiceFee'", TextView.class);
    target.mIvServiceFee = Utils.findRequiredViewAsType(source, R.id.iv_service_fee, "field 'mIvServiceFee'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterMyCollect.VH target = this.target;
    // Reading target into a local first lets the null check and the clearing below work on the
    // same holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.storeName = null;
    target.storeTag = null;
    target.storeAmount = null;
    target.storeAddress = null;
    target.storeState = null;
    target.mFollow = null;
    target.mCollect = null;
    target.imgFollow = null;
    target.imgCollect = null;
    target.tvFollow = null;
    target.tvCollect = null;
    target.mTvServiceFee = null;
    target.mIvServiceFee = null;

    // Removing the listeners drops the anonymous classes' reference to the holder.
    followView.setOnClickListener(null);
    followView = null;
    collectView.setOnClickListener(null);
    collectView = null;
  }
}
