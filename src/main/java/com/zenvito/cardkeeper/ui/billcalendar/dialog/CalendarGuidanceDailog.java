/*
 * Shows a full-screen guide that steps through a fixed set of images, one per tap on the image,
 * and reports how it closed to an optional listener. Tapping skip, or tapping past the last image,
 * reports NEXTCODE and then closes through the parent dismiss. Any other dismissal goes through
 * the overriding dismiss and reports CANCELCODE. A listener must be set before the dialog closes,
 * or the code is dropped.
 */
package com.zenvito.cardkeeper.ui.billcalendar.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zenvito.cardkeeper.R;
import com.zenvito.utils.Tools;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class CalendarGuidanceDailog extends AlertDialog {
    public CalendarGuidanceDailog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public static final int CANCELCODE = 0;
    public static final int NEXTCODE = 1;
    private Context mContext;
    private ImageView mImageView;
    /**
     * Guide images in display order; postion indexes into this array.
     */
    private int[] icons = {R.drawable.ck_img_capital_guide_1, R.drawable.ck_img_capital_guide_2, R.drawable.ck_img_capital_guide_3, R.drawable.ck_img_capital_guide_5};
    /**
     * Starts at 0, so the first image shows on open; once it reaches icons.length the guide is
     * finished.
     */
    private int postion = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ck_dialog_calendar_guidance_layout);
        // Stretches the window to fill the screen after the content view is set.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.CENTER);
        findViewById(R.id.tv_calendar_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Tools.figureCount(mContext, "click_skip_planning");
                // The listener gets NEXTCODE here only; the parent dismiss() is used so that
                // CANCELCODE is not reported as well.
                disMiss(NEXTCODE);
                CalendarGuidanceDailog.super.dismiss();
            }
        });
        mImageView = (ImageView) findViewById(R.id.ck_guidance_iv_icon);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Example with four images: taps one to three show images two to four, and the
                // fourth tap makes postion 4, equal to icons.length, so the completion branch
                // runs.
                postion++;
                if (postion < icons.length)
                    mImageView.setBackgroundResource(icons[postion]);
                else {
                    Tools.figureCount(mContext, "click_complete_planning");
                    disMiss(NEXTCODE);
                    CalendarGuidanceDailog.super.dismiss();
                }

            }
        });

        // Shows the first image before any tap.
        mImageView.setBackgroundResource(icons[postion]);
        // Only outside taps are blocked; a cancel still ends in dismiss and reports CANCELCODE.
        setCanceledOnTouchOutside(false);
    }


    /**
     * Every dismissal other than skip or completion reports CANCELCODE after the
     * parent dialog has closed.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        disMiss(CANCELCODE);
    }

    private void disMiss(int code) {
        // With no listener set, the code is simply not reported.
        if (mOnDialogDismissListener != null)
            mOnDialogDismissListener.OnDialogDismiss(code);
    }

    public interface OnDialogDismissListener {
        void OnDialogDismiss(int code);
    }

    private OnDialogDismissListener mOnDialogDismissListener;

    /**
     * Replaces any earlier listener; passing null stops further reports.
     */
    public void setOnDialogDismissListener(OnDialogDismissListener onDialogDismissListener) {
        mOnDialogDismissListener = onDialogDismissListener;
    }
}
