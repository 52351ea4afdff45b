/*
 * Binds the device row's five views to the holder and routes taps on the row's root layout to the
 * holder's onClick, then undoes both on unbind. The click goes through ButterKnife's
 * DebouncingOnClickListener, which drops extra taps that arrive before the next frame, so a quick
 * double tap starts one linking attempt instead of two.
 */
package com.ng8.mobile.activity.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class AdptBindList$ViewHolder_ViewBinding<T extends AdptBindList.ViewHolder> implements Unbinder {
    protected T target;

    /**
     * Kept only so that unbind can remove the click listener it set.
     */
    private View rootView;

    @UiThread
    public AdptBindList$ViewHolder_ViewBinding(final T target, View source) {
        this.target = target;

        target.tvDeviceType = Utils.findRequiredViewAsType(source, R.id.tv_device_type, "field 'tvDeviceType'", TextView.class);
        target.tvDeviceSn = Utils.findRequiredViewAsType(source, R.id.tv_device_sn, "field 'tvDeviceSn'", TextView.class);
        target.ivLinkIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivLinkIcon'", ImageView.class);
        target.ivDevicePic = Utils.findRequiredViewAsType(source, R.id.iv_device_pic, "field 'ivDevicePic'", ImageView.class);
        target.ivActivityFlag = Utils.findRequiredViewAsType(source, R.id.activity_flag, "field 'ivActivityFlag'", ImageView.class);
        rootView = Utils.findRequiredView(source, R.id.rl_device_root, "method 'onClick'");
        rootView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvDeviceType = null;
        target.tvDeviceSn = null;
        target.ivLinkIcon = null;
        target.ivDevicePic = null;
        target.ivActivityFlag = null;

        // Removing the listener stops a tap after unbind from calling onClick on a holder whose
        // fields are already null.
        rootView.setOnClickListener(null);
        rootView = null;

        this.target = null;
    }
}
