/*
 * Attaches the card-list footer's click handler to its "add card" row and removes it on unbind.
 * Clicks on that row pass through a debouncing listener to FooterViewHolder.onClick, which
 * forwards them to the adapter's footer listener.
 */
package com.ng8.mobile.ui.consume_plan.cardchoose;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class AdptCardList$FooterViewHolder_ViewBinding<T extends AdptCardList.FooterViewHolder> implements Unbinder {
  protected T target;

  private View addCardView;

  @UiThread
  public AdptCardList$FooterViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The row is required in card_list_footer; binding fails if the id is missing.
    view = Utils.findRequiredView(source, R.id.rl_add_card, "method 'onClick'");
    addCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This guard makes a second unbind throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    addCardView.setOnClickListener(null);
    addCardView = null;

    this.target = null;
  }
}
