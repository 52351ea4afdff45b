/*
 * Modal dialog that explains a frozen amount and asks the user to agree before binding. The host
 * must call setAmount and setListener before the view is built, because onCreateView reads both
 * once. The confirm button follows the agreement checkbox, and tapping the surrounding row toggles
 * the box. If the system recreates the dialog, it closes itself.
 */
package com.ng8.mobile.ui.binddevice;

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

import com.ng8.mobile.R;

public class BindDirectionDialog extends DialogFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Click handler for the confirm button, supplied by the host; with none set, confirm does
     * nothing.
     */
    private View.OnClickListener listener;
    /**
     * Inserted into the reminder text as the format argument of the direction string.
     */
    private String amount;
    private TextView remindView;
    private Button confirmButton;
    private CheckBox agreeCheckBox;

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
        if (dialog.getWindow() != null){
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        // Neither back nor an outside touch closes it, so the user must use the dialog's own
        // controls.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bind_device_direction,null,false);
        remindView = (TextView) view.findViewById(R.id.tv_remind_content);
        RelativeLayout agreeLayout = (RelativeLayout) view.findViewById(R.id.rl_check_agree);
        confirmButton = (Button) view.findViewById(R.id.btn_bind);
        agreeCheckBox = (CheckBox) view.findViewById(R.id.ck_agree);
        agreeCheckBox.setOnCheckedChangeListener(this);
        // Checked by default; confirm is enabled explicitly as well, because setChecked fires the
        // listener only when the state actually changes.
        agreeCheckBox.setChecked(true);
        confirmButton.setEnabled(true);

        remindView.setText(Html.fromHtml(getString(R.string.bind_dialog_direction_content,amount)));

        if (listener != null) {
            confirmButton.setOnClickListener(listener);
        }

        // The row forwards taps to the checkbox so the whole area toggles agreement.
        agreeLayout.setOnClickListener(v -> toggleAgree(v));
        return view;
    }

    private void toggleAgree(View view) {
        agreeCheckBox.setChecked(!agreeCheckBox.isChecked());
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking disables confirm, so binding needs agreement.
        confirmButton.setEnabled(isChecked);
    }
}
