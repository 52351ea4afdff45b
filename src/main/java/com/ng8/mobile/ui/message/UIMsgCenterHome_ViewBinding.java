package com.ng8.mobile.ui.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvito.widget.SwitchButton;
import com.ng8.mobile.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Binds the views and click handler of UIMsgCenterHome; each lookup throws if the id is missing
 * from the layout, so renaming a field or id must happen in both places.
 */
public class UIMsgCenterHome_ViewBinding<T extends UIMsgCenterHome> implements Unbinder {
    protected T target;

    private View clNotifyView;

    @UiThread
    public UIMsgCenterHome_ViewBinding(final T target, View source) {
        this.target = target;

        target.mLvDataList = Utils.findRequiredViewAsType(source, R.id.lv_list_view, "field 'mLvDataList'", ListView.class);
        target.mTvLeft = Utils.findRequiredView(source, R.id.tv_header_left_btn, "field 'mTvLeft'");
        target.mTvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvHeader'", TextView.class);
        target.mSwitch = Utils.findRequiredViewAsType(source, R.id.sb_reminder, "field 'mSwitch'", SwitchButton.class);
        target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptr_list_view, "field 'mFrameLayout'", PtrClassicFrameLayout.class);

        // The notify row is kept in a field only so unbind can detach its listener; the debouncing
        // listener drops repeat taps that arrive in the same frame.
        clNotifyView = Utils.findRequiredView(source, R.id.cl_notify, "method 'onClick'");
        clNotifyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Calling unbind twice throws, because target is cleared on the first call.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLvDataList = null;
        target.mTvLeft = null;
        target.mTvHeader = null;
        target.mSwitch = null;
        target.mFrameLayout = null;

        // The listener is removed before the reference is dropped so the view no longer holds the
        // anonymous listener, which captures target.
        clNotifyView.setOnClickListener(null);
        clNotifyView = null;

        this.target = null;
    }
}
