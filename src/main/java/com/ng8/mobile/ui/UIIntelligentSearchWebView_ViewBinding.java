/*
 * Wires the views and the header's back button of UIIntelligentSearchWebView: the constructors
 * look up six views by id and store them in the screen's fields, and taps on the header's left
 * button go to the screen's onClick. unbind undoes both, and it may run only once per binding.
 */
package com.ng8.mobile.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.ng8.mobile.R;

public class UIIntelligentSearchWebView_ViewBinding implements Unbinder {
  private UIIntelligentSearchWebView target;

  private View tvHeaderLeftBtnView;

  @UiThread
  public UIIntelligentSearchWebView_ViewBinding(UIIntelligentSearchWebView target) {
    // With only the activity given, views are looked up under its window's decor view, so the
    // content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIIntelligentSearchWebView_ViewBinding(final UIIntelligentSearchWebView target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at once if the layout lacks the id or the view has another type, so no
    // field is left null.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.vv_rights_question, "field 'mWebView'", WebView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvTitle'", TextView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.pb_rights_question, "field 'mProgress'", ProgressBar.class);
    target.mViewRoot = Utils.findRequiredViewAsType(source, R.id.ll_common_web_root, "field 'mViewRoot'", LinearLayout.class);
    target.mDividerLine = Utils.findRequiredViewAsType(source, R.id.top_divider_line, "field 'mDividerLine'", ImageView.class);
    target.nativeHeaderRoot = Utils.findRequiredViewAsType(source, R.id.rl_header_root, "field 'nativeHeaderRoot'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    // Kept so unbind can later take the listener off this view.
    tvHeaderLeftBtnView = view;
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
    UIIntelligentSearchWebView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second call hits the null check above and throws.
    this.target = null;

    target.mWebView = null;
    target.mTvTitle = null;
    target.mProgress = null;
    target.mViewRoot = null;
    target.mDividerLine = null;
    target.nativeHeaderRoot = null;

    tvHeaderLeftBtnView.setOnClickListener(null);
    tvHeaderLeftBtnView = null;
  }
}
