/*
 * Bottom pop-up for entering a six-digit payment password, showing the amount, an optional
 * bank-card chooser row and a close icon. The constructor only inflates the layout, builds the key
 * list and sets the window options. Views, listeners and the slot arrays are wired in initView,
 * which runs only from setChooseFlag. So setChooseFlag must come before setOnFinishInput,
 * setBankInfo and getGridKeyboardView, or those meet null views or empty arrays. Key presses fill
 * six digit slots, and a one-shot watcher on the last slot passes the joined digits to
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.widget.GridKeyboardView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 输入支付密码PopWindow
 */
public class PopEnterPassword extends PopupWindow {
    private Context mContext;
    private View mPopView;
    private TextView mPass1, mPass2, mPass3, mPass4, mPass5, mPass6;
    private ImageView mImage1, mImage2, mImage3, mImage4, mImage5, mImage6, mImageClose;
    private TextView mPayAmount, mTvBankName;
    private RelativeLayout mChooseCard;
    private ImageView mIvBankIcon;
    private GridKeyboardView gridKeyboardView;
    /**
     * Same twelve-key layout by position: 0-8 hold "1"-"9", 9 is blank, 10 holds "0" and 11 is
     * blank.
     */
    private ArrayList<Map<String, String>> valueList = new ArrayList<>();
    private TextView[] tvList = new TextView[6];
    private ImageView[] imgList = new ImageView[6];
    private CardChooseCallback mCallback;
    private ColseCallback mCloseCallback;
    private String mAmount;
    private TextView mTradeHint;
    /**
     * Read by initView to decide whether the card chooser row is shown, and set together with
     * mAmount through setChooseFlag.
     */
    private boolean chooseFlag;

    public interface CardChooseCallback {
        void handleChoose();
    }

    public interface ColseCallback {
        void handleClose();
    }

    public PopEnterPassword(Context context, CardChooseCallback callback, ColseCallback closeCallback) {
        super(context);
        this.mContext = context;
        this.mCallback = callback;
        this.mCloseCallback = closeCallback;

        init();
    }

    /**
     * 不带选卡回调的构造器
     *
     * @param context
     * @param closeCallback 关闭回调
     */
    public PopEnterPassword(Context context, ColseCallback closeCallback) {
        super(context);
        this.mContext = context;
        this.mCloseCallback = closeCallback;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPopView = inflater.inflate(R.layout.layout_popup_enter_pw_bottom, null);
        initValueList();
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
                // Digit keys only, with position 9 skipped. For example, position 4 with cursor 0
                // writes "5" into slot 0 and swaps its text for the mask image.
                if (position < 11 && position != 9) {
                    if (cursor >= 0 && cursor <= 5) {
                        tvList[cursor].setText(valueList.get(position).get("name"));
                        tvList[cursor].setVisibility(View.INVISIBLE);
                        imgList[cursor].setVisibility(View.VISIBLE);
                    }
                } else if (position == 11) {//退格键
                    // Clears slot cursor+1, so a cursor of -1 clears slot 0. The index stays
                    // within the six slots only while cursor is at most 4.
                    if (cursor >= -1) {
                        tvList[cursor + 1].setText("");
                        tvList[cursor + 1].setVisibility(View.VISIBLE);
                        imgList[cursor + 1].setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        mPayAmount = (TextView) mPopView.findViewById(R.id.tv_pay_amount);
        // Shows mAmount exactly as passed to setChooseFlag, with no formatting.
        mPayAmount.setText(mAmount);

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

        // Without a close callback the icon gets no listener, so tapping it does nothing.
        if (mCloseCallback != null) {
            mImageClose.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Dismisses before notifying, so the handler runs with the pop-up already
                    // closed.
                    PopEnterPassword.this.dismiss();
                    mCloseCallback.handleClose();
                }
            });
        }

        mTvBankName = (TextView) mPopView.findViewById(R.id.tv_bank_name);
        mIvBankIcon = (ImageView) mPopView.findViewById(R.id.iv_bank_icon);

        mChooseCard = (RelativeLayout) mPopView.findViewById(R.id.rl_choose_bank_card);
        mTradeHint = (TextView) mPopView.findViewById(R.id.tv_trade_hint);
        // The row is visible only when chooseFlag is true; otherwise it is GONE and takes no
        // layout space.
        if (chooseFlag) {
            mChooseCard.setVisibility(View.VISIBLE);
            if (mCallback != null) {
                mChooseCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        mCallback.handleChoose();
                    }
                });
            }
        } else {
            mChooseCard.setVisibility(View.GONE);
        }

        // Runs last so that the slot fields found above are set before they are copied into the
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
                // One character in the sixth slot means all six are filled. Digits are joined in
                // slot order, so 9,8,7,6,5,4 gives "987654".
                if (s.toString().length() == 1) {
                    String psd = "";
                    for (int i = 0; i < 6; i++) {
                        psd += tvList[i].getText().toString().trim();
                    }
                    onFinishInput.inputFinish(psd);
                    // Detaches itself after the first report, so re-entering the last digit does
                    // not report again unless setOnFinishInput is called anew.
                    tvList[5].removeTextChangedListener(this);
                }
            }
        });
    }

    public void setChooseFlag(boolean flag, String amount) {
        this.chooseFlag = flag;
        this.mAmount = amount;
        // Calling setChooseFlag again re-runs initView, which looks up the views again and
        // registers all listeners again.
        initView();
    }

    public void setBankInfo(String bankname, String sbankno) {
        // Needs initView to have run, because both views are looked up there.
        mTvBankName.setText(bankname);
        Tools.setBankType(mIvBankIcon, sbankno);
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // mContext must be an Activity, or the cast throws. The alpha applies to that activity's
        // window.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    public GridKeyboardView getGridKeyboardView() {
        // Null until setChooseFlag has run initView.
        return gridKeyboardView;
    }

}
