/*
 * Collects the current six-digit payment password on a secure screen and hands it to
 * UIModifyPwdSecond. initViews sets the hint texts, builds a shuffled twelve-entry digit list and
 * the six-box view arrays, then opens BottomKeyboardPopup after a 500 ms timer. Key presses from
 * the popup write a digit into a box of tvList and swap that box's text for its image in imgList;
 * a delete restores the box. When the sixth box gets text, its watcher joins the six digits,
 * starts the next screen and finishes this one. onDestroy cancels the timer and dismisses the
 * popup.
 */
package com.ng8.mobile.ui.scavengingpayment.uimodifypwd;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.qpay.utils.WindowFlagHook;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.ui.scavengingpayment.uisetpaypassword.BottomKeyboardPopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 修改支付密码：输入原密码
 *
 */
public class UIModifyPwdFirst extends BaseActivity {

    @BindView(R.id.tv_hint)
    TextView mTvHint;
    @BindView(R.id.tv_hint_detail)
    TextView mTvHintDetail;
    @BindView(R.id.ll_password_not_same)
    LinearLayout mWrongHint;
    @BindView(R.id.tv_pass1)
    TextView mPass1;
    @BindView(R.id.tv_pass2)
    TextView mPass2;
    @BindView(R.id.tv_pass3)
    TextView mPass3;
    @BindView(R.id.tv_pass4)
    TextView mPass4;
    @BindView(R.id.tv_pass5)
    TextView mPass5;
    @BindView(R.id.tv_pass6)
    TextView mPass6;
    @BindView(R.id.img_pass1)
    ImageView mImage1;
    @BindView(R.id.img_pass2)
    ImageView mImage2;
    @BindView(R.id.img_pass3)
    ImageView mImage3;
    @BindView(R.id.img_pass4)
    ImageView mImage4;
    @BindView(R.id.img_pass5)
    ImageView mImage5;
    @BindView(R.id.img_pass6)
    ImageView mImage6;

    /**
     * Twelve entries, each a map with the key "name", handed to the keyboard popup; initValueList
     * must fill it before showPayKeyBoard builds the popup from it.
     */
    private ArrayList<Map<String, String>> valueList = new ArrayList<>();
    /**
     * Staging list for the ten digits 0–9, shuffled and then copied into valueList.
     */
    private ArrayList<Map<String, String>> tempValueList = new ArrayList<>();
    private BottomKeyboardPopup popSetPassword;
    /**
     * Kept so onDestroy can cancel the delayed keyboard opening if the activity is closed within
     * 500 ms.
     */
    private Subscription mKeyboardTimer;

    /**
     * Index i holds box i+1, so a posIndex from the keyboard maps straight to an array slot.
     */
    private TextView[] tvList = new TextView[6];
    private ImageView[] imgList = new ImageView[6];

    @Override
    public int layoutResId() {
        return R.layout.activity_set_pay_password;
    }

    @Override
    public void initViews() {
        // FLAG_SECURE keeps the window out of screenshots, screen recordings and non-secure
        // displays while the password is typed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        //初始化页面文案
        mTvHint.setText(getString(R.string.uinon_pay_modify_password_hint));
        mTvHintDetail.setText(getString(R.string.uinon_pay_modify_password_hint_detail));
        //初始化密码键盘数字集合,组合键盘数字
        initValueList();
        initViewArray();
        // The keyboard opens on the main thread 500 ms after setup; by then valueList and both
        // view arrays exist, which showPayKeyBoard and its listener depend on.
        mKeyboardTimer = Observable.timer(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> showPayKeyBoard());

    }

    private void initViewArray() {
        tvList[0] = mPass1;
        tvList[1] = mPass2;
        tvList[2] = mPass3;
        tvList[3] = mPass4;
        tvList[4] = mPass5;
        tvList[5] = mPass6;
        // Only the sixth box is watched: it is filled last, so non-empty text there means all six
        // digits are in, while clearing it with a delete gives empty text and does nothing.
        tvList[5].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String password = s.toString();
                if (!TextUtils.isEmpty(password)) {
                    //输入完六位则跳转到输入新密码的页面
                    StringBuilder sb = new StringBuilder();
                    // Each digit is trimmed and followed by a space, so digits 1,2,3,4,5,6 give "1
                    // 2 3 4 5 6 " with a trailing space; the next screen receives this exact
                    // string.
                    for (int i = 0; i < 6; i++) {
                        sb.append(UIModifyPwdFirst.this.tvList[i].getText().toString().trim());
                        sb.append(" ");
                    }
                    Intent intent = new Intent(UIModifyPwdFirst.this, UIModifyPwdSecond.class);
                    intent.putExtra("oldPassword",sb.toString());
                    startActivity(intent);
                    // Finishing here means Back from the new-password step does not return to this
                    // screen.
                    finish();
                }
            }
        });
        imgList[0] = mImage1;
        imgList[1] = mImage2;
        imgList[2] = mImage3;
        imgList[3] = mImage4;
        imgList[4] = mImage5;
        imgList[5] = mImage6;
    }


    @Override
    protected void onResume() {
        super.onResume();
        //隐藏错误提示
        mWrongHint.setVisibility(View.GONE);
    }

    @Override
    @OnClick({R.id.ll_password_area})
    public void onClick(View v) {
        // The base class sees the click first; only the password area is handled here, reopening
        // the keyboard after it has been dismissed.
        super.onClick(v);
        switch (v.getId()) {
            //弹出密码输入键盘
            case R.id.ll_password_area:
                showPayKeyBoard();
                break;
        }
    }

    /**
     * Digits 0–9 are shuffled, then laid into twelve slots: slots 0–8 take the first nine shuffled
     * digits, slot 9 is blank, slot 10 takes the tenth digit and slot 11 is blank. For a shuffle
     * 3,8,1,0,5,9,2,7,6,4 the slots read 3,8,1,0,5,9,2,7,6,"",4,"".
     */
    private void initValueList() {
        //首先在这边存放一组数字
        for (int i = 0; i < 10; i++) {
            Map<String, String> item = new HashMap<>();
            String value = String.valueOf(i);
            item.put("name", value);
            tempValueList.add(item);
        }
        //打乱数字的顺序
        Collections.shuffle(tempValueList);
        //将打乱的数字顺序存放到新的集合
        for (int i = 0; i < 12; i++) {//i对应键盘上的按键位置
            if (i < 9) {
                valueList.add(tempValueList.get(i));
            } else if (i == 9) {
                //控件位置占位
                Map<String, String> item = new HashMap<String, String>();
                item.put("name", "");
                valueList.add(item);
            } else if (i == 10) {
                valueList.add(tempValueList.get(9));
            } else if (i == 11) {
                Map<String, String> item = new HashMap<String, String>();
                item.put("name", "");
                valueList.add(item);
            }
        }
    }

    public void showPayKeyBoard() {
        // The popup is built once and reused; later calls only show it again and replace its click
        // listener.
        if (popSetPassword == null) {
            popSetPassword = new BottomKeyboardPopup(this, valueList);
        }
        WindowFlagHook.create().hookWindowManager(popSetPassword);
        popSetPassword.showAtLocation((View) findViewById(R.id.layoutContent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //显示当前的输入状态
        popSetPassword.getKeyboardView().setItemClickListener((keyboardState, data, posIndex) -> {//输入
            // States 0–8 and 10 write a digit, 9 is ignored, 11 is a delete, and any other state
            // does nothing.
            if (keyboardState < 11 && keyboardState != 9) {
                // posIndex names the box that receives the digit; a press with posIndex outside
                // 0–5 changes no box.
                if (posIndex >= 0 && posIndex <= 5) {
                    UIModifyPwdFirst.this.tvList[posIndex].setText(data);
                    UIModifyPwdFirst.this.tvList[posIndex].setVisibility(View.INVISIBLE);
                    UIModifyPwdFirst.this.imgList[posIndex].setVisibility(View.VISIBLE);
                }

            } else if (keyboardState == 11) {//删除
                // For a delete, posIndex + 1 is the box being cleared, so posIndex -1 clears the
                // first box; the box shows its empty text again and hides its image.
                if (posIndex >= -1) {
                    UIModifyPwdFirst.this.tvList[posIndex + 1].setText("");
                    UIModifyPwdFirst.this.tvList[posIndex + 1].setVisibility(View.VISIBLE);
                    UIModifyPwdFirst.this.imgList[posIndex + 1].setVisibility(View.INVISIBLE);
                }

            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open keyboard and consumes the key; with the keyboard hidden it
        // falls through to the base behaviour.
        if (KeyEvent.KEYCODE_BACK == keyCode && popSetPassword != null && popSetPassword.isShowing()) {
            popSetPassword.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the pending timer from opening the popup on a destroyed activity.
        if (mKeyboardTimer != null) {
            mKeyboardTimer.unsubscribe();
        }
        // Closing an open popup here keeps its window from outliving the activity.
        if (popSetPassword != null && popSetPassword.isShowing()) {
            popSetPassword.dismiss();
            popSetPassword = null;
        }
    }
}
