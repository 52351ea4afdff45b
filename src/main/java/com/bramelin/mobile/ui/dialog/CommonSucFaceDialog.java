/*
 * Builds a non-cancelable prompt dialog anchored near the top of the screen, with a header
 * picture, a message and one confirm button. Callers set values on the Builder and then call
 * create(), which inflates the layout, picks the picture from the type flag and wires the button.
 * Values set after create() do not reach a dialog already built. Back presses and outside touches
 * are disabled, so create() leaves the confirm listener as the dialog's only way to close.
 */
package com.bramelin.mobile.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;

/**
 * @description: 带表情图片的提示弹框
 */
public class CommonSucFaceDialog extends Dialog {

	public CommonSucFaceDialog(Context context) {
		super(context);
	}

	public CommonSucFaceDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private CharSequence message;
		private String sure;
		private DialogInterface.OnClickListener sureButtonClickListener;
		private int flag = 0;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the Dialog message
		 */
		public Builder setMessage(CharSequence message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the Dialog title from String
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * The flag chooses the header picture in create(): 0 gives the committed image, 2 the sad
		 * one, and 1 or any other value the scare one.
		 */
		public Builder setTypeFlag(int isTrue){
			this.flag = isTrue;
			return this;
		}

		public Builder setSureButton(String text, DialogInterface.OnClickListener listener) {
			this.sure = text;
			this.sureButtonClickListener = listener;
			return this;
		}

		public CommonSucFaceDialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CommonSucFaceDialog dialog = new CommonSucFaceDialog(context, R.style.Dialog);
			View layout = inflater.inflate(R.layout.dialog_common_face_suc, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			Window window = dialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			// With TOP gravity, lp.y moves the window 200 pixels down from the top edge, and x
			// adds no horizontal offset.
			window.setGravity(Gravity.TOP);
			lp.x = 0;
			lp.y = 200;
			window.setAttributes(lp);

			ImageView iv =(ImageView) layout.findViewById(R.id.iv_header_picture);
			if(flag == 0 ){
				iv.setImageResource(R.drawable.img_committed);
			}else if(flag  == 1){
				iv.setImageResource(R.drawable.img_pop_scare);
			}else if(flag == 2){
				iv.setImageResource(R.drawable.img_pop_sad);
			}else{
				iv.setImageResource(R.drawable.img_pop_scare);
			}

			// The handler is attached only when a listener is set at create() time. It passes this
			// dialog and BUTTON_POSITIVE and does not dismiss anything itself, so the listener
			// must do that.
			if (sureButtonClickListener != null) {
				layout.findViewById(R.id.btn_positive).setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						sureButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				});
			}
			// A null message leaves whatever text the layout already holds.
			if (message != null) {
				((TextView) layout.findViewById(R.id.tv_diolog_content)).setText(message);
			}
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
