/*
 * Looks up each view of the UIIndustryList layout and stores it in the activity's fields. It sets
 * the header back button, the favorites icon and the search button to call the activity's onClick
 * through debouncing listeners. unbind clears all of this again and may run only once.
 */
package com.ng8.mobile.ui.followcustomer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class UIIndustryList_ViewBinding<T extends UIIndustryList> implements Unbinder {
    /**
     * Null after unbind; a second unbind sees that and throws.
     */
    protected T target;
    /**
     * The clickable views are kept here so unbind can remove their listeners.
     */
    private View viewCollectImg;
    private View viewHeaderLeft;
    private View viewStartSearch;

    @UiThread
    public UIIndustryList_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails when the view is missing or has another type; the string
        // only names the field in that error.
        target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list_view, "field 'mRvList'", RecyclerView.class);
        target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_list_view, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
        // Found first as a plain View, because it is both stored in a field and given a click
        // listener.
        view = Utils.findRequiredView(source, R.id.iv_header_right_btn, "field 'mCollectImg' and method 'onClick'");
        target.mCollectImg = Utils.castView(view, R.id.iv_header_right_btn, "field 'mCollectImg'", ImageView.class);
        viewCollectImg = view;
        // Each listener forwards to onClick, which tells the buttons apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mEmpty = Utils.findRequiredViewAsType(source, R.id.ll_industry_empty, "field 'mEmpty'", LinearLayout.class);
        target.mEmptyRemind = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mEmptyRemind'", TextView.class);
        target.mNameInput = Utils.findRequiredViewAsType(source, R.id.et_enter_customer_name, "field 'mNameInput'", EditText.class);
        target.mRoot = Utils.findRequiredViewAsType(source, R.id.rl_root_layout, "field 'mRoot'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
        viewHeaderLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_start_search, "method 'onClick'");
        viewStartSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Clearing target at the end makes any repeated unbind throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRvList = null;
        target.mPtrFrame = null;
        target.mCollectImg = null;
        target.mEmpty = null;
        target.mEmptyRemind = null;
        target.mNameInput = null;
        target.mRoot = null;

        // Removing the listeners drops their references to the activity.
        viewCollectImg.setOnClickListener(null);
        viewCollectImg = null;
        viewHeaderLeft.setOnClickListener(null);
        viewHeaderLeft = null;
        viewStartSearch.setOnClickListener(null);
        viewStartSearch = null;

        this.target = null;
    }
}
