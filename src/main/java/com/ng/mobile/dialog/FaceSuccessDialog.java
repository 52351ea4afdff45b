/*
 * Builds a non-cancelable dialog placed near the top of the screen, with one of several header
 * images, optional body text and a confirm button. Builder collects the icon type, content and
 * listener. create then inflates the layout, positions the window, picks the image and wires the
 * button in one pass, and returns the dialog unshown.
 */
package com.ng.mobile.dialog;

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

import com.ng8.mobile.R;

/**
 * 人脸识别后提示
 */
public class FaceSuccessDialog extends Dialog {


    public FaceSuccessDialog(Context context) {
        super(context);
    }

    public FaceSuccessDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String title;
        private CharSequence content;
        private String positiveText;
        private OnClickListener positiveListener;
        /**
         * Chooses the header image in create. 0, the default, gives img_committed and 2 gives
         * img_pop_sad; 1 and every other value give img_pop_scare, so setIconType(5) shows the
         * same image as 1.
         */
        private int iconType = 0;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContent(CharSequence message) {
            this.content = message;
            return this;
        }
        public Builder setTitle(String text) {
            this.title = text;
            return this;
        }

        public Builder setIconType(int iconType){
            this.iconType = iconType;
            return this;
        }
        public Builder setPositiveButton(String positiveText, final DialogInterface.OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        @SuppressWarnings("deprecation")
        public FaceSuccessDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final FaceSuccessDialog dialog = new FaceSuccessDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_common_face_suc, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            Window window = dialog.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            // With TOP gravity, wl.y is an offset down from the top edge. The window therefore
            // sits 200 pixels below the top and is not shifted sideways, since x is 0.
            window.setGravity(Gravity.TOP);
            wl.x = 0;wl.y = 200;
            window.setAttributes(wl);


            ImageView imageView = (ImageView) layout.findViewById(R.id.iv_header_picture);
            if(iconType == 0){
                imageView.setImageResource(R.drawable.img_committed);
            }else if(iconType == 1){
              imageView.setImageResource(R.drawable.img_pop_scare);
            }else if(iconType == 2){
              imageView.setImageResource(R.drawable.img_pop_sad);
            }else {
                imageView.setImageResource(R.drawable.img_pop_scare);
            }

            // The button only forwards BUTTON_POSITIVE to the listener and does not dismiss.
            // Because the dialog cannot be cancelled, the listener is what has to close it.
            if (positiveListener != null) {
                ((Button) layout.findViewById(R.id.btn_positive)).setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View v) {
                        positiveListener.onClick(dialog, BUTTON_POSITIVE);
                    }
                });
            }

            // Without content, the text view keeps whatever text the layout defines.
            if (this.content != null)
                ((TextView) layout.findViewById(R.id.tv_dialog_content)).setText(this.content);

            dialog.setContentView(layout);
            return dialog;
        }
    }
}
