/*
 * Shows a full-screen, non-cancelable walkthrough of guide images. Each tap on the image advances
 * one step, and tapping past the last image, or tapping the skip view, ends it. Before closing, it
 * reports which way it ended to an optional listener, then records a named count through
 * Tools.figureCount.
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

public class GuidanceDialog extends AlertDialog{
    private Context context;
    /**
     * Action codes passed to the listener: the skip view was pressed, or all images were viewed.
     */
    public static final int  ACTION_SKIP=0;
    public static final int  ACTION_COMPLETE=1;
    private int[] guideIcons={R.drawable.ck_guidance_icon_10,R.drawable.ck_guidance_icon_2, R.drawable.ck_guidance_icon_3,R.drawable.ck_guidance_icon_4,R.drawable.ck_guidance_icon_5};
    private ImageView icon;
    /**
     * Position of the image now shown; it starts at the first entry and only grows.
     */
    private int index=0;
    private View skipView;
    public GuidanceDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ck_dialog_guidance_layout);
        // MATCH_PARENT makes the window fill the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.CENTER);
        icon= (ImageView) findViewById(R.id.ck_guidance_iv_icon);
        skipView=findViewById(R.id.ck_iv_skip_icon);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyDismiss(ACTION_SKIP);
                dismiss();
                Tools.figureCount(context,"click_skip_guidepage");

            }
        });
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index++;
                // Skip disappears after the first tap, so once paging starts only completing the
                // walkthrough closes the dialog.
                skipView.setVisibility(View.GONE);
                // With five images, taps one to four show entries 1 to 4; the fifth tap makes
                // index 5, equal to the length, and completes.
                if(index<guideIcons.length){
                    icon.setBackgroundResource(guideIcons[index]);
                }else{
                    notifyDismiss(ACTION_COMPLETE);
                    dismiss();
                    Tools.figureCount(context,"click_completion_guidepage");
                }
            }
        });
        icon.setBackgroundResource(guideIcons[index]);
        // Back presses and outside touches cannot close it, so only the skip and completion paths
        // end it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
    private void notifyDismiss(int action) {
        if (dismissListener != null) {
            dismissListener.onDismiss(action);
        }
    }

    private DismissListener dismissListener;

    public void setOnDialogDismissListener(DismissListener listener) {
        dismissListener = listener;
    }
    public interface DismissListener{
        void onDismiss(int action);
    }
}
