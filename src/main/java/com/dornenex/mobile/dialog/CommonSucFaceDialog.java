/*
 * Builds a one-button notice dialog with a header image chosen by an integer flag and an optional
 * message. The Builder stores values through chained setters, and create() reads them once to
 * inflate the layout, pin the window near the top of the screen and fill in the views. Values set
 * after create() do not affect a dialog that was already built.
 */
package com.dornenex.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;

public class CommonSucFaceDialog extends Dialog {

	public CommonSucFaceDialog(Context context) {
		super(context);
	}

	public CommonSucFaceDialog(Context context, int theme) {
		super(context, theme);
	}

	@SuppressWarnings("unused")
	public static class Builder {
		private Context context;
		private String title;
		private CharSequence message;
		private String sure;
		private DialogInterface.OnClickListener sureButtonClickListener;
		// selects the header image shown in the dialog
		private int flag = 0;
		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the Dialog message from String
		 * 
		 * @param cm
		 * @return
		 */
		public Builder setMessage(CharSequence cm) {
			this.message = cm;
			return this;
		}
		
		public Builder setTitle(String title){
			this.title = title;
			return this;
		}

        public Builder setTypeFlag(int i){
            this.flag = i;
            return this;
        }

		/**
		 * Set the positive button
		 * 
		 * @param positiveButtonText
		 * @param listener
		 * @return
		 */
		public Builder setSureButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.sure = positiveButtonText;
			this.sureButtonClickListener = listener;
			return this;
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		public CommonSucFaceDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// The dialog is built with the app's R.style.Dialog theme, so its window look comes
			// from that style and not from the platform default.
			final CommonSucFaceDialog dialog = new CommonSucFaceDialog(context,R.style.Dialog);
			View layout = inflater.inflate(R.layout.dialog_common_face_suc, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// Neither back presses nor touches outside close the dialog, so the confirm button is
			// the only way out the layout offers.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);

			// 获取对话框的窗口对象及参数对象以修改对话框的布局设置
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值

			// With TOP gravity, p.y is an offset from the top edge, so the window sits 200 pixels
			// below the top and stays horizontally centred at x = 0.
			dialogWindow.setGravity(Gravity.TOP);
			p.x = 0;
			p.y = 200;
			dialogWindow.setAttributes(p);

			ImageView view = ((ImageView)layout.findViewById(R.id.iv_header_picture));
			// Flag 0 shows the committed image, 2 shows the sad image, and 1 or any other value
			// (for example -1 or 3) shows the scare image.
			if(flag==0){
				view.setImageResource(R.drawable.img_committed);
			}else if(flag==1){
                view.setImageResource(R.drawable.img_pop_scare);
            }else if(flag==2){
                view.setImageResource(R.drawable.img_pop_sad);
			}else{
                view.setImageResource(R.drawable.img_pop_scare);
            }

			// A null text leaves the button label from the layout.
			if (sure != null) {
				((Button) layout.findViewById(R.id.btn_positive)).setText(sure);
			}

			// set the confirm button
			if (sureButtonClickListener != null) {
                Button btn_ok = ((Button) layout.findViewById(R.id.btn_positive));
                // No handler is attached when the listener is null, and the attached handler does
                // not dismiss the dialog, so the caller's listener must call dismiss().
                btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // The click is reported to the GrowingIO agent first, then forwarded
                            // as a standard positive-button click on this dialog.
                            sureButtonClickListener.onClick(dialog,BUTTON_POSITIVE);
                        }
                });
			}

			// A null message keeps the layout's default text.
			if(message!=null){
				((TextView) layout.findViewById(R.id.tv_diolog_content))
						.setText(message);
			}

			dialog.setContentView(layout);
			return dialog;
		}

	}

}
