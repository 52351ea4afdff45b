/*
 * Binds the four views of a recommendation row to the matching fields of
 * AdptRecommendList.ViewHolder and clears them again on unbind. The constructor looks each view up
 * by id inside the row and casts it to the field's type. unbind drops its own holder reference
 * before nulling the fields, so it can run only once per binding.
 */
package com.bramelin.mobile.activity.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class AdptRecommendList$ViewHolder_ViewBinding implements Unbinder {
    private AdptRecommendList.ViewHolder target;

    @UiThread
    public AdptRecommendList$ViewHolder_ViewBinding(AdptRecommendList.ViewHolder target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws, with the quoted field name in its message,
        // if the id is absent from the row or the view is not of the requested class.
        target.mRecommendImg = Utils.findRequiredViewAsType(source, R.id.recommend_img, "field 'mRecommendImg'", ImageView.class);
        target.mRecommendTitle = Utils.findRequiredViewAsType(source, R.id.tv_recommend_title, "field 'mRecommendTitle'", TextView.class);
        target.mRecommendContent = Utils.findRequiredViewAsType(source, R.id.tv_recommend_content, "field 'mRecommendContent'", TextView.class);
        target.mRecommendItem = Utils.findRequiredViewAsType(source, R.id.ll_recommend_item, "field 'mRecommendItem'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdptRecommendList.ViewHolder target = this.target;
        // A second unbind fails fast here because the reference was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecommendImg = null;
        target.mRecommendTitle = null;
        target.mRecommendContent = null;
        target.mRecommendItem = null;
    }
}
