/*
 * Finds the QR image and the next button under the given root and stores them in UIFollowExplain's
 * fields. Taps on the next button go to its onClick. unbind clears the fields, detaches the
 * listener and releases the target; calling it a second time throws.
 */
package com.ng8.mobile.ui.uimine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIFollowExplain_ViewBinding<T extends UIFollowExplain> implements Unbinder {
  protected T target;

  private View viewExplainNext;

  @UiThread
  public UIFollowExplain_ViewBinding(final T followExplain, View view) {
    this.target = followExplain;
    followExplain.mIvQRCode = Utils.findRequiredViewAsType(view, R.id.iv_erweima, "field"
        + " 'mIvQRCode'", ImageView.class);
    // One lookup serves both the mTvNext field and the click wiring; castView then checks that the
    // view is a TextView.
    View view2 = Utils.findRequiredView(view, R.id.tv_explain_next, "field 'mTvNext' and"
        + " method 'onClick'");
    followExplain.mTvNext = Utils.castView(view2, R.id.tv_explain_next, "field"
        + " 'mTvNext'", TextView.class);
    viewExplainNext = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        followExplain.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T followExplain = this.target;
    // A null target means the bindings were already cleared.
    if (followExplain == null) {throw new IllegalStateException("Bindings already cleared.");}
    followExplain.mIvQRCode = null;
    followExplain.mTvNext = null;

    // Removes the listener so the view no longer holds the captured activity.
    viewExplainNext.setOnClickListener(null);
    viewExplainNext = null;

    this.target = null;
  }
}
