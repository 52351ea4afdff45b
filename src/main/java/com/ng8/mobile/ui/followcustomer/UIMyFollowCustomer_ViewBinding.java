/*
 * Binds the views of a follow-customer screen to fields of a UIMyFollowCustomer target and routes
 * clicks from six views to the target's single onClick method. The constructor must run once with
 * the inflated root view, before the target reads any bound field. It looks up every required id,
 * stores views in the target's fields, and keeps each clicked view in a private field. unbind
 * later clears the target's fields and listeners through those private fields, and it may run only
 * once.
 */
package com.ng8.mobile.ui.followcustomer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIMyFollowCustomer_ViewBinding<T extends UIMyFollowCustomer> implements Unbinder {
  /**
   * Held until unbind sets it to null, so a null value means the bindings are already cleared.
   */
  protected T target;

  /**
   * This and the five fields below keep the views that got click listeners, so unbind can detach
   * them without another lookup.
   */
  private View viewCurrentCity;

  private View viewCollectImg;

  private View viewChangeLocate;

  private View viewCancelFollow;

  private View viewHeaderLeft;

  private View viewStartSearch;

  @UiThread
  public UIMyFollowCustomer_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mLlSettleCard = Utils.findRequiredViewAsType(source, R.id.ll_industyr_category, "field 'mLlSettleCard'", LinearLayout.class);
    target.mGrayDot = Utils.findRequiredViewAsType(source, R.id.ll_gray_dot, "field 'mGrayDot'", LinearLayout.class);
    // Looked up and cast in two steps because the same view is needed both as a typed field and as
    // the holder of a click listener.
    view = Utils.findRequiredView(source, R.id.current_city, "field 'mCurrentCity' and method 'onClick'");
    target.mCurrentCity = Utils.castView(view, R.id.current_city, "field 'mCurrentCity'", TextView.class);
    viewCurrentCity = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's frame ends.
    // All six listeners forward to the same target.onClick, so the target has to tell the views
    // apart by v.getId().
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRedDot = Utils.findRequiredViewAsType(source, R.id.iv_red, "field 'mRedDot'", ImageView.class);
    target.mRlDot = Utils.findRequiredViewAsType(source, R.id.rl_dot, "field 'mRlDot'", RelativeLayout.class);
    target.mVpIndustryCategory = Utils.findRequiredViewAsType(source, R.id.vp_industry_category, "field 'mVpIndustryCategory'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_header_right_btn, "field 'mCollectImg' and method 'onClick'");
    target.mCollectImg = Utils.castView(view, R.id.iv_header_right_btn, "field 'mCollectImg'", ImageView.class);
    viewCollectImg = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mNameInput = Utils.findRequiredViewAsType(source, R.id.et_enter_customer_name, "field 'mNameInput'", EditText.class);
    target.mFollowNothing = Utils.findRequiredViewAsType(source, R.id.rl_follow_nothing, "field 'mFollowNothing'", LinearLayout.class);
    target.mFollowCustomer = Utils.findRequiredViewAsType(source, R.id.ll_follow_customer, "field 'mFollowCustomer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_change_locate, "field 'mChangeLocate' and method 'onClick'");
    target.mChangeLocate = Utils.castView(view, R.id.rl_change_locate, "field 'mChangeLocate'", RelativeLayout.class);
    viewChangeLocate = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_store_name, "field 'mCustomerName'", TextView.class);
    target.mCustomerTag = Utils.findRequiredViewAsType(source, R.id.tv_customer_store_tag, "field 'mCustomerTag'", TextView.class);
    target.mCustomerAmount = Utils.findRequiredViewAsType(source, R.id.tv_customer_store_amount, "field 'mCustomerAmount'", TextView.class);
    target.mCustomerAddress = Utils.findRequiredViewAsType(source, R.id.tv_customer_store_address, "field 'mCustomerAddress'", TextView.class);
    target.mCustomerState = Utils.findRequiredViewAsType(source, R.id.tv_customer_store_state, "field 'mCustomerState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancle_follow_btn, "field 'mCancleBtn' and method 'onClick'");
    target.mCancleBtn = Utils.castView(view, R.id.tv_cancle_follow_btn, "field 'mCancleBtn'", Button.class);
    viewCancelFollow = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLlServiceFee = Utils.findRequiredViewAsType(source, R.id.ll_serivice_fee, "field 'mLlServiceFee'", LinearLayout.class);
    target.mTvServiceFee = Utils.findRequiredViewAsType(source, R.id.tv_service_fee, "field 'mTvServiceFee'", TextView.class);
    // This view and the search view below get only a listener and no field on the target, so the
    // private field is their only reference.
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    viewHeaderLeft = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start_search, "method 'onClick'");
    viewStartSearch = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLlSettleCard = null;
    target.mGrayDot = null;
    target.mCurrentCity = null;
    target.mRedDot = null;
    target.mRlDot = null;
    target.mVpIndustryCategory = null;
    target.mCollectImg = null;
    target.mNameInput = null;
    target.mFollowNothing = null;
    target.mFollowCustomer = null;
    target.mChangeLocate = null;
    target.mCustomerName = null;
    target.mCustomerTag = null;
    target.mCustomerAmount = null;
    target.mCustomerAddress = null;
    target.mCustomerState = null;
    target.mCancleBtn = null;
    target.mLlServiceFee = null;
    target.mTvServiceFee = null;

    // Each anonymous listener captures the final target, so removing it breaks the link from these
    // views back to the target.
    viewCurrentCity.setOnClickListener(null);
    viewCurrentCity = null;
    viewCollectImg.setOnClickListener(null);
    viewCollectImg = null;
    viewChangeLocate.setOnClickListener(null);
    viewChangeLocate = null;
    viewCancelFollow.setOnClickListener(null);
    viewCancelFollow = null;
    viewHeaderLeft.setOnClickListener(null);
    viewHeaderLeft = null;
    viewStartSearch.setOnClickListener(null);
    viewStartSearch = null;

    this.target = null;
  }
}
