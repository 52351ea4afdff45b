/*
 * Prompts the user to complete their profile information. The constructor builds the whole dialog
 * at once: it offsets the window, inflates the layout, wires the action button and fills in the
 * hint text. The button navigates through ARouter and does not dismiss the dialog itself.
 */
package com.zenvito.cardkeeper.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvito.cardkeeper.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * @File Name      PerfectInfoDialog
 * <p>
 * Description    完善资料提示框
 */

public class PerfectInfoDialog extends Dialog {

    private Context mContext;

    public PerfectInfoDialog(Context context) {
        super(context, R.style.ck_round_dialogs);
        mContext = context;
        init();
    }

    private void init() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
         // Applies the same -100 pixel vertical window offset used by the other dialogs in this
         // package.
         params.y = -100;
        window.setAttributes(params);

        View contentView = View.inflate(mContext, R.layout.ck_dialog_complete_remind, null);
        contentView.findViewById(R.id.ck_btn_goto_complete).setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Opens the route registered under "/improve/information". The dialog stays open,
                // since nothing here calls dismiss.
                ARouter.getInstance().build("/improve/information").navigation();
            }
        });

        TextView contentTextView = (TextView) contentView.findViewById(R.id.ck_tv_remind_content);
        // The hint string resource is parsed as HTML, so markup in it is rendered as styled text
        // rather than shown literally.
        contentTextView.setText(Html.fromHtml(mContext.getString(R.string.ck_perfect_info_hint)));
        setContentView(contentView);
    }
}
