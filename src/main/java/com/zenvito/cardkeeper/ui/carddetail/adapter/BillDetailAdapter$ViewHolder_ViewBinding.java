/*
 * Connects a BillDetailAdapter.ViewHolder to the views of its row layout and later detaches them.
 * The constructor looks up each required view by id, casts it and stores it in the matching holder
 * field, then sets a click listener on the row container that forwards to the holder's onClick.
 * unbind undoes this: it clears every field, removes the listener and drops the holder, so it can
 * run only once per binding.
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

public class BillDetailAdapter$ViewHolder_ViewBinding<T extends BillDetailAdapter.ViewHolder> implements Unbinder {
  /**
   * Holder being filled; it becomes null once unbind has run, which is how a second unbind is
   * detected.
   */
  protected T target;

  /**
   * Row container, kept so that unbind can detach the click listener it was given.
   */
  private View rowView;

  @UiThread
  public BillDetailAdapter$ViewHolder_ViewBinding(final T target, View view) {
    this.target = target;

    // Each lookup throws, naming the field from the quoted text, if the id is absent from the
    // layout or the view has another type, so a layout change fails at bind time instead of
    // leaving a null field.
    target.mDvDrop = Utils.findRequiredViewAsType(view, R.id.ck_dv_view, "field 'mDvDrop'", DropdownView.class);
    target.mMonth = Utils.findRequiredViewAsType(view, R.id.ck_tv_month, "field 'mMonth'", TextView.class);
    target.mYear = Utils.findRequiredViewAsType(view, R.id.ck_tv_year, "field 'mYear'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(view, R.id.ck_tv_amount, "field 'amount'", TextView.class);
    target.mDuration = Utils.findRequiredViewAsType(view, R.id.ck_tv_time_duration, "field 'mDuration'", TextView.class);
    target.billZdr = Utils.findRequiredViewAsType(view, R.id.ck_tv_bill_detailed_zdr, "field 'billZdr'", TextView.class);
    target.billHkr = Utils.findRequiredViewAsType(view, R.id.ck_tv_bill_detailed_hkr, "field 'billHkr'", TextView.class);
    target.billZdzq = Utils.findRequiredViewAsType(view, R.id.ck_tv_bill_detailed_zdzq, "field 'billZdzq'", TextView.class);
    target.importBill = Utils.findRequiredViewAsType(view, R.id.ck_tv_import_bill, "field 'importBill'", TextView.class);
    target.importBillItem = Utils.findRequiredViewAsType(view, R.id.ck_tv_import_bill_item, "field 'importBillItem'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.ck_bill_detail_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mOpenLayout = Utils.findRequiredViewAsType(view, R.id.ck_open_details_layout, "field 'mOpenLayout'", LinearLayout.class);
    target.mWczd = Utils.findRequiredViewAsType(view, R.id.ck_tv_wczd, "field 'mWczd'", TextView.class);
    target.mChuZhang = Utils.findRequiredViewAsType(view, R.id.ck_tv_bill_detaill_chuzhang, "field 'mChuZhang'", TextView.class);
    target.mNullDataLayout = Utils.findRequiredViewAsType(view, R.id.ck_ll_null_data_layout, "field 'mNullDataLayout'", LinearLayout.class);
    target.rightDatalayout = Utils.findRequiredViewAsType(view, R.id.ck_ll_bill_right_data_layout, "field 'rightDatalayout'", LinearLayout.class);
    target.repayAll = Utils.findRequiredViewAsType(view, R.id.ck_tv_pay_all, "field 'repayAll'", TextView.class);
    // Looked up as a plain View because only its click is needed; the quoted text names the bound
    // method for the failure message.
    rowView = Utils.findRequiredView(view, R.id.ck_rl_list_item, "method 'onClick'");
    // Debounced so that quick repeated taps do not each reach the holder's onClick; the clicked
    // view is passed on so that onClick can switch on its id.
    rowView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so that the already-cleared check and the clearing below use one value.
    T target = this.target;
    // A second unbind on the same binding throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field releases the holder's hold on the view tree; holder code that runs after
    // this sees null views.
    target.mDvDrop = null;
    target.mMonth = null;
    target.mYear = null;
    target.amount = null;
    target.mDuration = null;
    target.billZdr = null;
    target.billHkr = null;
    target.billZdzq = null;
    target.importBill = null;
    target.importBillItem = null;
    target.mRecyclerView = null;
    target.mOpenLayout = null;
    target.mWczd = null;
    target.mChuZhang = null;
    target.mNullDataLayout = null;
    target.rightDatalayout = null;
    target.repayAll = null;

    // The listener is removed before the reference is dropped, so the row view no longer calls
    // back into the holder.
    rowView.setOnClickListener(null);
    rowView = null;

    this.target = null;
  }
}
