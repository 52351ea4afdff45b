/*
 * Shows a centred message dialog with a back button and an optional complete button. The back
 * button opens a rights page through CommonUtils, and the complete button opens
 * UIAddSettlementCard. The constructor only stores the context, message and flag; views are built
 * in onCreate, so they exist only once the dialog is shown. Both buttons go through the single
 * onClick, which dismisses the dialog after starting the next step.
 */
package com.ng.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.ui.information.UIAddSettlementCard;
import com.ng8.mobile.utils.CommonUtils;

/**
 * 完善信息弹窗
 */

public class CompleteInfoDialog extends Dialog implements View.OnClickListener {

    private final Context context;
    private final String message;
    /**
     * When true, the complete button is hidden and the back button gets the primary style with
     * white text. When false, both buttons show and back uses the cancel shape with blue text.
     */
    private final boolean backButtonPrimary;

    public CompleteInfoDialog(Context context, String message, boolean backButtonPrimary) {
        super(context, R.style.round_dialogs);
        this.context = context;
        this.message = message;
        this.backButtonPrimary = backButtonPrimary;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_complete_info);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Width is the value returned by AppPreferences.getDisplayWidth minus 60 dp in
        // pixels; for example 1080 minus 180 at 3x density gives 900.
        attributes.width = AppPreferences.getDisplayWidth() - CommonUtils.floatToPxRounded(context, 60.0f);
        window.setAttributes(attributes);
        ((TextView) findViewById(R.id.tv_dialog_content)).setText(message);

        Button btnBack = (Button) findViewById(R.id.btn_go_back_member);
        Button btnComplete = (Button) findViewById(R.id.btn_go_complete);
        btnComplete.setVisibility(backButtonPrimary ? View.GONE : View.VISIBLE);
        btnBack.setBackgroundResource(backButtonPrimary ? R.drawable.selector_button_style : R.drawable.shape_btn_cancel);
        if (backButtonPrimary) {
            btnBack.setTextColor(context.getResources().getColor(com.net.R.color.white));
        } else {
            btnBack.setTextColor(context.getResources().getColor(com.net.R.color._4886FF));
        }
        btnBack.setOnClickListener(this);
        btnComplete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go_back_member:
                // AppPreferences.currentBankNo is read when the button is clicked, not when the
                // dialog is built.
                CommonUtils.openRightsActivity(
                        context,
                        "pay", "false", AppPreferences.currentBankNo, "用户取消");
                dismiss();
                break;
            case R.id.btn_go_complete:
                // The context must be able to start activities. Each handled branch dismisses
                // right after launching, so the dialog does not stay over the next screen.
                context.startActivity(new Intent(context, UIAddSettlementCard.class));
                dismiss();
                break;
            default:
                break;
        }
    }
}
