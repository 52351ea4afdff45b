/*
 * Binds the header back text, the WebView, the root layout and the header right icon of
 * UIOpenCardOnLine onto its fields, looking each up by id and type. No listeners are attached
 * here, because the screen wires its own clicks in initViews. unbind nulls the fields and throws
 * if it is called twice.
 */
package com.bramelin.mobile.ui.uicreditcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UIOpenCardOnLine_ViewBinding implements Unbinder {
  private UIOpenCardOnLine target;

  @UiThread
  public UIOpenCardOnLine_ViewBinding(UIOpenCardOnLine target) {
    // Searches from the decor view, so the ids may sit anywhere in the activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIOpenCardOnLine_ViewBinding(UIOpenCardOnLine target, View source) {
    this.target = target;

    target.mHeaderLeftBtn = Utils.findRequiredViewAsType(source, R.id.tv_header_left_btn, "field 'mHeaderLeftBtn'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.ui_wv_instruction, "field 'mWebView'", WebView.class);
    target.mViewRoot = Utils.findRequiredViewAsType(source, R.id.ll_open_online_root, "field 'mViewRoot'", LinearLayout.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_header_right_btn, "field 'mIvRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UIOpenCardOnLine target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderLeftBtn = null;
    target.mWebView = null;
    target.mViewRoot = null;
    target.mIvRight = null;
  }
}
