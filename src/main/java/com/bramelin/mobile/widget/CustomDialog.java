package com.bramelin.mobile.widget;

import android.app.AlertDialog;
import android.content.Context;

/** A dialog with a title, a message and two buttons, built as the platform's alert dialog. */
public class CustomDialog {

    public static class Builder extends AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
