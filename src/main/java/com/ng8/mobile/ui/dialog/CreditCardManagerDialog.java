/*
 * Shows a bottom sheet of three text rows whose taps all go to the hosting Context. That Context
 * must implement View.OnClickListener and tell the rows apart by view id. The constructor builds
 * the content; onCreate then anchors the window to the bottom, makes its background transparent,
 * applies the take_photo_anim animations and sets the width to the display width.
 */
package com.ng8.mobile.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;

/**
 * @Description 信用卡管理对话框
 */
public class CreditCardManagerDialog extends Dialog {

    public CreditCardManagerDialog(Context context) {
        super(context);
        initContent(context);
    }

    private void initContent(Context context) {
        // Inflated with no parent; the window settings in onCreate decide the final size.
        View view = View.inflate(context, R.layout.credit_card_manager,  null);
        TextView tvEdit = (TextView) view.findViewById(R.id.tv_edit);
        TextView tvDelete = (TextView) view.findViewById(R.id.tv_delete);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        // Throws ClassCastException when the context does not implement View.OnClickListener.
        View.OnClickListener or = (View.OnClickListener) context ;
        tvEdit.setOnClickListener(or);
        tvDelete.setOnClickListener(or);
        tvCancel.setOnClickListener(or);
        // The rows show the strings set here, whatever their view ids suggest.
        tvEdit.setText(context.getString(R.string.online_feedback_question1));
        tvDelete.setText(context.getString(R.string.online_feedback_question2));
        tvCancel.setText(context.getString(R.string.online_find_solution_ai_call));
        // Android requires requestWindowFeature to run before content is added, so it comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.take_photo_anim);
        // A transparent window background lets the layout's own shape show around its edges.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The width is taken as a pixel count from AppPreferences.getDisplayWidth().
        params.width = AppPreferences.getDisplayWidth() ;
        getWindow().setAttributes(params);
    }
}
