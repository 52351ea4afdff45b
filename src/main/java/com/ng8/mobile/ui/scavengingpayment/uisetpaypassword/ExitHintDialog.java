/*
 * Shows an exit confirmation dialog in the round_dialogs style with two buttons. The btn_go_on
 * button notifies the ConfirmListener and then dismisses; btn_cancle only dismisses.
 */
package com.ng8.mobile.ui.scavengingpayment.uisetpaypassword;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.ng8.mobile.R;

/**
 * 退出对话框
 * 
 */
public class ExitHintDialog extends Dialog implements android.view.View.OnClickListener {
	private Context context;
	private ConfirmListener listener;

	public interface ConfirmListener {
        /**
         * 单击确定按钮时触发
         */
        void handleConfirm();
	}

	public ExitHintDialog(Context context, ConfirmListener listener) {
		super(context, R.style.round_dialogs);
		this.context = context;
		this.listener = listener;

		initView();
	}

	private void initView() {
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Shifts the window by -100 pixels on y relative to its gravity position, which raises a
		// centered dialog.
		int y = -100;
		lp.y = y;
		window.setAttributes(lp);

		View dialog = View.inflate(context, R.layout.dialog_exit_hint, null);

		Button btn_go_on = (Button) dialog.findViewById(R.id.btn_go_on);
        Button btn_cancle = (Button) dialog.findViewById(R.id.btn_cancle);
        btn_go_on.setOnClickListener(this);
        btn_cancle.setOnClickListener(this);

		setContentView(dialog);
	}

	@Override
	public void onClick(View v) {
		// A null listener is allowed and the dialog still dismisses. The listener runs before
		// dismiss.
		if (v.getId() == R.id.btn_go_on) {
			if (listener != null) {
				listener.handleConfirm();
			}
			dismiss();
		} else if (v.getId() == R.id.btn_cancle) {
			dismiss();
		}
	}

}
