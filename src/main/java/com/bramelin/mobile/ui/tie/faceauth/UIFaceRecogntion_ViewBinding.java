/*
 * Binds the start view to mTVStart and sends its clicks, and those of the header left button, to
 * the activity's onClick through debouncing listeners. unbind nulls the field and detaches both
 * listeners, and a second call throws.
 */
package com.bramelin.mobile.ui.tie.faceauth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UIFaceRecogntion_ViewBinding implements Unbinder {
  private UIFaceRecogntion target;

  private View tvFaceStartView;

  private View headerLeftBtnView;

  @UiThread
  public UIFaceRecogntion_ViewBinding(UIFaceRecogntion target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIFaceRecogntion_ViewBinding(final UIFaceRecogntion target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_face_start, "field 'mTVStart' and method 'onClick'");
    // castView throws, naming the field, if the found view is not a TextView.
    target.mTVStart = Utils.castView(view, R.id.tv_face_start, "field 'mTVStart'", TextView.class);
    tvFaceStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The header button is bound only for clicks; no field holds it.
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    headerLeftBtnView = view;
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
    UIFaceRecogntion target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTVStart = null;

    // Removing the listeners stops these views from keeping the activity alive.
    tvFaceStartView.setOnClickListener(null);
    tvFaceStartView = null;
    headerLeftBtnView.setOnClickListener(null);
    headerLeftBtnView = null;
  }
}
