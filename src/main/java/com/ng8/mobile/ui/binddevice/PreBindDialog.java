/*
 * Pre-bind agreement dialog whose submit button unlocks only after a five-second countdown and
 * only while the agreement box is checked. The countdown starts when the dialog is shown and is
 * cancelled in onDestroy. A Boolean tag on the submit view under R.id.tv_submit records whether
 * the countdown has finished; the timer and onCheckedChanged both read it to decide the enabled
 * state. One host listener set before showing handles both submit and protocol-text clicks.
 */
package com.ng8.mobile.ui.binddevice;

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

import com.ng8.mobile.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PreBindDialog extends DialogFragment implements CompoundButton.OnCheckedChangeListener {

    private View.OnClickListener listener;
    /**
     * Held so onDestroy can stop ticks that would otherwise keep touching the views.
     */
    private Subscription countdownSubscription;
    private CheckBox agreeCheckBox;
    private TextView submitView;

    private DialogInterface.OnShowListener onShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            // interval emits 0 to 4, one per second, and take(5) ends it. The label starts at 5,
            // ticks 0 to 3 show 4, 3, 2, 1 (4 minus the tick), and tick 4 at five seconds switches
            // to the final text.
            countdownSubscription = Observable.interval(1, TimeUnit.SECONDS)
                    .take(5)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            if (aLong==4&&agreeCheckBox != null) {
                                if (agreeCheckBox.isChecked()) {
                                    submitView.setEnabled(true);
                                }
                                // Marks the countdown done so a later check of the box can enable
                                // submit.
                                submitView.setTag(R.id.tv_submit,true);
                                submitView.setText(getString(R.string.bind_dialog_btn_text));
                            } else {
                                submitView.setText(getString(R.string.bind_dialog_btn_text1,4-aLong));
                            }

                        }
                    });
        }
    };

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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops any remaining countdown ticks after the dialog is destroyed.
        if (countdownSubscription != null && !countdownSubscription.isUnsubscribed())
            countdownSubscription.unsubscribe();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity(), R.style.MyDialogs);
        if (dialog.getWindow() != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        dialog.setCancelable(false);
        dialog.setOnShowListener(onShowListener);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_pre_bind, null, false);

        TextView contentView = (TextView) view.findViewById(R.id.tv_content);
        TextView agreeTipsView = (TextView) view.findViewById(R.id.tv_protocol);
        submitView = (TextView) view.findViewById(R.id.tv_submit);
        submitView.setText(getString(R.string.bind_dialog_btn_text1, 5));
        agreeCheckBox = (CheckBox) view.findViewById(R.id.ck_agree);
        agreeCheckBox.setOnCheckedChangeListener(this);
        // Posted so the hit rectangle is read after layout; the box's touch area grows by 120 px
        // on every side through a delegate on its parent.
        agreeCheckBox.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                agreeCheckBox.getHitRect(rect);
                int margin = 120;
                rect.top = rect.top - margin;
                rect.left = rect.left - margin;
                rect.bottom = rect.bottom + margin;
                rect.right = rect.right + margin;
                ((View) agreeCheckBox.getParent()).setTouchDelegate(new TouchDelegate(rect, agreeCheckBox));
            }
        });
        // The tag must hold false before setChecked below, since that call can run
        // onCheckedChanged, which unboxes this tag.
        submitView.setTag(R.id.tv_submit, false);
        // Starts checked, but submit stays disabled because the countdown tag is still false.
        agreeCheckBox.setChecked(true);

        contentView.setText(Html.fromHtml(getString(R.string.bind_dialog_content)));
        agreeTipsView.setText(Html.fromHtml(getString(R.string.bind_radio_text)));
        if (listener != null) {
            submitView.setOnClickListener(listener);
        }

        // The protocol text reuses the submit listener.
        if (listener != null) {
            agreeTipsView.setOnClickListener(listener);
        }
        return view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Enabled only when agreed and the countdown has finished; for example, checking at second
        // three leaves submit disabled until tick 4.
        boolean isTimeOut = (boolean) submitView.getTag(R.id.tv_submit);
        submitView.setEnabled(isChecked && isTimeOut);
    }
}
