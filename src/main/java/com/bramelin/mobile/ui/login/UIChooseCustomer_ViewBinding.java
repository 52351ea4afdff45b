/*
 * ButterKnife view binding for UIChooseCustomer. The constructor looks up the customer
 * RecyclerView and the header back button in the given view, which is the window's decor view by
 * default. It routes the button's clicks through a DebouncingOnClickListener to target.onClick.
 * unbind removes the click listener and clears the references, and a second call throws
 * IllegalStateException.
 */
package com.bramelin.mobile.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UIChooseCustomer_ViewBinding implements Unbinder {
  private UIChooseCustomer target;

  /**
   * Holds the bound button so unbind can remove its click listener.
   */
  private View view2131298046;

  @UiThread
  public UIChooseCustomer_ViewBinding(UIChooseCustomer target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIChooseCustomer_ViewBinding(final UIChooseCustomer target, View source) {
    this.target = target;

    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_customer_list, "field 'mRvList'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    view2131298046 = view;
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
    UIChooseCustomer target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvList = null;

    view2131298046.setOnClickListener(null);
    view2131298046 = null;
  }
}
