/*
 * Binds UIIndustryList's views and click handlers by looking up each id in a source view, and
 * clears them again in unbind. Each of the three clickable views gets a debouncing listener that
 * forwards to target.onClick, and is kept in a field so that unbind can detach it.
 */
package com.bramelin.mobile.ui.followcustomer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class UIIndustryList_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value marks the bindings as already cleared.
   */
  private UIIndustryList target;
  private View view2131298046;
  private View view2131297025;
  private View view2131298234;

  @UiThread
  public UIIndustryList_ViewBinding(UIIndustryList target) {
    // Uses the window's decor view as the source, so the content layout must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIIndustryList_ViewBinding(final UIIndustryList target, View source) {
    this.target = target;

    View view;
    // The required lookups fail when an id is missing from the source view.
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list_view, "field 'mRvList'", RecyclerView.class);
    target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_list_view, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
    // The header right icon is both a bound field and a click source, so it is found once, then
    // cast and given a listener.
    view = Utils.findRequiredView(source, R.id.iv_header_right_btn, "field 'mCollectImg' and method 'onClick'");
    target.mCollectImg = Utils.castView(view, R.id.iv_header_right_btn, "field 'mCollectImg'", ImageView.class);
    view2131297025 = view;
    // The debouncing listener drops clicks that come in quick succession before forwarding to
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.ll_industry_empty, "field 'mEmpty'", LinearLayout.class);
    target.mEmptyRemind = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mEmptyRemind'", TextView.class);
    target.mNameInput = Utils.findRequiredViewAsType(source, R.id.et_enter_customer_name, "field 'mNameInput'", EditText.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.rl_root_layout, "field 'mRoot'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    view2131298046 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start_search, "method 'onClick'");
    view2131298234 = view;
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
    UIIndustryList target = this.target;
    // target is cleared first, so a second unbind call throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvList = null;
    target.mPtrFrame = null;
    target.mCollectImg = null;
    target.mEmpty = null;
    target.mEmptyRemind = null;
    target.mNameInput = null;
    target.mRoot = null;

    // Detaches each click listener and drops the stored views, so no view keeps a listener that
    // calls this activity.
    view2131298046.setOnClickListener(null);
    view2131298046 = null;
    view2131297025.setOnClickListener(null);
    view2131297025 = null;
    view2131298234.setOnClickListener(null);
    view2131298234 = null;
  }
}
