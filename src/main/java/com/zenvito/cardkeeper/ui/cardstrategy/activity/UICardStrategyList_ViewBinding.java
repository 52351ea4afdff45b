/*
 * Connects UICardStrategyList's annotated fields and click handler to views in a layout, and
 * undoes the connection in unbind. The constructor looks up each required view by id, assigns it
 * to the target, and wires the header's left button to target.onClick. unbind nulls those fields,
 * detaches the listener and drops the target, so a second call throws.
 */
package com.zenvito.cardkeeper.ui.cardstrategy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvito.cardkeeper.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class UICardStrategyList_ViewBinding<T extends UICardStrategyList>
  implements Unbinder
{
  protected T target;
  private View headerLeftBtnView;
  
  @UiThread
  public UICardStrategyList_ViewBinding(final T target, View source)
  {
    this.target = target;
    // Fails if the id is missing or the view has another type; the quoted description names the
    // field in that error.
    target.mCreditGuides = Utils.findRequiredViewAsType(source, R.id.ck_ll_credit_guides, "field 'mCreditGuides'", LinearLayout.class);
    target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.ck_ptr_card_strategy, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.ck_tv_header_title, "field 'mTitle'", TextView.class);
    // The source parameter is reused to hold the button, which is kept so unbind can later remove
    // its listener.
    source = Utils.findRequiredView(source, R.id.ck_tv_header_left_btn, "method 'onClick'");
    this.headerLeftBtnView = source;
    // The debouncing listener filters rapid repeat clicks before calling target.onClick.
    source.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    T target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.mCreditGuides = null;
    target.mPtrFrame = null;
    target.mTitle = null;
    this.headerLeftBtnView.setOnClickListener(null);
    this.headerLeftBtnView = null;
    this.target = null;
  }
}
