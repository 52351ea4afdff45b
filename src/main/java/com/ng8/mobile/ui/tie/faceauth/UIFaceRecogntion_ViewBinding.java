/*
 * Binds the three text views of UIFaceRecogntion and routes clicks on the start button and the
 * header back button to its onClick through debouncing listeners. unbind reverses each step so
 * that the activity keeps no view references afterwards.
 */
package com.ng8.mobile.ui.tie.faceauth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIFaceRecogntion_ViewBinding<T extends UIFaceRecogntion> implements Unbinder {
    protected T target;

    private View target2;

    private View target3;

    @UiThread
    public UIFaceRecogntion_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, quoting this description, when the id is missing from the
        // layout, so a renamed id fails at bind time rather than on first use.
        view = Utils.findRequiredView(source, R.id.tv_face_start, "field 'mTVStart' and method 'onClick'");
        target.mTVStart = Utils.castView(view, R.id.tv_face_start, "field 'mTVStart'", TextView.class);
        // Each clicked view is kept so that unbind can detach its listener.
        target2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mErrorNoteTv = Utils.findRequiredViewAsType(source, R.id.activity_face_recognition_note_tv, "field 'mErrorNoteTv'", TextView.class);
        target.mContentTv = Utils.findRequiredViewAsType(source, R.id.tv_face_hint_content, "field 'mContentTv'", TextView.class);
        // The back button is wired for clicks only; no activity field receives it.
        view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
        target3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mTVStart = null;
        target.mErrorNoteTv = null;
        target.mContentTv = null;

        target2.setOnClickListener(null);
        target2 = null;
        target3.setOnClickListener(null);
        target3 = null;

        this.target = null;
    }

}
