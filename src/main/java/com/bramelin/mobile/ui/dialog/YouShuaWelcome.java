/*
 * Shows a fixed welcome layout in a dialog using the rounded dialog style, with no state of its
 * own and no behaviour beyond inflating that layout.
 */
package com.bramelin.mobile.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.bramelin.mobile.R;

public class YouShuaWelcome extends Dialog {
    public YouShuaWelcome(@NonNull Context context) {
        super(context, R.style.round_dialogs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_you_shua);
    }
}
