/*
 * Builds a rounded one-button dialog: the constructor inflates dialog_style2_positive and sets it
 * as the content, and callers fill the text and wire the click through getContent and getPositive.
 * dismiss clears the stored context after the platform dismisses.
 */
package com.dornenex.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bramelin.mobile.R;

/**
 * @Description:有确认按钮的通用dialog
 */
public class Style2Btn1Dialog extends Dialog {

	private Button mPositive;
	private View mView;
	private TextView mContent;
	private Context mContext;

	public Style2Btn1Dialog(Context context) {
		super(context, R.style.round_dialogs);
		mContext = context;
		init();
	}

	private void init() {
		mView = View.inflate(mContext, R.layout.dialog_style2_positive, null);
		mContent = (TextView) mView.findViewById(R.id.dialog_style2_note_content);
		mPositive = (Button) mView.findViewById(R.id.dialog_style2_btn_positive);
		setContentView(mView);
	}

	public Button getPositive() {
		return mPositive;
	}

	public TextView getContent() {
		return mContent;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Only init reads mContext, so clearing it here leaves the already-built views intact.
		mContext = null;
	}
}
