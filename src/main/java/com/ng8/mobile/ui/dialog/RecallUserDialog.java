package com.ng8.mobile.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ng8.mobile.R;

/**
 * The home screen's recall pop-up: it shows the server's message to a user who has not traded for
 * a while. "Look" hands over to the caller, which opens card-reader or no-card pay as the tag says
 * ("POS" or ""); "leave" only closes the pop-up.
 */
public class RecallUserDialog extends Dialog implements View.OnClickListener {

    public interface RecallUserCallback {
        void onConfirm();

        void onNotice(String message);
    }

    private final RecallUserCallback callback;

    /**
     * callback may be null. The buttons then only close the dialog.
     */
    public RecallUserDialog(Context context, String messageContent, String tag, RecallUserCallback callback) {
        super(context, R.style.round_dialogs);
        this.callback = callback;
        View view = View.inflate(context, R.layout.dialog_recall_user, null);
        TextView content = (TextView) view.findViewById(R.id.tv_dialog_content);
        // A null or empty message leaves the layout's own text in place.
        if (content != null && !TextUtils.isEmpty(messageContent)) {
            content.setText(messageContent);
        }
        view.findViewById(R.id.look).setOnClickListener(this);
        view.findViewById(R.id.btn_confirm_leave).setOnClickListener(this);
        setContentView(view);
    }

    @Override
    public void onClick(View v) {
        // Both buttons close the dialog first. Only "look" also calls onConfirm.
        dismiss();
        if (v.getId() == R.id.look && callback != null) {
            callback.onConfirm();
        }
    }
}
