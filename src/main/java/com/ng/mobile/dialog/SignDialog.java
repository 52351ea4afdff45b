/*
 * Builds a non-cancelable signing dialog with a title, a message, positive and negative buttons,
 * and a certify button whose behaviour depends on the customer type stored in AppPreferences.
 * Builder only collects text and listeners. create inflates dialog_sign, fills in the texts and
 * records a display event through CommonUtils. It then wires the buttons and finally settles the
 * certify button and message for the customer type. The dialog comes back unshown, and its buttons
 * forward to the listeners without dismissing.
 */
package com.ng.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.ui.information.UIAddSettlementCard;
import com.ng8.mobile.utils.CommonUtils;

public class SignDialog extends Dialog {

	public SignDialog(Context context) {
		super(context);
		// Both constructors turn off cancelling, so the dialog closes only through code.
		setCancelable(false);
	}

	public SignDialog(Context context, int theme) {
		super(context, theme);
		setCancelable(false);
	}

	public static class Builder {
		private Activity activity;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		// 自定义view
		private View customView;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		/**
		 * certifyText and certifyListener, when set, replace the certify button's label and its
		 * default action below.
		 */
		private DialogInterface.OnClickListener certifyListener;
		private String certifyText;
		/**
		 * Read only in the TRANS_CUS branch of create, where true also makes the certify button
		 * visible.
		 */
		private boolean showCreditTip;
		// 电子签名 是来自哪里的事件
		private String eventType = "sign";

		public Builder(Activity activity) {
			this.activity = activity;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message) {
			this.message = (String) activity.getText(message);
			return this;
		}

		public Builder setTitle(int title) {
			this.title = (String) activity.getText(title);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setShowCreditTip(boolean show){
		    this.showCreditTip = show;
		    return this;
        }

		public Builder setCustomView(View view) {
			this.customView = view;
			return this;
		}

		public Builder setPositiveButton(int positiveText, final DialogInterface.OnClickListener listener) {
			this.positiveText = (String) activity.getText(positiveText);
			this.positiveListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveText, final DialogInterface.OnClickListener listener) {
			this.positiveText = positiveText;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeText, final DialogInterface.OnClickListener listener) {
			this.negativeText = (String) activity.getText(negativeText);
			this.negativeListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeText, final DialogInterface.OnClickListener listener) {
			this.negativeText = negativeText;
			this.negativeListener = listener;
			return this;
		}

        public Builder setCertifyButton(int certifyText, final DialogInterface.OnClickListener listener) {
            this.certifyText = (String) activity.getText(certifyText);
            this.certifyListener = listener;
            return this;
        }

        public Builder setCertifyButton(String certifyText, final DialogInterface.OnClickListener listener) {
            this.certifyText = certifyText;
            this.certifyListener = listener;
            return this;
        }

		@SuppressWarnings("deprecation")
		public SignDialog create() {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			final SignDialog dialog = new SignDialog(activity, R.style.Dialog);

			View layout = inflater.inflate(R.layout.dialog_sign, null);

			dialog.addContentView(layout, new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT));
			((TextView) layout.findViewById(com.net.R.id.title)).setText(title);

			TextView btn_sign_content = layout.findViewById(com.net.R.id.message);
			if (message != null) {
				btn_sign_content.setText(message);
			}
			TextView btn_neg = layout.findViewById(R.id.negativeButton);
			TextView btn_certify = layout.findViewById(R.id.gocertify);
			// The custom certify text is applied for every customer type, but the button stays
			// visible only in the TRANS_CUS branch with showCreditTip set.
			if (certifyText != null) {
				btn_certify.setText(certifyText);
			}
			// Fires on every create call before the dialog is shown, so a dialog that is built but
			// never shown is still counted.
			CommonUtils.reportTradeEvent(activity, eventType, "sign", "签名弹窗展示次数");

			TextView positiveBtn = layout.findViewById(R.id.positiveButton);
			// A null text hides the button; a text without a listener shows it but attaches no
			// click handler here.
			if (positiveText!=null) {
				positiveBtn.setText(positiveText);
				if (positiveListener != null) {
					positiveBtn.setOnClickListener(new android.view.View.OnClickListener() {
						public void onClick(View v) {
							positiveListener.onClick(dialog, BUTTON_POSITIVE);
						}
					});
				}
			} else {
				positiveBtn.setVisibility(View.GONE);
			}

			if (negativeText!=null) {
				btn_neg.setText(negativeText);
				if (negativeListener != null) {
					btn_neg.setOnClickListener(new android.view.View.OnClickListener() {
						public void onClick(View v) {
							negativeListener.onClick(dialog, BUTTON_NEGATIVE);
						}
					});
				}
			}else {
				btn_neg.setVisibility(View.GONE);
			}
            //针对认证和非认证的设置显示不同样式
			if ("TRANS_CUS".equals(AppPreferences.getCustomerType())) {
				btn_certify.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A caller's certify listener takes over completely and receives
						// BUTTON_NEUTRAL. The default event report, settlement card screen and
						// activity finish run only when no listener is set.
						if (certifyListener != null) {
							certifyListener.onClick(dialog, BUTTON_NEUTRAL);
							return;
						}
						CommonUtils.reportTradeEvent(activity, "event_settlement_card", "settlement_enter",
								"签名界面跳转到结算卡");
						activity.startActivity(new Intent(activity, UIAddSettlementCard.class));
						// Finishing the host activity after starting UIAddSettlementCard takes it
						// off the back stack, so going back from the card screen does not return
						// here.
						activity.finish();
                    }
				});

				// With TRANS_CUS the credit tip replaces the message text; without showCreditTip
				// the message set by setMessage (else the layout's text) stays.
				if (showCreditTip){
                    btn_certify.setVisibility(View.VISIBLE);
                    btn_sign_content.setText(activity.getString(R.string.add_credit_tip));

                }else {
                    btn_certify.setVisibility(View.GONE);
                }

			} else {
				// Other customer types never show the certify button, whatever certifyText or
				// showCreditTip hold.
				btn_certify.setVisibility(View.GONE);
                // Without a message set by setMessage this hint appears.
                if (message == null) {
                    btn_sign_content.setText(R.string.finish_hint);
                }
			}

			dialog.setContentView(layout);
			return dialog;
		}

	}

}
