/*
 * Specializes the shared touch note with a fixed title and text and a confirm action that closes
 * the dialog and then opens the system NFC settings screen.
 */
package com.zenvito.qpay.widget.dialog;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.widget.Button;
import android.os.Bundle;

import com.zenvito.qpay.R;

/**
 * Asks the user to switch NFC on; its button opens the system's NFC settings.
 */
public class OpenNfcDialog extends TouchCommonDialog {

    public OpenNfcDialog(Activity activity) {
        super(activity);
        setDialogTitle(activity.getString(R.string.touch_common_title_note));
        setDialogContent(activity.getString(R.string.touch_dialog_open_nfc));
        // Set in the constructor, so a later setOnActionListener call replaces this action. A
        // failed launch, such as no activity for the intent, is only logged, and the dialog is
        // already closed by then.
        setOnActionListener(dialog -> {
            dialog.dismiss();
            try {
                activity.startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
            } catch (Exception e) {
                Log.w("Touch", "open nfc settings error", e);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass inflates the layout and wires the click first; the confirm button exists
        // only after that, so the relabelling must follow this call.
        super.onCreate(savedInstanceState);
        ((Button) findViewById(R.id.btn_touch_dialog_confirm)).setText(R.string.touch_dialog_open_nfc_settings);
    }
}
