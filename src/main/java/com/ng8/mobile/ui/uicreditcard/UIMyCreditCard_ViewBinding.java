/*
 * Binds the credit card list screen: the header icon, the recycler view, the add row and the
 * empty-state image are looked up by id and stored in the activity's fields. The header icon and
 * the add row forward clicks to the activity's onClick through debouncing listeners. Their views
 * are kept so unbind can remove those listeners before clearing every field.
 */
package com.ng8.mobile.ui.uicreditcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

/**
 * function:我的信用卡列表
 */
public class UIMyCreditCard_ViewBinding<T extends UIMyCreditCard> implements Unbinder {

    protected T target;

    /**
     * Kept only so unbind can detach the click listeners set in the constructor.
     */
    private View rightBtnView;
    private View addView;

    @UiThread
    public UIMyCreditCard_ViewBinding(final T target, View view) {

        this.target = target;

        View rightIcon = Utils.findRequiredView(view, R.id.iv_header_right_btn, "field 'mIvRight' and method 'onClick'");
        target.mIvRight = Utils.castView(rightIcon, R.id.iv_header_right_btn, "field 'mIvRight'", ImageView.class);
        rightBtnView = rightIcon;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // reset on the main thread, so fast repeated taps reach onClick once.
        rightIcon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        target.mRvMyCard = Utils.findRequiredViewAsType(view, R.id.rv_my_credit_card, "field 'mRvMyCard'", RecyclerView.class);
        View addIcon = Utils.findRequiredView(view, R.id.ll_add, "field 'mllAdd' and method 'onClick'");
        target.mllAdd = Utils.castView(addIcon, R.id.ll_add, "field 'mllAdd'", LinearLayout.class);
        addView = addIcon;
        addIcon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        target.mIvNoCard = Utils.findRequiredViewAsType(view, R.id.iv_no_credit, "field 'mIvNoCard'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Throws on a second call, since target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mIvRight = null;
        target.mRvMyCard = null;
        target.mllAdd = null;
        target.mIvNoCard = null;

        // Removing the listeners drops the anonymous listeners' reference to the activity before
        // the views are released.
        rightBtnView.setOnClickListener(null);
        rightBtnView = null;
        addView.setOnClickListener(null);
        addView = null;

        this.target = null;
    }
}
