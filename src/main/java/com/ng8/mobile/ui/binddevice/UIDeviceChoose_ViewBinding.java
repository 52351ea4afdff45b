/*
 * Binds UIDeviceChoose's views from a root view. It assigns four view fields and routes two
 * clickable views to target.onClick through debouncing click listeners. unbind clears those fields
 * and listeners, and a second call throws.
 */
package com.ng8.mobile.ui.binddevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class UIDeviceChoose_ViewBinding<T extends UIDeviceChoose> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach its click listener.
     */
    private View cbNoDevice;

    private View headerLeftButton;

    @UiThread
    public UIDeviceChoose_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has another type.
        target.mTvNotice = Utils.findRequiredViewAsType(source, R.id.tv_device_no_get_notice, "field 'mTvNotice'", TextView.class);
        target.mTvNoticeInfo = Utils.findRequiredViewAsType(source, R.id.tv_notice_info, "field 'mTvNoticeInfo'", TextView.class);
        target.mRcListView = Utils.findRequiredViewAsType(source, R.id.rv_list_view, "field 'mRcListView'", RecyclerView.class);
        target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_list_view, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
        View cbNoDevice = Utils.findRequiredView(source, R.id.cb_no_device, "method 'onClick'");
        this.cbNoDevice = cbNoDevice;
        // DebouncingOnClickListener ignores rapid repeated taps, so onClick runs once per burst.
        cbNoDevice.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View headerLeftButton = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
        this.headerLeftButton = headerLeftButton;
        headerLeftButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end, so calling unbind twice fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvNotice = null;
        target.mTvNoticeInfo = null;
        target.mRcListView = null;
        target.mPtrFrame = null;

        // Removing the listeners stops the views from calling back into a released target.
        cbNoDevice.setOnClickListener(null);
        cbNoDevice = null;
        headerLeftButton.setOnClickListener(null);
        headerLeftButton = null;

        this.target = null;
    }
}
