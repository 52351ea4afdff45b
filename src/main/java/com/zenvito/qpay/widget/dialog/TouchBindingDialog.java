package com.zenvito.qpay.widget.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zenvito.qpay.R;

/**
 * Shown while the tag is being written during binding; it has no button, the bind screen closes it.
 */
public class TouchBindingDialog extends TouchCommonDialog {

    public TouchBindingDialog(Activity activity) {
        super(activity);
        setDialogContent(activity.getString(R.string.touch_dialog_binding));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hidden after super.onCreate builds the layout, so the confirm handler there can never be
        // reached; the bind screen closes the dialog.
        findViewById(R.id.btn_touch_dialog_confirm).setVisibility(View.GONE);
    }
}
