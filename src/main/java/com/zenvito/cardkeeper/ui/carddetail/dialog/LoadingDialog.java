/*
 * A loading dialog built with the base module's progress style and layout. It has a transparent
 * window background, shows a fixed loading message, and can be cancelled by the user because
 * setCancelable is true.
 */
package com.zenvito.cardkeeper.ui.carddetail.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.zenvito.base.R;

public class LoadingDialog extends AlertDialog{
    public LoadingDialog(Context context) {
        super(context, R.style.progress_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zenvito.base.R.layout.base_dialog_layout);
        setCancelable(true);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView tv_msg = (TextView) findViewById(com.zenvito.base.R.id.id_tv_loadingmsg);
        tv_msg.setText("加载中...");
    }
}
