/*
 * A cancelable AlertDialog that shows a loading message over a transparent window background,
 * using a custom style and a shared base layout.
 */
package com.zenvito.cardkeeper.ui.carddetail.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.zenvito.base.R;

public class CarddetailDialog extends AlertDialog {
    public CarddetailDialog(Context context) {
        super(context,R.style.progress_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_dialog_layout);
        setCancelable(true);
        // Clearing the window background leaves only the layout's own drawing visible instead of
        // the default dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg= (TextView) findViewById(R.id.id_tv_loadingmsg);
        msg.setText("加载中...");
    }
}
