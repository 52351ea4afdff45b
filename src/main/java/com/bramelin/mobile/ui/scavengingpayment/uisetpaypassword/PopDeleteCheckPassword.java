/*
 * Bottom pop-up that collects a six-digit password on a GridKeyboardView and mirrors each key
 * press into six slots. Each slot is a TextView that holds the digit and an ImageView mask shown
 * in its place. The constructor builds the key list, wires the views and fills the slot arrays, so
 * setOnFinishInput can be called any time after construction. Key presses flow from the keyboard
 * listener into the slots, and a watcher on the sixth slot joins all six digits and hands them to
 * OnInputFinish.
 */
package com.bramelin.mobile.ui.scavengingpayment.uisetpaypassword;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;
import com.ng8.mobile.widget.GridKeyboardView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 删除验证支付密码PopWindow
 */
public class PopDeleteCheckPassword extends PopupWindow {
    private Context mContext;
    private View mPopView;
    private TextView mPass1, mPass2, mPass3, mPass4, mPass5, mPass6;
    private ImageView mImage1, mImage2, mImage3, mImage4, mImage5, mImage6, mImageClose;
    private TextView mPayAmount;
    private TextView mPassWordHint;
    private GridKeyboardView gridKeyboardView;
    /**
     * Twelve key entries, indexed by keyboard position: 0-8 hold "1"-"9", 9 is blank, 10 holds "0"
     * and 11 is blank.
     */
    private ArrayList<Map<String, String>> valueList = new ArrayList<>();
    /**
     * Index i of tvList and imgList is the same on-screen slot, and both the click handler and the
     * watcher index them by cursor.
     */
    private TextView[] tvList = new TextView[6];
    private ImageView[] imgList = new ImageView[6];

    public PopDeleteCheckPassword(Context context) {
        super(context);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPopView = inflater.inflate(R.layout.layout_popup_delete_check_pw_bottom, null);
        initValueList();
        initView();
        this.setContentView(mPopView);
        // 设置弹出窗口的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗口的⾼
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗口的背景
        this.setBackgroundDrawable(new BitmapDrawable());
        // 设置弹出窗口不可获得焦点
        this.setFocusable(false);
        // 设置弹出窗口外部不可点击
        this.setOutsideTouchable(false);
        // 设置动画效果
        this.setAnimationStyle(R.style.pop_add_ainm);
        // Replaces the BitmapDrawable set above, so this ColorDrawable is the background in
        // effect.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    private void initValueList() {
        // 初始化键盘数据
        for (int i = 1; i < 13; i++) {
            Map<String, String> map = new HashMap<String, String>();
            // i runs from 1 to 12, so the list index is i-1, and i values 10 and 12 become the
            // blank keys at positions 9 and 11.
            if (i < 10) {
                map.put("name", String.valueOf(i));
            } else if (i == 10) {
                map.put("name", "");
            } else if (i == 11) {
                map.put("name", String.valueOf(0));
            } else if (i == 12) {
                map.put("name", "");
            }
            valueList.add(map);
        }
    }


    private void initView() {
        gridKeyboardView = (GridKeyboardView) mPopView.findViewById(R.id.gridKeyboardView);
        gridKeyboardView.setValueList(valueList);
        gridKeyboardView.setItemClickListener(new GridKeyboardView.ItemClickListener() {
            @Override
            public void onItemClick(int position, String psw, int cursor) {
                // Digit keys are positions 0-8 and 10, and position 9 is skipped. For example,
                // position 10 with cursor 2 writes "0" into slot 2, hides its text and shows its
                // mask.
                if (position < 11 && position != 9) {
                    // Cursor values outside 0-5 are ignored, so a digit never lands past the six
                    // slots.
                    if (cursor >= 0 && cursor <= 5) {
                        tvList[cursor].setText(valueList.get(position).get("name"));
                        tvList[cursor].setVisibility(View.INVISIBLE);
                        imgList[cursor].setVisibility(View.VISIBLE);
                    }
                } else if (position == 11) {//退格键
                    // Clears slot cursor+1 by emptying its text, showing the text view again and
                    // hiding the mask. A cursor of -1 clears slot 0, and the index stays inside
                    // the six slots only while cursor is at most 4.
                    if (cursor >= -1) {
                        tvList[cursor + 1].setText("");
                        tvList[cursor + 1].setVisibility(View.VISIBLE);
                        imgList[cursor + 1].setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        mPass1 = (TextView) mPopView.findViewById(R.id.tv_pass1);
        mPass2 = (TextView) mPopView.findViewById(R.id.tv_pass2);
        mPass3 = (TextView) mPopView.findViewById(R.id.tv_pass3);
        mPass4 = (TextView) mPopView.findViewById(R.id.tv_pass4);
        mPass5 = (TextView) mPopView.findViewById(R.id.tv_pass5);
        mPass6 = (TextView) mPopView.findViewById(R.id.tv_pass6);

        mImage1 = (ImageView) mPopView.findViewById(R.id.img_pass1);
        mImage2 = (ImageView) mPopView.findViewById(R.id.img_pass2);
        mImage3 = (ImageView) mPopView.findViewById(R.id.img_pass3);
        mImage4 = (ImageView) mPopView.findViewById(R.id.img_pass4);
        mImage5 = (ImageView) mPopView.findViewById(R.id.img_pass5);
        mImage6 = (ImageView) mPopView.findViewById(R.id.img_pass6);

        mImageClose = (ImageView) mPopView.findViewById(R.id.iv_colse_pop);
        mImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                PopDeleteCheckPassword.this.dismiss();
            }
        });

        // Must run after the findViewById calls above, because it copies those fields into the
        // arrays.
        initViewArray();
    }

    private void initViewArray() {
        tvList[0] = mPass1;
        tvList[1] = mPass2;
        tvList[2] = mPass3;
        tvList[3] = mPass4;
        tvList[4] = mPass5;
        tvList[5] = mPass6;
        imgList[0] = mImage1;
        imgList[1] = mImage2;
        imgList[2] = mImage3;
        imgList[3] = mImage4;
        imgList[4] = mImage5;
        imgList[5] = mImage6;
    }

    public void setOnFinishInput(final OnInputFinish onFinishInput) {
        tvList[5].addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reports when the sixth slot receives one character, not when backspace empties
                // it. The watcher stays attached, so re-entering the last digit reports again, and
                // each call of setOnFinishInput adds another watcher. For example, slots holding
                // 1,2,3,4,5,6 join to "123456".
                if (s.toString().length() == 1) {
                    String psd = "";
                    for (int i = 0; i < 6; i++) {
                        psd += tvList[i].getText().toString().trim();
                    }
                    onFinishInput.inputFinish(psd);
                }
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // mContext must be an Activity, or the cast throws. The alpha is applied to that
        // activity's window, not to the pop-up.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        ((Activity) mContext).getWindow().setAttributes(lp);
    }
}
