/*
 * Connects UICardInterceptFragment to its layout. The constructor looks up each required view by
 * id, casts it and stores it in the fragment's fields. It also gives the back-home view a
 * debouncing listener that forwards to the fragment's onClick. unbind reverses this and can run
 * only once per binding.
 */
package com.bramelin.mobile.ui.tradeauth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UICardInterceptFragment_ViewBinding implements Unbinder {
  private UICardInterceptFragment target;

  /**
   * Holds the back-home view so unbind can remove its listener.
   */
  private View view2131297856;

  @UiThread
  public UICardInterceptFragment_ViewBinding(final UICardInterceptFragment target, View source) {
    this.target = target;

    View view;
    target.mLlSettleFreeze = Utils.findRequiredViewAsType(source, R.id.ll_settle_freeze, "field 'mLlSettleFreeze'", LinearLayout.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_settle_freeze_empty, "field 'mLlEmpty'", LinearLayout.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.rv_settle_freeze, "field 'mRecycleView'", RecyclerView.class);
    target.mWarnContent = Utils.findRequiredViewAsType(source, R.id.tv_settle_freeze, "field 'mWarnContent'", TextView.class);
    target.mWarnContentTwo = Utils.findRequiredViewAsType(source, R.id.tv_settle_freeze_two, "field 'mWarnContentTwo'", TextView.class);
    target.mEmptyInfo = Utils.findRequiredViewAsType(source, R.id.empty_info, "field 'mEmptyInfo'", TextView.class);
    // Required lookups fail with the quoted field or method name if the id is absent from the
    // layout.
    view = Utils.findRequiredView(source, R.id.tv_back_home, "method 'onClick'");
    view2131297856 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UICardInterceptFragment target = this.target;
    // A second unbind on the same binding throws. onDestroyView stays safe because each
    // onCreateView creates a fresh binding for it to clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlSettleFreeze = null;
    target.mLlEmpty = null;
    target.mRecycleView = null;
    target.mWarnContent = null;
    target.mWarnContentTwo = null;
    target.mEmptyInfo = null;

    // The listener is removed so the detached view no longer calls into the fragment.
    view2131297856.setOnClickListener(null);
    view2131297856 = null;
  }
}
