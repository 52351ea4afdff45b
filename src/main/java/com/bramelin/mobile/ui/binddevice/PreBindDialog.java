/*
 * Shows a pre-bind notice that cannot be cancelled, whose submit button unlocks only after a
 * five-second countdown and only while the agreement box is checked. The countdown starts when the
 * dialog appears and updates the button text each second. On its last tick it sets the button's
 * tag to true, and onCheckedChanged combines that tag with the check state. The host's listener,
 * set before the view is created, handles both the submit button and the protocol text. The
 * countdown is cancelled in onDestroy.
 */
package com.bramelin.mobile.ui.binddevice;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PreBindDialog extends DialogFragment implements CompoundButton.OnCheckedChangeListener {
    private View.OnClickListener listener;

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored by the system (rotation, process restore), it is without the host's listener,
        // so it closes; the user taps the reader again.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    private TextView mTvSubmit;
    private CheckBox mCkProtocol;
    /**
     * Kept so that onDestroy can stop a countdown that is still running.
     */
    private Subscription mSubscribe;

    private DialogInterface.OnShowListener mShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface iDialog) {
            // interval emits 0, 1, 2, 3, 4 one second apart, and take(5) ends the stream after 4.
            // Ticks 0 to 3 show 4, 3, 2, 1 through 4 - aLong, and tick 4, about five seconds after
            // showing, unlocks the button. Emissions are moved to the main thread because they
            // touch views.
            mSubscribe = Observable.interval(1, TimeUnit.SECONDS)
                    .take(5)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            // The tag is set to true even when the box is unchecked, so checking
                            // it later still enables the button.
                            if (aLong == 4 && mCkProtocol != null) {
                                if (mCkProtocol.isChecked()) {
                                    mTvSubmit.setEnabled(true);
                                }
                                mTvSubmit.setTag(R.id.tv_submit, true);
                                mTvSubmit.setText(getString(R.string.bind_dialog_btn_text));
                            } else {
                                mTvSubmit.setText(getString(R.string.bind_dialog_btn_text1, 4 - aLong));
                            }
                        }
                    });
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, a later tick would touch views and call getString on a fragment that is no
        // longer attached, which throws.
        if (mSubscribe != null && !mSubscribe.isUnsubscribed()) {
            mSubscribe.unsubscribe();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.MyDialogs);
        if (dialog.getWindow() != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        dialog.setCancelable(false);
        // Starting the timer on show makes the five seconds count from when the user can see the
        // dialog.
        dialog.setOnShowListener(mShowListener);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_pre_bind, null, false);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        TextView tvProtocol = (TextView) view.findViewById(R.id.tv_protocol);
        mTvSubmit = (TextView) view.findViewById(R.id.tv_submit);
        // The initial count of 5 comes just before the first tick, which shows 4.
        mTvSubmit.setText(getString(R.string.bind_dialog_btn_text1, 5));
        mCkProtocol = (CheckBox) view.findViewById(R.id.ck_agree);
        mCkProtocol.setOnCheckedChangeListener(this);
        // Posting delays the work until after layout, when the hit rect has real bounds. The touch
        // area then grows by 120 px on each side. A parent holds only one TouchDelegate, so any
        // earlier delegate on it is replaced.
        mCkProtocol.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                mCkProtocol.getHitRect(rect);
                rect.top -= 120;
                rect.left -= 120;
                rect.bottom += 120;
                rect.right += 120;
                ((View) mCkProtocol.getParent()).setTouchDelegate(new TouchDelegate(rect, mCkProtocol));
            }
        });
        // This must run before setChecked, because onCheckedChanged unboxes this tag, and a
        // missing tag would throw a NullPointerException.
        mTvSubmit.setTag(R.id.tv_submit, false);
        mCkProtocol.setChecked(true);//默认设置为勾选
        tvContent.setText(Html.fromHtml(getString(R.string.bind_dialog_content)));
        tvProtocol.setText(Html.fromHtml(getString(R.string.bind_radio_text)));
        // Both clickable views get the same listener, which receives the tapped view as its
        // argument.
        if (listener != null) {
            mTvSubmit.setOnClickListener(listener);
        }
        if (listener != null) {
            tvProtocol.setOnClickListener(listener);
        }
        return view;
    }

    @Instrumented
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        VdsAgent.onCheckedChanged(this, compoundButton, b);
        // The tag stays false until the countdown ends, so checking the box earlier leaves the
        // button disabled.
        boolean aBoolean = (boolean) mTvSubmit.getTag(R.id.tv_submit);
        mTvSubmit.setEnabled(b && aBoolean);
    }
}
