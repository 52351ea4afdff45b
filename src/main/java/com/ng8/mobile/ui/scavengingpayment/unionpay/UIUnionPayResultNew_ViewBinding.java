/*
 * Connects UIUnionPayResultNew to its layout. The constructor finds each required view under
 * source, stores it in the activity's package-visible fields, and sends clicks on return_vip to
 * the activity's onClick. unbind undoes this and may be called only once.
 */
package com.ng8.mobile.ui.scavengingpayment.unionpay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIUnionPayResultNew_ViewBinding<T extends UIUnionPayResultNew> implements Unbinder {
    protected T target;
    /**
     * Kept so that unbind can remove the click listener set on it. It is the same view that is
     * stored in mReturnVIP.
     */
    private View returnVipView;
    @UiThread
    public UIUnionPayResultNew_ViewBinding(final T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different type, so a layout change fails here when binding.
        target.mTvAmount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'mTvAmount'", TextView.class);
        target.mTvBankInfo = Utils.findRequiredViewAsType(source, R.id.bank_info, "field 'mTvBankInfo'", TextView.class);
        target.mBankLogo = Utils.findRequiredViewAsType(source, R.id.bank_logo, "field 'mBankLogo'", ImageView.class);
        target.nativeHeaderRoot = Utils.findRequiredViewAsType(source, R.id.rl_header_root, "field 'nativeHeaderRoot'", RelativeLayout.class);
        target.mQRCode = Utils.findRequiredViewAsType(source, R.id.QR_code, "field 'mQRCode'", ImageView.class);
        target.tv_header_left_btn =  Utils.findRequiredViewAsType(source, R.id.tv_header_left_btn, "field 'tv_header_left_btn'", TextView.class);
        returnVipView = Utils.findRequiredView(source, R.id.return_vip, "field 'mReturnVIP' and method 'onClick'");
        target.mReturnVIP =  Utils.castView(returnVipView, R.id.return_vip, "field 'mReturnVIP'", LinearLayout.class);
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so a double tap cannot run onClick twice.
        returnVipView.setOnClickListener(new DebouncingOnClickListener() {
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
        // A second unbind call throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mTvAmount = null;
        target.mTvBankInfo = null;
        target.mBankLogo = null;
        target.nativeHeaderRoot = null;
        target.mQRCode = null;
        target.tv_header_left_btn = null;
        target.mReturnVIP = null;
        returnVipView.setOnClickListener(null);
        returnVipView = null;
        this.target = null;
    }
}
