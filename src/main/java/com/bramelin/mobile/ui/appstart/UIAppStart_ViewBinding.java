/*
 * Generated view binding for the splash activity: it finds the skip button, the ad container and
 * the ad image in the given root view, casts them into the activity's fields, and routes clicks on
 * the button and the image to onClick through debouncing listeners. unbind clears those fields and
 * listeners and may run only once; a second call throws because the target is already null.
 */
package com.bramelin.mobile.ui.appstart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UIAppStart_ViewBinding implements Unbinder {
  private UIAppStart target;

  /**
   * Both clickable views are kept so unbind can remove their click listeners.
   */
  private View mBtnJumpView;

  private View mIvActImageView;

  @UiThread
  public UIAppStart_ViewBinding(UIAppStart target) {
    // Without an explicit root, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIAppStart_ViewBinding(
      final UIAppStart target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.loadinBtn, "field 'mBtnJump' and method 'onClick'");
    target.mBtnJump = Utils.castView(view, R.id.loadinBtn, "field 'mBtnJump'", Button.class);
    mBtnJumpView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mFlContainer = Utils.findRequiredView(source, R.id.ckActivityFLy, "field 'mFlContainer'");
    view = Utils.findRequiredView(source, R.id.ckActivityImg, "field 'mIvActImage' and method 'onClick'");
    target.mIvActImage = Utils.castView(view, R.id.ckActivityImg, "field 'mIvActImage'", ImageView.class);
    mIvActImageView = view;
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
    UIAppStart target = this.target;
    // The target is cleared right after this check, so a second unbind fails here instead of
    // touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnJump = null;
    target.mFlContainer = null;
    target.mIvActImage = null;

    mBtnJumpView.setOnClickListener(null);
    mBtnJumpView = null;
    mIvActImageView.setOnClickListener(null);
    mIvActImageView = null;
  }
}
