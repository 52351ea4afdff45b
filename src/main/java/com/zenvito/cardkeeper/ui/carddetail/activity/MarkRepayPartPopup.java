/*
 * Shows a full-screen popup where the user types a partial repayment amount on an in-app keyboard
 * and hands it to a registered listener. The constructor builds the layout once through initView.
 * The mark button checks the text; if it passes, the button sends the raw string to
 * SubmitRepayListener.onSubmit and closes the popup. setOnClickSubmitRepayListener must be called
 * before the user can submit, because the listener is used without a null check.
 */
package com.zenvito.cardkeeper.ui.carddetail.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.zenvito.cardkeeper.R;
import com.zenvito.utils.Tools;
import com.zenvito.utils.NumberUtils;
import com.zenvito.widget.KeyBoardView;

public class MarkRepayPartPopup extends PopupWindow {
    private Context context;
    private SubmitRepayListener listener;
    private EditText amountEditText;

    public MarkRepayPartPopup(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        View contentView = View.inflate(context, R.layout.ck_layout_mark_repay_part, null);
        // Any touch on the root layout closes the popup
        contentView.findViewById(R.id.ck_fl_root).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                // Returning true marks the touch as handled, so it goes no further after the
                // dismiss.
                return true;
            }
        });

        KeyBoardView keyBoardView = (KeyBoardView) contentView.findViewById(R.id.ck_kbv);
        View markButton = contentView.findViewById(R.id.ck_btn_mark);
        amountEditText = (EditText) contentView.findViewById(R.id.ck_et_mark_amount);
        // Input comes from the custom keyboard, not the system one
        amountEditText.setInputType(InputType.TYPE_NULL);
        keyBoardView.bindEditText(amountEditText);

        markButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amountString = amountEditText.getText().toString();
                if (TextUtils.isEmpty(amountString)) {
                    Tools.showNotify(context, "请输入还款金额");
                } else if (NumberUtils.toDouble(amountString) == 0) {
                    Tools.showNotify(context, "请输入正确的还款金额");
                } else {
                    // The unparsed string is passed on, so any parsing or rounding of the amount
                    // is left to the listener.
                    listener.onSubmit(amountString);
                    dismiss();
                }
            }
        });

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Matching the parent in both directions makes the popup fill its window.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.ck_pop_style);
        // PopupWindow needs a non-null background to dismiss on outside touches and the back key;
        // a transparent one leaves the layout's own look unchanged.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public interface SubmitRepayListener {
        /**
         * 提交还款
         * @param amount 标记还款金额
         */
        void onSubmit(String amount);
    }

    public void setOnClickSubmitRepayListener(SubmitRepayListener listener) {
        this.listener = listener;
    }
}
