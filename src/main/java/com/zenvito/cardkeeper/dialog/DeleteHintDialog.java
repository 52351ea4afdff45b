/*
 * Asks the user to confirm a delete. Tapping continue runs the caller's DeleteConfirmListener and
 * then closes the dialog. Tapping cancel only closes it. The constructor finishes all layout and
 * click wiring, and the dialog itself acts as the click listener for both buttons.
 */
package com.zenvito.cardkeeper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.zenvito.cardkeeper.R;

public class DeleteHintDialog extends Dialog implements View.OnClickListener {

    private Context context;

    /**
     * May be null. The dialog then still closes on continue but notifies no one.
     */
    private DeleteConfirmListener listener;

    public DeleteHintDialog(Context context, DeleteConfirmListener listener) {
        super(context, R.style.ck_round_dialogs);
        this.context = context;
        this.listener = listener;
        initView();
    }

    private void initView() {

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.y = -100;
        window.setAttributes(params);

        View view = View.inflate(context, R.layout.ck_dialog_delete_hint, null);
        Button btnCancle = (Button) view.findViewById(R.id.btn_cancle);
        Button btnGoOn = (Button) view.findViewById(R.id.btn_go_on);

        btnCancle.setOnClickListener(this);
        btnGoOn.setOnClickListener(this);

        setContentView(view);
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss, so its work starts while the dialog is still showing.
        // Taps on views other than the two buttons are ignored.
        if (v.getId() == R.id.btn_go_on) {//继续删除
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        } else if (v.getId() == R.id.btn_cancle) {
            dismiss();
        }
    }

    /**
     * Called once for each tap on the continue button, and never on cancel.
     */
    public interface DeleteConfirmListener {
        void onConfirm();
    }
}
