package com.dornenex.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.bramelin.mobile.AppConfig;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.bramelin.mobile.ui.information.UIAddSettlementCard;
import com.bramelin.mobile.utils.Tools;

/**
 * @ClassName:SignDialog
 * @Description:签名弹窗
 */
public class SignDialog extends Dialog {

	public SignDialog(Context context) {
		super(context);
		//点击外部不能取消
		this.setCancelable(false);
	}

	public SignDialog(Context context, int theme) {
		super(context, theme);
		//点击外部不能取消
		this.setCancelable(false);
	}

	/**
	 * Builder for SignDialog. The context must be an Activity because the default go-certify
	 * click finishes it after starting the settlement card screen.
	 */
	public static class Builder {
		private Activity context;
		private String title;
		private String message;
		private String goCertify;
		private String positiveButtonText;
		private String negativeButtonText;
		private View contentView;
		private OnClickListener positiveButtonClickListener;
		private OnClickListener negativeButtonClickListener;
		private OnClickListener goCertifyClickListener;

		private String event_id = "sign";
		private boolean isSucc;

		public Builder(Activity context) {
			this.context = context;
		}

		/**
		 * Set the Dialog message from String
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 */
		public Builder setMessage(int message) {
			// getText returns a CharSequence; the cast fails if the resource is styled text rather
			// than a plain String.
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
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
		 * Only matters for TRANS_CUS customers: true shows the go-certify link and the add-credit
		 * tip, false hides the link and leaves the message as setMessage set it.
		 */
		public Builder setSucc(boolean isSucc) {
			this.isSucc = isSucc;
			return this;
		}
		/**
		 * Set a custom content view for the Dialog.
		 */
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 */
		public Builder setPositiveButton(int positiveButtonText,
				OnClickListener listener) {
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button resource and it's listener
		 */
		public Builder setNegativeButton(int negativeButtonText,
				OnClickListener listener) {
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * 去认证
		 */
		public Builder setGoCertify(int goCertifyString,
										   OnClickListener listener) {
			this.goCertify = (String) context
					.getText(goCertifyString);
			this.goCertifyClickListener = listener;
			return this;
		}

		public Builder setGoCertify(String goCertifyString,
										   OnClickListener listener) {
			this.goCertify = goCertifyString;
			this.goCertifyClickListener = listener;
			return this;
		}

		/**
		 * Builds the dialog from the values set so far. A null button text hides that button; a
		 * button with text but no listener shows and does nothing on click.
		 */
		public SignDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The two-argument constructor also makes the dialog non-cancelable, so it closes only
			// through a button listener or the go-certify jump.
			final SignDialog dialog = new SignDialog(context,
					R.style.Dialog);
			View layout = inflater.inflate(R.layout.dialog_sign, null);

			// The layout is added here and set again as content at the end; setContentView
			// replaces the added view, so the layout is attached once.
			dialog.addContentView(layout, new TableRow.LayoutParams(
					TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT));

			((TextView) layout.findViewById(com.net.R.id.title)).setText(title);// 设置标题

			TextView txt_msg = ((TextView) layout
					.findViewById(com.net.R.id.message));
			if (message != null) {
				txt_msg.setText(message);
			}

			TextView negativeBtn = ((TextView) layout.findViewById(R.id.negativeButton));//取消

			TextView gocertify = ((TextView) layout.findViewById(R.id.gocertify));//go认证
			if (goCertify != null) {
				gocertify.setText(goCertify);
			}

			// Counted on every create call, so building a dialog that is never shown still records
			// a display.
			Tools.dataCount(context, event_id,"sign", "签名弹窗展示次数");

			// set the confirm button
			if (positiveButtonText != null) {
				TextView positiveBtn = ((TextView) layout
						.findViewById(R.id.positiveButton));
				positiveBtn.setText(positiveButtonText);//设置确定按钮
				if (positiveButtonClickListener != null) {
					positiveBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							positiveButtonClickListener.onClick(dialog,
									DialogInterface.BUTTON_POSITIVE);
						}
					});
				}
			} else {
				layout.findViewById(R.id.positiveButton)
						.setVisibility(View.GONE);
			}
			// set the cancel button
			if (negativeButtonText != null) {
				negativeBtn.setText(negativeButtonText);//取消按钮
				if (negativeButtonClickListener != null) {
					negativeBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							negativeButtonClickListener.onClick(dialog,
									DialogInterface.BUTTON_NEGATIVE);
						}
					});
				}
			} else {
				negativeBtn.setVisibility(View.GONE);
			}
			// the content of dialog
			if (AppConfig.TRANS_CUS.equals(AppContext.getCustomerType())) {
				//发卡商家
				gocertify.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (goCertifyClickListener != null) {
							goCertifyClickListener.onClick(dialog,
									DialogInterface.BUTTON_NEUTRAL);
							return;
						}
						Tools.dataCount(context,AppConfig.EVENT_SETTLEMENT_CARD,"settlement_enter", "签名界面跳转到结算卡");
						context.startActivity(new Intent(context, UIAddSettlementCard.class));
						// Finishing the host Activity leaves the dialog without a window; it is
						// not dismissed first.
						context.finish();
					}
				});
				if (isSucc) {
					gocertify.setVisibility(View.VISIBLE);
					txt_msg.setText(context.getString(R.string.add_credit_tip));
				} else {
					gocertify.setVisibility(View.GONE);
				}
			} else {
				//非发卡  隐藏
				gocertify.setVisibility(View.GONE);
				// For other customer types the fixed finish hint is shown when no message is set.
				if (message == null) {
					txt_msg.setText(R.string.finish_hint);
				}
			}
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
