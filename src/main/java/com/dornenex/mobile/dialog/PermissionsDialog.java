/*
 * Builds a non-cancelable permission prompt with an optional title, content text, tip text and up
 * to two buttons. The Builder collects strings, either directly or resolved from resources,
 * together with listeners and styling options. create() inflates dialog_permissions and shows or
 * hides each view depending on which values were set. It then applies optional typeface, colour
 * and gravity values from a map to the content text.
 */
package com.dornenex.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;

import java.util.Map;

public class PermissionsDialog extends Dialog {

	public PermissionsDialog(Context context) {
		super(context);
	}

	public PermissionsDialog(Context context, int theme) {
		super(context, theme);
	}

	@SuppressWarnings("unused")
	public static class Builder {
		/**
		 * An Activity is required rather than any Context, and it also resolves the resource ids
		 * passed to the int setters.
		 */
		private Activity context;
		private String title;
		private String content;
		private String message;
		private boolean isBold = false;
		private String positiveButtonText;
		private String negativeButtonText;
		private android.content.DialogInterface.OnClickListener positiveButtonClickListener;
		private android.content.DialogInterface.OnClickListener negativeButtonClickListener;
		/**
		 * The recognised keys are "typeface", "textColor" and "textGravity", each holding an
		 * Integer that create() unboxes with an (int) cast, so a value of any other type throws
		 * ClassCastException.
		 */
		private Map<String, Object> args;

		/**
		 * Set only inside create(), and later used there for styling from args, so it always
		 * refers to the content view of the most recently built dialog.
		 */
		private TextView mTvContent;

		public Builder(Activity context) {
			this.context = context;
		}

		/**
		 * Set the Dialog message from String
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(int message) {
			// getText returns a CharSequence, so this cast assumes the resource holds plain,
			// unstyled text; the other int overloads rely on the same assumption.
			this.message = (String) context.getText(message);
			return this;
		}

		public Builder setContent(String content) {
			this.content = content;
			return this;
		}

		public Builder setContent(int content) {
			this.content = (String) context.getText(content);
			return this;
		}
		/**
		 * Set the Dialog title from resource
		 * @param title
		 * @return
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}
		
		public Builder setContentView(View v) {
			return this;
		}

        public Builder setContentStyle(Map<String, Object> args) {
            this.args = args;
            return this;
        }

		/**
		 * Set the Dialog title from String
		 * @param title
		 * @return
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

        public Builder setIsBold(boolean isBold) {
            this.isBold = isBold;
            return this;
        }

		/**
		 * Set the positive button resource and it's listener
		 * 
		 * @param positiveButtonText
		 * @param listener
		 * @return
		 */
		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the positive button text and it's listener
		 * 
		 * @param positiveButtonText
		 * @param listener
		 * @return
		 */
		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button resource and it's listener
		 * 
		 * @param negativeButtonText
		 * @param listener
		 * @return
		 */
		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button text and it's listener
		 * 
		 * @param negativeButtonText
		 * @param listener
		 * @return
		 */
		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public PermissionsDialog create() {
			// instantiate the dialog with the custom Theme
			final PermissionsDialog dialog = new PermissionsDialog(context, R.style.Dialog);
			// The layout is inflated without a parent and attached as a view filling the window in
			// both directions.
			View layout = View.inflate(context,R.layout.dialog_permissions,null);
			dialog.addContentView(layout, new TableRow.LayoutParams(
					TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT));
			// The dialog cannot be closed by a back press or an outside touch; only the buttons'
			// listeners can close it.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			
			//内容
			mTvContent = ((TextView) layout.findViewById(R.id.tv_remind_content));
			// Null or empty content leaves the view at the layout's own visibility; it is shown
			// only when there is text.
			if(!TextUtils.isEmpty(content)){
				mTvContent.setText(content);
				mTvContent.setVisibility(View.VISIBLE);
			}

			//标题
			TextView title_tvs = (TextView)layout.findViewById(R.id.tv_diolog_title);

            if(isBold) {
                // Fake bold is drawn by the paint itself, so it works even when the font has no
                // bold face and is independent of any "typeface" style set below.
                title_tvs.getPaint().setFakeBoldText(true);
            }

			// Unlike content and tips, an empty title actively hides the view with GONE so it
			// takes no space.
			if(TextUtils.isEmpty(title)) {
                title_tvs.setVisibility(View.GONE);
			} else {
                title_tvs.setVisibility(View.VISIBLE);
                title_tvs.setText(title);
            }

            //按钮
			TextView btnGo = (TextView)layout.findViewById(R.id.btn_go_on);
			// Only a null text hides the button; an empty string still shows an empty button. A
			// text without a listener gives a visible button with no click handler from this code.
			if(positiveButtonText != null) {
                btnGo.setText(positiveButtonText);
				if(positiveButtonClickListener != null) {
                    btnGo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                // The handler does not dismiss the dialog, so the listener
                                // receives the dialog and BUTTON_POSITIVE and must close it itself
                                // if needed.
                                positiveButtonClickListener.onClick(dialog, BUTTON_POSITIVE);
                            }
                    });
				}
			} else {
                btnGo.setVisibility(View.GONE);
            }

            TextView btnCancel = (TextView)layout.findViewById(R.id.btn_cancle);
            // The cancel button follows the same rules as the confirm button, reporting
            // BUTTON_NEGATIVE instead.
            if(negativeButtonText != null) {
                btnCancel.setText(negativeButtonText);
				if(negativeButtonClickListener != null) {
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                negativeButtonClickListener.onClick(dialog, BUTTON_NEGATIVE);
                            }
                    });
				}
			} else {
                btnCancel.setVisibility(View.GONE);
            }

            TextView tvTips = ((TextView) layout.findViewById(R.id.tv_remind_tips));
            // The tip line is shown only for a non-empty message, otherwise it keeps the layout's
            // visibility.
            if(!TextUtils.isEmpty(message)) {
                tvTips.setText(message);
                tvTips.setVisibility(View.VISIBLE);
            }

            // For example, args {"typeface": Typeface.BOLD, "textGravity": Gravity.CENTER} makes
            // the content text bold and centred and leaves its colour unchanged, because every key
            // is optional and checked for null.
            if(args != null){
                if (args.get("typeface") != null) {
                    // Passing a null family makes Android choose the default font in the requested
                    // style, such as Typeface.BOLD or Typeface.ITALIC.
                    mTvContent.setTypeface(null, (int) args.get("typeface"));
                }

                if (args.get("textColor") != null) {
                    mTvContent.setTextColor((int) args.get("textColor"));
                }

                if (args.get("textGravity") != null) {
                    mTvContent.setGravity((int) args.get("textGravity"));
                }
            }

			// Setting the inflated layout again makes it the dialog's only content view before the
			// dialog is returned.
			dialog.setContentView(layout);
			return dialog;
		}

	}

}
