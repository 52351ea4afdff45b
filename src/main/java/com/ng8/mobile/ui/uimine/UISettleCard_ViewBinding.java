/*
 * Wires UISettleCard's header buttons, list and layouts to the fields of the activity from an
 * inflated view. It routes clicks on both header buttons to target.onClick, wrapped in
 * DebouncingOnClickListener. unbind clears those fields and listeners and can run only once.
 */
package com.ng8.mobile.ui.uimine;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UISettleCard_ViewBinding<T extends UISettleCard> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener after the target's field has been nulled.
   */
  private View viewRightBtn;

  /**
   * The only reference to the left button, since the activity has no field for it.
   */
  private View viewLeftBtn;

  @UiThread
  public UISettleCard_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mLlSettleCard = Utils.findRequiredViewAsType(source, R.id.ll_settle_card, "field 'mLlSettleCard'", LinearLayout.class);
    target.mEmptyInfo = Utils.findRequiredViewAsType(source, R.id.ll_info_empty, "field 'mEmptyInfo'", LinearLayout.class);
    target.mErrorReason = Utils.findRequiredViewAsType(source, R.id.tv_err_reason, "field 'mErrorReason'", TextView.class);
    // This view is needed both as a field and as a click source, so it is looked up once as a View
    // and then cast.
    view = Utils.findRequiredView(source, R.id.iv_header_right_btn, "field 'mRightBtn' and method 'onClick'");
    target.mRightBtn = Utils.castView(view, R.id.iv_header_right_btn, "field 'mRightBtn'", ImageView.class);
    viewRightBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRvSettleCard = Utils.findRequiredViewAsType(source, R.id.rv_settle_card, "field 'mRvSettleCard'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    viewLeftBtn = view;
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
    // A second unbind throws, because target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLlSettleCard = null;
    target.mEmptyInfo = null;
    target.mErrorReason = null;
    target.mRightBtn = null;
    target.mRvSettleCard = null;

    // Clearing the listeners drops the inner classes' references to target, which they captured in
    // the constructor.
    viewRightBtn.setOnClickListener(null);
    viewRightBtn = null;
    viewLeftBtn.setOnClickListener(null);
    viewLeftBtn = null;

    this.target = null;
  }
}
