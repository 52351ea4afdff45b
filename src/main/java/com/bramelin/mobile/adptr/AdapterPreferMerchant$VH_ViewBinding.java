/*
 * Binds the views of AdapterPreferMerchant.VH for ButterKnife. The constructor looks up each view
 * by id in the inflated row and stores it in the holder's fields. It also attaches click listeners
 * to the follow, favourite and load-more views, and each of these calls the holder's onClick. The
 * three clicked views are kept here as well, so that unbind can detach their listeners. unbind has
 * to come after the constructor and may run only once.
 */
package com.bramelin.mobile.adptr;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class AdapterPreferMerchant$VH_ViewBinding implements Unbinder {
  /**
   * The holder being bound. unbind sets this to null, and that is how a second unbind is detected.
   */
  private AdapterPreferMerchant.VH target;

  /**
   * The clicked views are held here so that unbind can clear their listeners.
   */
  private View mFollowClickView;
  private View mCollectClickView;
  /**
   * The load-more view has no field on the holder, so this reference is the only way unbind can
   * reach it.
   */
  private View mLoadMoreClickView;

  @UiThread
  public AdapterPreferMerchant$VH_ViewBinding(final AdapterPreferMerchant.VH target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the row layout, and the quoted field
    // name goes into the message. A layout change therefore fails at binding time rather than as a
    // later null.
    target.storeName = Utils.findRequiredViewAsType(source, R.id.tv_customer_store_name, "field 'storeName'", TextView.class);
    target.storeTag = Utils.findRequiredViewAsType(source, R.id.tv_customer_store_tag, "field 'storeTag'", TextView.class);
    target.storeAmount = Utils.findRequiredViewAsType(source, R.id.tv_customer_store_amount, "field 'storeAmount'", TextView.class);
    target.storeAddress = Utils.findRequiredViewAsType(source, R.id.tv_customer_store_address, "field 'storeAddress'", TextView.class);
    // The follow container is both a field and a click source. It is found once as a plain View,
    // then cast for the field and given a listener.
    view = Utils.findRequiredView(source, R.id.ll_follow, "field 'mFollow' and method 'onClick'");
    target.mFollow = Utils.castView(view, R.id.ll_follow, "field 'mFollow'", LinearLayout.class);
    mFollowClickView = view;
    // The debouncing listener drops repeated taps that arrive before the first tap has been
    // handled, so one quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_collect, "field 'mCollect' and method 'onClick'");
    target.mCollect = Utils.castView(view, R.id.ll_collect, "field 'mCollect'", LinearLayout.class);
    mCollectClickView = view;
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
    // Only the method is bound here. The view is looked up to attach its listener and is not
    // stored on the holder.
    view = Utils.findRequiredView(source, R.id.tv_load_more, "method 'onClick'");
    mLoadMoreClickView = view;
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
    AdapterPreferMerchant.VH target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // The listeners are removed so the views no longer call back into the released holder.
    mFollowClickView.setOnClickListener(null);
    mFollowClickView = null;
    mCollectClickView.setOnClickListener(null);
    mCollectClickView = null;
    mLoadMoreClickView.setOnClickListener(null);
    mLoadMoreClickView = null;
  }
}
