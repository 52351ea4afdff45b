/*
 * Full-screen dialog that steps through five guide images. Each tap on the image moves postion
 * forward and shows the next one, and the tap past the last image closes the dialog. A skip button
 * closes it at once but is hidden from the first tap on. Both exits tell the optional listener
 * SKIPCODE or NEXTCODE before dismissing, then log a count event through Tools.figureCount using
 * the stored context.
 */
package com.zenvito.cardkeeper.ui.mainpage.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvito.cardkeeper.R;
import com.zenvito.utils.Tools;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class GuidanceDailog extends AlertDialog {

    /**
     * Array order is the display order: index 0 is shown in onCreate, and the array length decides
     * when the guide finishes.
     */
    private int[] icons = new int[]{
            R.drawable.ck_guidance_icon_10,
            R.drawable.ck_guidance_icon_2,
            R.drawable.ck_guidance_icon_3,
            R.drawable.ck_guidance_icon_4,
            R.drawable.ck_guidance_icon_5
    };
    /**
     * Index of the image on screen; it only ever goes up.
     */
    private int postion = 0;

    private ImageView mImageView;
    private View mSkipBtn;

    public static final int SKIPCODE = 0;
    public static final int NEXTCODE = 1;
    private OnDialogDismissListener mOnDialogDismissListener;
    private Context mContext = null;


    public GuidanceDailog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ck_dialog_guidance_layout);
        // Stretches the dialog window to fill the screen instead of its default wrapped size.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.CENTER);

        mImageView = (ImageView) findViewById(R.id.ck_guidance_iv_icon);
        mSkipBtn = findViewById(R.id.ck_iv_skip_icon);

        mSkipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                disMiss(SKIPCODE);
                dismiss();
                Tools.figureCount(mContext,"click_skip_guidepage");
            }
        });

        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // With five icons, taps one to four show icons[1] to icons[4]. The fifth tap makes
                // postion 5, which equals the length, so the dialog reports NEXTCODE and closes.
                postion++;
                mSkipBtn.setVisibility(View.GONE);
                if (postion < icons.length) {
                    mImageView.setBackgroundResource(icons[postion]);
                } else {
                    disMiss(NEXTCODE);
                    dismiss();
                    Tools.figureCount(mContext, "click_completion_guidepage");
                }
            }
        });

        // Shows the first image; postion is still 0 at this point.
        mImageView.setBackgroundResource(icons[postion]);

        // The back key and outside touches can't close the dialog, so only skipping or finishing
        // the images ends it and calls the listener.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Calls the listener only if one was set; without one, the dialog still closes but no code is
     * reported.
     */
    private void disMiss(int code) {
        if (mOnDialogDismissListener != null) {
            mOnDialogDismissListener.OnDialogDismiss(code);
        }
    }


    public void setOnDialogDismissListener(OnDialogDismissListener onDialogDismissListener) {
        this.mOnDialogDismissListener = onDialogDismissListener;
    }

    public interface OnDialogDismissListener {
        void OnDialogDismiss(int dismissCode);
    }
}
