/*
 * Full-screen popup with a custom keyboard for entering a repayment amount. Touching the root
 * layer dismisses it. The mark button validates the typed text, passes it to the registered
 * listener and dismisses. The listener must be set before the button is tapped.
 */
package com.zenvito.cardkeeper.ui.carddetail.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.zenvito.cardkeeper.R;
import com.zenvito.utils.NumberUtils;
import com.zenvito.utils.Tools;
import com.zenvito.widget.KeyBoardView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class PopKeyboard extends PopupWindow {

    private Context mContext;
    private EditText mEtText;
    private PopKeyboard.OnClickSubmitRepayListener mOnClickSubmitRepayListener;

    public PopKeyboard(Context context) {
        super(context);
        mContext = context;
        // Builds the whole view and window settings during construction, so the popup is ready to
        // show once created.
        init();
    }

    private void init() {
        final View view = View.inflate(mContext,
                R.layout.ck_layout_mark_repay_part, null);
        // Consumes every touch on the root layer and dismisses. Because the window fills the
        // screen, this serves as tap-outside-to-close.
        view.findViewById(R.id.ck_fl_root).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });

        KeyBoardView kbv = (KeyBoardView) view.findViewById(R.id.ck_kbv);
        View btnMark = view.findViewById(R.id.ck_btn_mark);//标记已还款
        mEtText = (EditText) view.findViewById(R.id.ck_et_mark_amount);
        // TYPE_NULL keeps the system soft keyboard from opening, so input comes only from the
        // bound KeyBoardView.
        mEtText.setInputType(InputType.TYPE_NULL);
        kbv.bindEditText(mEtText);  // 绑定

        btnMark.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View view) {
                // Reports the click to GrowingIO, then reads the field text through its tracking
                // agent.
                VdsAgent.onClick(this, view);
                String s = VdsAgent.trackEditTextSilent(mEtText).toString();
                if (TextUtils.isEmpty(s)) {
                    Tools.showNotify(mContext, "请输入还款金额");
                } else {
                    // Zero is rejected. Whatever NumberUtils returns for text it cannot parse is not
                    // checked separately.
                    double amount = NumberUtils.toDouble(s);
                    // Text such as "0" or "0.00" parses to 0 and is rejected with a prompt.
                    if (amount == 0) {
                        Tools.showNotify(mContext, "请输入正确的还款金额");
                    } else {
                        // Passes the raw entered string, not the parsed double, to the listener.
                        mOnClickSubmitRepayListener.onClickSubmitRepay(s);
                        dismiss();
                    }
                }

            }
        });
        this.setContentView(view);
        // Matching the parent size lets the root layer cover the screen; the transparent
        // background keeps what is behind it visible.
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.ck_pop_style);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    public void setOnClickSubmitRepayListener(PopKeyboard.OnClickSubmitRepayListener onClickSubmitRepayListener) {
        mOnClickSubmitRepayListener = onClickSubmitRepayListener;
    }

    /**
     * Receives the entered repayment text when the mark button passes validation.
     */
    public interface OnClickSubmitRepayListener {
        void onClickSubmitRepay(String repay);
    }
}
