/*
 * Binds the card-management activity's header add button, card list and empty-state text by ID.
 * Clicks on the button go to the activity's onClick through a debouncing listener. The
 * one-argument constructor uses the window's decor view as the search root. unbind clears the
 * fields and detaches the click listener; calling it twice throws.
 */
package com.ng8.mobile.ui.scavengingpayment.cardmanage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UICardManage_ViewBinding implements Unbinder {
  private UICardManage target;

  private View rightBtnView;

  @UiThread
  public UICardManage_ViewBinding(UICardManage activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public UICardManage_ViewBinding(final UICardManage target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_header_right_btn, "field 'mRightBtn' and method 'onClick'");
    target.mRightBtn = Utils.castView(view, R.id.tv_header_right_btn, "field 'mRightBtn'", TextView.class);
    // The button view is kept so that unbind can remove its click listener after the activity's
    // field has been cleared.
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.rv_card_manager, "field 'mRecycleView'", RecyclerView.class);
    target.mTvNoneList = Utils.findRequiredViewAsType(source, R.id.tv_none_list, "field 'mTvNoneList'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UICardManage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRightBtn = null;
    target.mRecycleView = null;
    target.mTvNoneList = null;

    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
  }
}
