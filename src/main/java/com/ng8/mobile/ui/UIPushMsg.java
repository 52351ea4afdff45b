package com.ng8.mobile.ui;

import android.app.Activity;
import android.os.Bundle;

import com.ng.mobile.dialog.HintDialog;
import com.ng8.mobile.R;

/**
 * 推送消息弹窗: PushBroadcastReceiver opens it over whatever is on screen to show a pushed message
 * (extra "push"); confirming closes it.
 */
public class UIPushMsg extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HintDialog dialog = new HintDialog.Builder(this)
                .setTitle(R.string.warm_hint)
                .setContent(getIntent().getStringExtra("push"))
                .setPositiveButton(R.string.confirm, (d, which) -> d.dismiss())
                .create();
        // The activity lives only as long as the dialog: however the dialog is dismissed, the
        // activity finishes.
        dialog.setOnDismissListener(d -> finish());
        dialog.show();
    }
}
