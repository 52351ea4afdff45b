/*
 * Connects AuthenticateBankActivity's annotated view fields and its onClick handler to the views
 * of its layout, and undoes that on unbind. The one-argument constructor searches the activity
 * window's decor view; the two-argument one looks up each id under the given root and throws if a
 * required view is missing or has the wrong type. The add-card and back buttons are kept in fields
 * so unbind can remove their listeners. Both send clicks to the activity's onClick through a
 * debouncing listener that ignores a repeat click arriving before the previous one has been
 * handled.
 */
package com.bramelin.mobile.ui.riskcontrol;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class AuthenticateBankActivity_ViewBinding implements Unbinder {
  private AuthenticateBankActivity target;

  private View addDealBankView;
  private View headerLeftView;

  @UiThread
  public AuthenticateBankActivity_ViewBinding(AuthenticateBankActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthenticateBankActivity_ViewBinding(final AuthenticateBankActivity target, View source) {
    this.target = target;

    View view;
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mHeaderTitle'", TextView.class);
    target.mNotMsg = Utils.findRequiredViewAsType(source, R.id.tv_authenrticate_not_msg, "field 'mNotMsg'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list_view, "field 'mRecyclerView'", RecyclerView.class);
    // The add-card button is both a field and a click target, so it is found once and then cast
    // instead of being looked up twice.
    view = Utils.findRequiredView(source, R.id.btn_add_deal_bank, "field 'mAddDealBank' and method 'onClick'");
    target.mAddDealBank = Utils.castView(view, R.id.btn_add_deal_bank, "field 'mAddDealBank'", RelativeLayout.class);
    addDealBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.dataLayout = Utils.findRequiredViewAsType(source, R.id.ll_have_data_ui, "field 'dataLayout'", LinearLayout.class);
    target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_list_view, "field 'mPtrFrame'", PtrClassicFrameLayout.class);

    // The back button has no field in the activity; only its click is bound, and the view is kept
    // in headerLeftView for unbind.
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    headerLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    AuthenticateBankActivity target = this.target;
    // A second unbind throws, because the first one set target to null to mark the bindings as
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderTitle = null;
    target.mNotMsg = null;
    target.mRecyclerView = null;
    target.mAddDealBank = null;
    target.dataLayout = null;
    target.mPtrFrame = null;

    // Removing the listeners drops their references to the activity held through the final target.
    addDealBankView.setOnClickListener(null);
    addDealBankView = null;
    headerLeftView.setOnClickListener(null);
    headerLeftView = null;
  }
}
