/*
 * Builds a dialog with a face picture, a message and a positive button, placed near the top of the
 * window, which neither back presses nor outside taps can close. CommonFaceDialogBuilder stores
 * its settings through chained setters, and create() applies them in a single pass. Setters called
 * after create() therefore do not change a dialog that has already been built.
 */
package com.ng8.mobile.ui.dialog;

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

import com.ng8.mobile.R;

public class CommonFaceDialog extends Dialog {


    public CommonFaceDialog(Context context) {
        super(context);
    }

    public CommonFaceDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Each create() call inflates a new layout and returns a new dialog from the builder's current
     * state.
     */
    public static class CommonFaceDialogBuilder {

        private Context context;
        private CharSequence message;
        private String title;
        private DialogInterface.OnClickListener positiveListener;
        private String positiveText;
        /**
         * 0高兴脸 1惊吓脸 2失落脸
         */
        private int imageType = 0;

        public CommonFaceDialogBuilder(Context context) {
            this.context = context;

        }

        public CommonFaceDialogBuilder setMessage(CharSequence msg) {
            this.message = msg;
            return this;
        }

        public CommonFaceDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public CommonFaceDialogBuilder setImageType(int type) {
            this.imageType = type;
            return this;
        }

        public CommonFaceDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {

            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /**
         * 创建dialog
         */
        public CommonFaceDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The final local is needed so the button listener below can hand this dialog to
            // positiveListener.
            final CommonFaceDialog dialog = new CommonFaceDialog(context, R.style.Dialog);
            // Inflated with no parent, so the layout params passed to addContentView set its size:
            // full width and wrapped height.
            View layout = inflater.inflate(R.layout.dialog_common_face_suc, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Because the dialog cannot be cancelled, the button does not close it by itself.
            // positiveListener receives the dialog and has to dismiss it if it should close.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // With TOP gravity, lp.y moves the window 200 pixels down from the top edge.
            dialogWindow.setGravity(Gravity.TOP);

            lp.x = 0;
            lp.y = 200;

            dialogWindow.setAttributes(lp);

            ImageView imgHeader = (ImageView) layout.findViewById(R.id.iv_header_picture);

            // Mapping: 0 shows the committed picture, 1 the scared one and 2 the sad one.
            if (imageType == 0) {
                imgHeader.setImageResource(R.drawable.img_committed);
            } else if (imageType == 1) {
                imgHeader.setImageResource(R.drawable.img_pop_scare);
            } else if (imageType == 2) {
                imgHeader.setImageResource(R.drawable.img_pop_sad);
            } else {
                imgHeader.setImageResource(R.drawable.img_pop_scare);
            }

            // Without a listener the button has no click handler at all.
            if (positiveListener != null) {
                layout.findViewById(R.id.btn_positive).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }

            //set the message for view
            if (null != message) {
                ((TextView) layout.findViewById(R.id.tv_dialog_content)).setText(message);
            }

            dialog.setContentView(layout);
            return dialog;
        }
    }

}
