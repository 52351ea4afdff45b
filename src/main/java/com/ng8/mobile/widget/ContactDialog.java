/*
 * Dialog that shows the configured support phone number with a call button and a cancel button.
 * onCreate sets the layout, sends both buttons' clicks to this dialog's onClick and fills in the
 * number. onClick picks the action by view id: it either starts a phone call through the
 * constructor's context or resets the shared current tab and closes.
 */
package com.ng8.mobile.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bramelin.mobile.AppConfig;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.utils.enums.NaviTarget;

public class ContactDialog extends Dialog implements View.OnClickListener {

    private TextView teleTextview;
    private Button cancelBtn;
    private Button callBtn;
    /**
     * Kept so onClick can call startActivity.
     */
    private Context context;

    public ContactDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ContactDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us_dialog);
        callBtn = (Button)findViewById(R.id.call);
        cancelBtn = (Button)findViewById(R.id.call_cancel);
        teleTextview = (TextView)findViewById(R.id.tele_number);
        cancelBtn.setOnClickListener(this);
        callBtn.setOnClickListener(this);
        teleTextview.setText(AppConfig.telNumber);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.call:
                // ACTION_CALL places the call directly instead of opening the dialer, which
                // Android allows only with the CALL_PHONE permission. The dialog stays open
                // afterwards.
                Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+AppConfig.telNumber));
                context.startActivity(intent);
                break;
            case R.id.call_cancel:
                // Only cancel resets the app-wide tab selection to MERCHANT before closing.
                AppPreferences.currentTab = NaviTarget.MERCHANT;
                dismiss();
                break;
        }
    }
}
