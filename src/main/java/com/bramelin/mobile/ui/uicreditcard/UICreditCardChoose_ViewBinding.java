/*
 * Binds the views of a UICreditCardChoose screen to its fields, routes clicks on four of them to
 * the screen's onClick, and undoes both on unbind. The constructor looks each view up by id in a
 * source view and assigns it to the target's field. For clickable views it also keeps a reference
 * and attaches a debouncing listener. unbind clears the fields, detaches those listeners, and may
 * run only once.
 */
package com.bramelin.mobile.ui.uicreditcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UICreditCardChoose_ViewBinding implements Unbinder {
  private UICreditCardChoose target;

  private View view2131297821;

  private View view2131297025;

  private View view2131298046;

  private View view2131297466;

  @UiThread
  public UICreditCardChoose_ViewBinding(UICreditCardChoose target) {
    // Uses the activity window's decor view as the source, so views are found anywhere on the
    // screen.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UICreditCardChoose_ViewBinding(final UICreditCardChoose target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field when the id is absent, instead of
    // leaving the field null.
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "field 'mHeaderLeftBtn' and method 'onClick'");
    target.mHeaderLeftBtn = Utils.castView(view, R.id.tv_header_left_btn, "field 'mHeaderLeftBtn'", TextView.class);
    // Kept so unbind can remove this listener later.
    view2131298046 = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself, so rapid taps
    // reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four clickable views share target.onClick, which must tell them apart by the passed
        // view.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_header_right_btn, "field 'mHeaderRightBtn' and method 'onClick'");
    target.mHeaderRightBtn = Utils.castView(view, R.id.iv_header_right_btn, "field 'mHeaderRightBtn'", ImageView.class);
    view2131297025 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title and list get fields but no listener, so no reference to them is kept here.
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mHeaderTitle'", TextView.class);
    target.mCreditList = Utils.findRequiredViewAsType(source, R.id.rv_credit_list, "field 'mCreditList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rLOnLineAppCard, "field 'rLOnLineAppCard' and method 'onClick'");
    target.rLOnLineAppCard = Utils.castView(view, R.id.rLOnLineAppCard, "field 'rLOnLineAppCard'", RelativeLayout.class);
    view2131297466 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvQueryBankList, "field 'tvQueryBankList' and method 'onClick'");
    target.tvQueryBankList = Utils.castView(view, R.id.tvQueryBankList, "field 'tvQueryBankList'", TextView.class);
    view2131297821 = view;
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
    UICreditCardChoose target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderLeftBtn = null;
    target.mHeaderRightBtn = null;
    target.mHeaderTitle = null;
    target.mCreditList = null;
    target.rLOnLineAppCard = null;
    target.tvQueryBankList = null;

    // Detaching the listeners drops the anonymous classes' reference to the target.
    view2131298046.setOnClickListener(null);
    view2131298046 = null;
    view2131297025.setOnClickListener(null);
    view2131297025 = null;
    view2131297466.setOnClickListener(null);
    view2131297466 = null;
    view2131297821.setOnClickListener(null);
    view2131297821 = null;
  }
}
