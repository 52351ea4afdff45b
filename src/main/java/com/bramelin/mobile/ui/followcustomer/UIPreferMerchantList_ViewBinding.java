/*
 * Binds the activity's views and header click handlers by id and undoes that in unbind. The
 * constructor looks up each required view in the source view, the window's decor view by default,
 * and assigns it to the activity's fields. It attaches debouncing click listeners to both header
 * buttons that forward to the activity's onClick. The two clicked views are kept so unbind can
 * remove their listeners. unbind works once; a second call throws IllegalStateException.
 */
package com.bramelin.mobile.ui.followcustomer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class UIPreferMerchantList_ViewBinding implements Unbinder {
  private UIPreferMerchantList target;

  /**
   * The two header views that carry click listeners, held only so unbind can detach them.
   */
  private View view2131298046;

  private View view2131297025;

  @UiThread
  public UIPreferMerchantList_ViewBinding(UIPreferMerchantList target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIPreferMerchantList_ViewBinding(final UIPreferMerchantList target, View source) {
    this.target = target;

    View view;
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list_view, "field 'mRvList'", RecyclerView.class);
    target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_list_view, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
    // The right header icon is both a field and a click target, so it is found as a plain View,
    // then cast and given a listener.
    view = Utils.findRequiredView(source, R.id.iv_header_right_btn, "field 'mCollectImg' and method 'onClick'");
    target.mCollectImg = Utils.castView(view, R.id.iv_header_right_btn, "field 'mCollectImg'", ImageView.class);
    view2131297025 = view;
    // A debouncing listener drops rapid repeat clicks before calling onClick, so a double tap does
    // not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.ll_industry_empty, "field 'mEmpty'", LinearLayout.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.rl_root_layout, "field 'mRoot'", RelativeLayout.class);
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
    UIPreferMerchantList target = this.target;
    // target is cleared first, which is why a second call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvList = null;
    target.mPtrFrame = null;
    target.mCollectImg = null;
    target.mEmpty = null;
    target.mRoot = null;

    // Removing the listeners releases their references to the activity along with the cleared
    // fields.
    view2131298046.setOnClickListener(null);
    view2131298046 = null;
    view2131297025.setOnClickListener(null);
    view2131297025 = null;
  }
}
