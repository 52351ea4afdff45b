/*
 * Binds a footer row by attaching a debouncing click listener to its rl_add_card view that
 * forwards taps to FooterViewHolder.onClick. unbind drops the holder reference and detaches that
 * listener, and a second call throws.
 */
package com.bramelin.mobile.ui.consume_plan.cardchoose;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class AdptCardList$FooterViewHolder_ViewBinding implements Unbinder {
  private AdptCardList.FooterViewHolder target;

  private View view2131297504;

  @UiThread
  public AdptCardList$FooterViewHolder_ViewBinding(final AdptCardList.FooterViewHolder target, View source) {
    this.target = target;

    View view;
    // This throws if the footer layout has no rl_add_card view.
    view = Utils.findRequiredView(source, R.id.rl_add_card, "method 'onClick'");
    view2131297504 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener lets the view release the holder that the anonymous listener captured.
    view2131297504.setOnClickListener(null);
    view2131297504 = null;
  }
}
