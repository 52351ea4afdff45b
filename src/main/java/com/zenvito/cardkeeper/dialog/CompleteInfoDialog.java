/*
 * Builds a dialog in the rounded style that shows a reminder string rendered from HTML and a
 * button that opens the "/improve/information" route through ARouter. The constructor runs all the
 * setup, so the dialog can be shown as soon as it is constructed.
 */
package com.zenvito.cardkeeper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvito.cardkeeper.R;

public class CompleteInfoDialog extends Dialog {

    private Context context;

    public CompleteInfoDialog(Context context) {
        super(context, R.style.ck_round_dialogs);
        this.context = context;
        initView();
    }

    private void initView() {

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // A negative y offset moves the window 100 pixels up from where its gravity would place
        // it.
        params.y = -100;
        window.setAttributes(params);
        View view = View.inflate(context, R.layout.ck_dialog_complete_remind, null);


        view.findViewById(R.id.ck_btn_goto_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here, so it stays open beneath the opened route.
                ARouter.getInstance().build("/improve/information").navigation();
            }
        });

        TextView tvRemind = (TextView) view.findViewById(R.id.ck_tv_remind_content);

        String remind = context.getString(R.string.ck_perfect_info_hint);
        // Html.fromHtml turns markup in the string resource into styled text, so tags show as
        // formatting and not as literal characters.
        tvRemind.setText(Html.fromHtml(remind));
        setContentView(view);
    }
}
