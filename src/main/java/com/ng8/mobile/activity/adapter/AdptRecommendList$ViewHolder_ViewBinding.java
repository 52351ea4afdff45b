/*
 * Wires the four row views of an AdptRecommendList holder to its fields by looking each one up by
 * id in the inflated row, and clears them again on unbind. ButterKnife.bind in the holder's
 * constructor creates it, and unbind may run only once, because a second call throws
 * IllegalStateException.
 */
package com.ng8.mobile.activity.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class AdptRecommendList$ViewHolder_ViewBinding<T extends AdptRecommendList.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AdptRecommendList$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or the view has another type,
    // and the quoted field name goes into that error message.
    target.mRecommendImg = Utils.findRequiredViewAsType(source, R.id.recommend_img, "field 'mRecommendImg'", ImageView.class);
    target.mRecommendTitle = Utils.findRequiredViewAsType(source, R.id.tv_recommend_title, "field 'mRecommendTitle'", TextView.class);
    target.mRecommendContent = Utils.findRequiredViewAsType(source, R.id.tv_recommend_content, "field 'mRecommendContent'", TextView.class);
    target.mRecommendItem = Utils.findRequiredViewAsType(source, R.id.ll_recommend_item, "field 'mRecommendItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecommendImg = null;
    target.mRecommendTitle = null;
    target.mRecommendContent = null;
    target.mRecommendItem = null;

    this.target = null;
  }
}
