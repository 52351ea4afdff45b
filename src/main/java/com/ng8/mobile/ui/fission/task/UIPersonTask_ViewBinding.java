/*
 * Wires the task activity's views and click handlers for the Butter Knife library, matching
 * UIPersonTask's @BindView and @OnClick annotations. The constructor looks up each required view
 * by id, stores it in the activity's field, and gives each of the six clickable ids a
 * DebouncingOnClickListener that forwards to target.onClick. The clickable views are also kept in
 * private fields so that unbind can detach their listeners. unbind clears every field and the
 * target, and a second call to it throws.
 */
package com.ng8.mobile.ui.fission.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIPersonTask_ViewBinding<T extends UIPersonTask> implements Unbinder {
    /**
     * Set to null by unbind; a null value means the bindings have already been released.
     */
    protected T target;
    private View viewGetDevice;
    private View viewSeeVideo;
    private View viewGoTrans;
    private View viewSeeAgain;
    private View viewWatchLogistics;
    private View viewSeeMyCoupon;

    @UiThread
    public UIPersonTask_ViewBinding(final T target, View source) {
        this.target = target;
        View view;
        // Throws if the id is missing from the layout, using the quoted text to name the field and
        // method in the error message.
        view = Utils.findRequiredView(source, R.id.tv_get_device, "field 'mTvGetDevice' and method 'onClick'");
        target.mTvGetDevice = view;
        viewGetDevice = view;
        // The debouncing listener ignores rapid repeat clicks and forwards the rest to the
        // activity's single onClick switch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_see_video, "field 'mTvSeeVideo' and method 'onClick'");
        target.mTvSeeVideo = view;
        viewSeeVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_go_trans, "field 'mTvGoTrans' and method 'onClick'");
        target.mTvGoTrans = view;
        viewGoTrans = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_see_again, "field 'mTvSeeAgain' and method 'onClick'");
        target.mTvSeeAgain = view;
        viewSeeAgain = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_watch_logistics, "field 'mTvWatch' and method 'onClick'");
        target.mTvWatch = view;
        viewWatchLogistics = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The task mark views get no listeners, so they are not kept for unbind.
        target.mIvTask1 = Utils.findRequiredView(source, R.id.iv_task1, "field 'mIvTask1'");
        target.mIvTask2 = Utils.findRequiredView(source, R.id.iv_task2, "field 'mIvTask2'");
        target.mIvTask3 = Utils.findRequiredView(source, R.id.iv_task3, "field 'mIvTask3'");
        target.mIvTask4 = Utils.findRequiredView(source, R.id.iv_task4, "field 'mIvTask4'");

        // The counter is the only view cast to a specific type, TextView, because the activity
        // sets its text.
        target.mTvCounter = Utils.findRequiredViewAsType(source, R.id.tv_down_counter, "field 'mTvCounter'",
                TextView.class);
        // The coupon link has a click handler but no field in the activity, so only its listener
        // is set up.
        view = Utils.findRequiredView(source, R.id.tv_see_my_coupon, "method 'onClick'");
        viewSeeMyCoupon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since the first one sets target to null at its end.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mTvGetDevice = null;
        target.mTvSeeVideo = null;
        target.mTvGoTrans = null;
        target.mTvSeeAgain = null;
        target.mTvWatch = null;
        target.mIvTask1 = null;
        target.mIvTask2 = null;
        target.mIvTask3 = null;
        target.mIvTask4 = null;
        target.mTvCounter = null;
        // Removing the listeners drops the views' references to the activity held by the anonymous
        // listener classes.
        viewGetDevice.setOnClickListener(null);
        viewGetDevice = null;
        viewSeeVideo.setOnClickListener(null);
        viewSeeVideo = null;
        viewGoTrans.setOnClickListener(null);
        viewGoTrans = null;
        viewSeeAgain.setOnClickListener(null);
        viewSeeAgain = null;
        viewWatchLogistics.setOnClickListener(null);
        viewWatchLogistics = null;
        viewSeeMyCoupon.setOnClickListener(null);
        viewSeeMyCoupon = null;
        this.target = null;
    }
}
