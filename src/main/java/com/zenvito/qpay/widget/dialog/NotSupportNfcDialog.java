package com.zenvito.qpay.widget.dialog;

import android.app.Activity;

import com.zenvito.qpay.R;

/**
 * Tells the user that the phone has no NFC, so tap-to-pay cannot be used; confirm closes it.
 */
public class NotSupportNfcDialog extends TouchCommonDialog {

    /**
     * No listener is set, so confirm falls back to TouchCommonDialog's plain dismiss.
     */
    public NotSupportNfcDialog(Activity activity) {
        super(activity);
        setDialogTitle(activity.getString(R.string.touch_common_title_note));
        setDialogContent(activity.getString(R.string.touch_dialog_not_support_nfc));
    }
}
