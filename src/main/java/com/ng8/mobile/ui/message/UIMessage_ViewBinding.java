package com.ng8.mobile.ui.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class UIMessage_ViewBinding implements Unbinder {
  private UIMessage target;

  private View rightBtnView;

  private View leftBtnView;

  @UiThread
  public UIMessage_ViewBinding(UIMessage target) {
    // Binds against the window's decor view, so the activity content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIMessage_ViewBinding(final UIMessage target, View source) {
    this.target = target;

    View view;
    target.mPtrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptr_list_view, "field 'mPtrClassicFrameLayout'", PtrClassicFrameLayout.class);
    target.mLvDataList = Utils.findRequiredViewAsType(source, R.id.lv_list_view, "field 'mLvDataList'", ListView.class);
    target.mTvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvHeader'", TextView.class);
    // One lookup fills both the mTvRight field and its click handler; the description names both
    // for the missing-view error.
    view = Utils.findRequiredView(source, R.id.tv_header_right_btn, "field 'mTvRight' and method 'onClick'");
    target.mTvRight = Utils.castView(view, R.id.tv_header_right_btn, "field 'mTvRight'", TextView.class);
    rightBtnView = view;
    // Debouncing drops rapid repeat taps, so the clear dialog is not opened twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRlEmpty = Utils.findRequiredView(source, R.id.rl_empty, "field 'mRlEmpty'");
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    leftBtnView = view;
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
    UIMessage target = this.target;
    // unbind may be called only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPtrClassicFrameLayout = null;
    target.mLvDataList = null;
    target.mTvHeader = null;
    target.mTvRight = null;
    target.mRlEmpty = null;

    // Listeners are detached so the views no longer reference the activity after unbinding.
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
  }
}
