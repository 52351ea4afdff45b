/*
 * Wires the views of a RepayRecordAdapter row holder. The constructor looks up each required child
 * view by id, stores it in the holder's field, and hooks a debounced click on the row container to
 * the holder's onClick. unbind reverses this: it nulls every bound field, detaches the click
 * listener and drops the target, so it can run only once per binding.
 */
package com.zenvito.cardkeeper.ui.carddetail.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvito.cardkeeper.R;
import com.zenvito.widget.DropdownView;

public class RepayRecordAdapter$ViewHolder_ViewBinding<T extends RepayRecordAdapter.ViewHolder> implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener installed on the row container.
   */
  private View listItemView;

  @UiThread
  public RepayRecordAdapter$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup is required: findRequiredViewAsType fails when the id is absent from the source
    // view or has another type, and the quoted field name goes into the error message.
    target.mDvDrop = Utils.findRequiredViewAsType(source, R.id.ck_dv_view, "field 'mDvDrop'", DropdownView.class);
    target.mMonth = Utils.findRequiredViewAsType(source, R.id.ck_tv_month, "field 'mMonth'", TextView.class);
    target.mYear = Utils.findRequiredViewAsType(source, R.id.ck_tv_year, "field 'mYear'", TextView.class);
    target.mDuration = Utils.findRequiredViewAsType(source, R.id.ck_tv_time_duration, "field 'mDuration'", TextView.class);
    target.mAmount = Utils.findRequiredViewAsType(source, R.id.ck_tv_amount, "field 'mAmount'", TextView.class);
    target.mNowRepay = Utils.findRequiredViewAsType(source, R.id.ck_tv_now_repay, "field 'mNowRepay'", TextView.class);
    target.mNullDataLayout = Utils.findRequiredViewAsType(source, R.id.ck_ll_repay_null_data_layout, "field 'mNullDataLayout'", LinearLayout.class);
    target.mDetailsLayout = Utils.findRequiredViewAsType(source, R.id.ck_ll_repay_details_layout, "field 'mDetailsLayout'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.ck_list_item_repay_record_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    // mTvPayAll is a plain View, so this lookup checks presence only, not type.
    target.mTvPayAll = Utils.findRequiredView(source, R.id.ck_tv_pay_all, "field 'mTvPayAll'");
    View view;
    view = Utils.findRequiredView(source, R.id.ck_rl_list_item, "method 'onClick'");
    listItemView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession before forwarding one
    // to doClick.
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
    // A second unbind fails loudly here rather than nulling fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mDvDrop = null;
    target.mMonth = null;
    target.mYear = null;
    target.mDuration = null;
    target.mAmount = null;
    target.mNowRepay = null;
    target.mNullDataLayout = null;
    target.mDetailsLayout = null;
    target.mRecyclerView = null;
    target.mTvPayAll = null;

    // The listener is cleared before the reference is dropped, so the row view no longer holds the
    // anonymous listener that captures target.
    listItemView.setOnClickListener(null);
    listItemView = null;

    this.target = null;
  }
}
