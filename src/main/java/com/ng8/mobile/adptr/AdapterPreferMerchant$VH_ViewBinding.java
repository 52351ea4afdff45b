/*
 * Binds the views of one AdapterPreferMerchant row into its VH. Required lookups fill thirteen
 * view fields, and a missing id makes them throw. Three clickable views (follow, collect and load
 * more) forward taps to VH.onClick through debouncing listeners. unbind clears the fields and
 * removes the three listeners, and it may be called only once.
 */
package com.ng8.mobile.adptr;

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

public class AdapterPreferMerchant$VH_ViewBinding<T extends AdapterPreferMerchant.VH> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are kept so unbind can remove their listeners. Load more has no VH
   * field, so this is its only reference.
   */
  private View followView;

  private View collectView;

  private View loadMoreView;

  @UiThread
  public AdapterPreferMerchant$VH_ViewBinding(final T target, View source) {
    this.target = target;

    target.storeName = Utils.findRequiredViewAsType(source, R.id.tv_customer_store_name, "field 'storeName'", TextView.class);
    target.storeTag = Utils.findRequiredViewAsType(source, R.id.tv_customer_store_tag, "field 'storeTag'", TextView.class);
    target.storeAmount = Utils.findRequiredViewAsType(source, R.id.tv_customer_store_amount, "field 'storeAmount'", TextView.class);
    target.storeAddress = Utils.findRequiredViewAsType(source, R.id.tv_customer_store_address, "field 'storeAddress'", TextView.class);
    View view;
    // ll_follow is both a field and a click target, so it is looked up once as a plain View and
    // then cast, and that same view gets the listener.
    view = Utils.findRequiredView(source, R.id.ll_follow, "field 'mFollow' and method 'onClick'");
    target.mFollow = Utils.castView(view, R.id.ll_follow, "field 'mFollow'", LinearLayout.class);
    followView = view;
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
    target.mRlMore = Utils.findRequiredView(source, R.id.rl_more, "field 'mRlMore'");
    target.mRlContent = Utils.findRequiredView(source, R.id.rl_content, "field 'mRlContent'");
    // tv_load_more is only a click target; no field is set for it.
    view = Utils.findRequiredView(source, R.id.tv_load_more, "method 'onClick'");
    loadMoreView = view;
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
    // A second call throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.storeName = null;
    target.storeTag = null;
    target.storeAmount = null;
    target.storeAddress = null;
    target.mFollow = null;
    target.mCollect = null;
    target.imgFollow = null;
    target.imgCollect = null;
    target.tvFollow = null;
    target.tvCollect = null;
    target.mTvServiceFee = null;
    target.mRlMore = null;
    target.mRlContent = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the holder.
    followView.setOnClickListener(null);
    followView = null;
    collectView.setOnClickListener(null);
    collectView = null;
    loadMoreView.setOnClickListener(null);
    loadMoreView = null;

    this.target = null;
  }
}
