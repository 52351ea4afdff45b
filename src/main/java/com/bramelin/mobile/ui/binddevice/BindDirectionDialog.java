/*
 * Shows a dialog that cannot be cancelled, with HTML text built around a freeze amount and an
 * agreement checkbox that gates the bind button. The host must call setFreezeAmount and
 * setListener before the view is created, because onCreateView reads both fields only once. The
 * listener becomes the bind button's click handler. Tapping the surrounding row toggles the
 * checkbox, and onCheckedChanged keeps the button enabled only while the box is checked.
 */
package com.bramelin.mobile.ui.binddevice;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;

public class BindDirectionDialog extends DialogFragment implements CompoundButton.OnCheckedChangeListener {
    private TextView tvContent;
    private CheckBox mCkProtocol;
    private Button mBtnBind;
    private View.OnClickListener listener;
    /**
     * Inserted into the content string only when the view is built, so setting it after
     * onCreateView has no visible effect.
     */
    private String freezeAmount;

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored by the system (rotation, process restore), it has neither the amount nor the
        // host's listener, so it closes; the user taps the reader again.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.MyDialogs);
        if (dialog.getWindow() != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        // Neither the back key nor an outside tap closes the dialog, so closing it is left to code
        // outside this class.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bind_device_direction, null, false);
        tvContent = (TextView) view.findViewById(R.id.tv_remind_content);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.rl_check_agree);
        mBtnBind = (Button) view.findViewById(R.id.btn_bind);
        mCkProtocol = (CheckBox) view.findViewById(R.id.ck_agree);
        // The listener is registered before the default check, so that check already drives the
        // button when it changes the box's state. The explicit enable two lines below covers a
        // layout that starts checked, where no change event fires.
        mCkProtocol.setOnCheckedChangeListener(this);
        mCkProtocol.setChecked(true);
        mBtnBind.setEnabled(true);
        tvContent.setText(Html.fromHtml(getString(R.string.bind_dialog_direction_content, freezeAmount)));
        // With no listener set, the bind button is left without a click handler.
        if (listener != null) {
            mBtnBind.setOnClickListener(listener);
        }
        layout.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Toggling through setChecked fires onCheckedChanged, so a row tap updates the
                // button exactly as a direct tap on the box does.
                mCkProtocol.setChecked(!mCkProtocol.isChecked());
            }
        });
        return view;
    }


    public void setFreezeAmount(String freezeAmount) {
        this.freezeAmount = freezeAmount;
    }

    @Instrumented
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The analytics hook is reported before the UI reacts.
        VdsAgent.onCheckedChanged(this, compoundButton, b);
        // The button state mirrors the checkbox, so an unchecked box always blocks binding.
        mBtnBind.setEnabled(b);
    }
}
