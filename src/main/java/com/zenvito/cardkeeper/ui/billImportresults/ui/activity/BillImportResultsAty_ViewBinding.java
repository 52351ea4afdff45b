/*
 * Connects BillImportResultsAty to its inflated layout. The constructor finds each view by id in
 * source, casts it and writes it into the activity's package-visible fields. It also attaches
 * debouncing click listeners that call onClick for the header's right button and onViewClicked for
 * the two import layouts. The three clickable views are stored here so unbind can detach their
 * listeners; unbind then nulls every field and cannot run twice.
 */
package com.zenvito.cardkeeper.ui.billImportresults.ui.activity;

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

/**
 * The type parameter lets the same binding serve subclasses of the activity.
 */
public class BillImportResultsAty_ViewBinding<T extends BillImportResultsAty> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener from this view.
   */
  private View rightTextView;

  private View emailImportLayout;

  private View cardImportLayout;

  /**
   * Must run after the layout is inflated; a required id missing from source makes the lookup fail
   * here, not later.
   */
  @UiThread
  public BillImportResultsAty_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.ck_tv_header_title, "field 'mTitle'", TextView.class);
    target.mCkImportBillNumber = Utils.findRequiredViewAsType(source, R.id.ck_import_bill_number, "field 'mCkImportBillNumber'", TextView.class);
    target.mCkTvImportEmail = Utils.findRequiredViewAsType(source, R.id.ck_tv_import_email, "field 'mCkTvImportEmail'", TextView.class);
    target.mVLine = Utils.findRequiredView(source, R.id.ck_v_header_line, "field 'mVLine'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.ck_import_bills_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mHaveBillLinearLayout = Utils.findRequiredViewAsType(source, R.id.ck_have_bill_layout, "field 'mHaveBillLinearLayout'", LinearLayout.class);
    target.mNotHaveBillLinearLayout = Utils.findRequiredViewAsType(source, R.id.ck_not_have_bill_layout, "field 'mNotHaveBillLinearLayout'", LinearLayout.class);
    View view;
    // One lookup serves both the field and the listener; the description string names both for the
    // error message.
    view = Utils.findRequiredView(source, R.id.ck_tv_header_right_btn, "field 'mRightText' and method 'onClick'");
    // Casts the already-found view so a wrong widget type is reported with this field's name.
    target.mRightText = Utils.castView(view, R.id.ck_tv_header_right_btn, "field 'mRightText'", TextView.class);
    rightTextView = view;
    // The debouncing base class drops clicks that arrive in quick succession, so a fast double tap
    // triggers one navigation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mLeftBtn = Utils.findRequiredViewAsType(source, R.id.ck_tv_header_left_btn, "field 'mLeftBtn'", TextView.class);
    // No field is bound here, only the click method, so the view is kept just for unbind.
    view = Utils.findRequiredView(source, R.id.ck_email_import_layout, "method 'onViewClicked'");
    emailImportLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ck_card_import_layout, "method 'onViewClicked'");
    cardImportLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the "still bound" flag; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mCkImportBillNumber = null;
    target.mCkTvImportEmail = null;
    target.mVLine = null;
    target.mRecyclerView = null;
    target.mHaveBillLinearLayout = null;
    target.mNotHaveBillLinearLayout = null;
    target.mRightText = null;
    target.mLeftBtn = null;

    rightTextView.setOnClickListener(null);
    rightTextView = null;
    emailImportLayout.setOnClickListener(null);
    emailImportLayout = null;
    cardImportLayout.setOnClickListener(null);
    cardImportLayout = null;

    // Cleared last, so any later unbind hits the check above.
    this.target = null;
  }
}
