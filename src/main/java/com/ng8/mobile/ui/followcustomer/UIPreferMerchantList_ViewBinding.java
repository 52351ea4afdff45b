/*
 * Binds the views and click handlers of UIPreferMerchantList to a layout root, and undoes that
 * binding. The constructor looks up each required view by id and assigns it to the activity's
 * package-visible fields; the Utils lookups throw when a view is missing or has the wrong type.
 * The right header image and the left header button both forward clicks to the activity's onClick
 * through a DebouncingOnClickListener, and the activity switches on the view id. unbind clears the
 * fields and listeners and drops the target, so a second call throws IllegalStateException.
 */
package com.ng8.mobile.ui.followcustomer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class UIPreferMerchantList_ViewBinding<T extends UIPreferMerchantList> implements Unbinder {
    protected T target;
    private View collectImgView;
    private View headerLeftBtnView;

    @UiThread
    public UIPreferMerchantList_ViewBinding(final T target, View source) {
        this.target = target;

        target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list_view, "field 'mRvList'", RecyclerView.class);
        target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_list_view, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
        // The right header image is both a field and a click source, so it is found once as a
        // plain View, cast for the field, and kept so unbind can remove its listener.
        View view = Utils.findRequiredView(source, R.id.iv_header_right_btn, "field 'mCollectImg' and method 'onClick'");
        target.mCollectImg = Utils.castView(view, R.id.iv_header_right_btn, "field 'mCollectImg'", ImageView.class);
        this.collectImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mEmpty = Utils.findRequiredViewAsType(source, R.id.ll_industry_empty, "field 'mEmpty'", LinearLayout.class);
        target.mRoot = Utils.findRequiredViewAsType(source, R.id.rl_root_layout, "field 'mRoot'", RelativeLayout.class);

        // The left header button has no field; only its View is kept, so unbind can clear its
        // listener.
        view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
        this.headerLeftBtnView = view;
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
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mRvList = null;
        target.mPtrFrame = null;
        target.mCollectImg = null;
        target.mEmpty = null;
        target.mRoot = null;

        collectImgView.setOnClickListener(null);
        collectImgView = null;
        headerLeftBtnView.setOnClickListener(null);
        this.headerLeftBtnView = null;
        this.target = null;
    }
}
