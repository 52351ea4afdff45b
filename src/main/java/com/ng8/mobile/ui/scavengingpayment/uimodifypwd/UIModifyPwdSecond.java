/*
 * Collects the new six-digit payment password and passes it, together with the old password
 * received from UIModifyPwdFirst, on to UIModifyPwdThird. Setup, the shuffled keyboard and the
 * per-box display work as on the first screen: a 500 ms timer opens BottomKeyboardPopup, key
 * presses fill tvList and imgList, and text in the sixth box starts the next screen and finishes
 * this one. Leaving is guarded: the header's left button and Back with no keyboard open both show
 * ExitHintDialog, whose callback finishes the activity. clearPassword resets the popup and all six
 * boxes after a delay.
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
import com.ng8.mobile.ui.scavengingpayment.uisetpaypassword.ExitHintDialog;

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
 * 修改支付密码：输入新密码
 */
public class UIModifyPwdSecond extends BaseActivity {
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
     * Twelve keyboard entries keyed by "name"; must be filled before showPayKeyBoard builds the
     * popup from it.
     */
    private ArrayList<Map<String, String>> valueList = new ArrayList<>();
    private ArrayList<Map<String, String>> tempValueList = new ArrayList<>();
    private BottomKeyboardPopup popSetPassword;

    private TextView[] tvList = new TextView[6];
    private ImageView[] imgList = new ImageView[6];
    /**
     * Old password string as sent by UIModifyPwdFirst, six trimmed digits each followed by a
     * space; getStringExtra gives null if the extra is absent, and the value is forwarded
     * unchanged.
     */
    private String oldPassword;
    /**
     * Kept so onDestroy can cancel the pending keyboard opening.
     */
    private Subscription mShowKeyboardSubscription;

    @Override
    public int layoutResId() {
        return R.layout.activity_set_pay_password;
    }

    @Override
    public void initViews() {
        // The same secure flag as the previous step keeps the new password out of screenshots and
        // recordings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        mTvHint.setText(getString(R.string.uinon_pay_set_new_password));
        mTvHintDetail.setText(getString(R.string.uinon_pay_modify_password_hint_detail));
        // Read during setup so it is ready to forward once the sixth digit arrives.
        oldPassword = getIntent().getStringExtra("oldPassword");

        //初始化密码键盘数字集合,组合键盘数字
        initValueList();
        initViewArray();
        mShowKeyboardSubscription = Observable.timer(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> showPayKeyBoard());

    }

    private void initViewArray() {
        tvList[0] = mPass1;
        tvList[1] = mPass2;
        tvList[2] = mPass3;
        tvList[3] = mPass4;
        tvList[4] = mPass5;
        tvList[5] = mPass6;
        // Only the last box is watched; non-empty text there means all six digits are entered.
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
                    // Builds the same spaced format as the old password, e.g. 9,0,2,4,4,1 gives "9
                    // 0 2 4 4 1 ", so the next screen receives both strings in one format.
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < 6; i++) {
                        sb.append(UIModifyPwdSecond.this.tvList[i].getText().toString().trim());
                        sb.append(" ");
                    }
                    // FIRST_INPUT carries the new password and OLD_INPUT the old one; finishing
                    // afterwards means Back from the next screen does not return to this step.
                    Intent intent = new Intent(UIModifyPwdSecond.this, UIModifyPwdThird.class);
                    intent.putExtra("FIRST_INPUT", sb.toString());
                    intent.putExtra("OLD_INPUT",oldPassword);
                    startActivity(intent);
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

    /**
     * popSetPassword is dereferenced without a null check when the timer fires, so showPayKeyBoard
     * must have run first. After 500 ms the popup's own input is cleared and every box goes back
     * to visible empty text with its image hidden.
     */
    public void clearPassword() {
        //延迟清空密码输入框的显示
        Observable.timer(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    popSetPassword.clearPassword();
                    for (int i = 0; i <= 5; i++) {
                        UIModifyPwdSecond.this.tvList[i].setText("");
                        UIModifyPwdSecond.this.tvList[i].setVisibility(View.VISIBLE);
                        UIModifyPwdSecond.this.imgList[i].setVisibility(View.INVISIBLE);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWrongHint.setVisibility(View.GONE);
    }

    @Override
    @OnClick({R.id.ll_password_area, R.id.tv_header_left_btn})
    public void onClick(View v) {
        // Neither click is passed to the base class; the header's left button asks for
        // confirmation instead of leaving at once.
        switch (v.getId()) {
            case R.id.ll_password_area:
                showPayKeyBoard();
                break;
            case R.id.tv_header_left_btn:
                //拦截用户操作,弹出退出提示
                ExitHintDialog dialog = new ExitHintDialog(this, this::finish);
                dialog.show();
                break;
        }
    }

    /**
     * Same slot layout as the first step: ten shuffled digits in slots 0–8 and 10, blanks at 9 and
     * 11. A fresh shuffle runs here, so the key order may differ from the previous screen.
     */
    private void initValueList() {
        for (int i = 0; i < 10; i++) {
            Map<String, String> item = new HashMap<String, String>();
            String value = String.valueOf(i);
            item.put("name", value);
            tempValueList.add(item);
        }
        Collections.shuffle(tempValueList);
        for (int i = 0; i < 12; i++) {
            if (i < 9) {
                valueList.add(tempValueList.get(i));
            } else if (i == 9) {
                Map<String, String> item = new HashMap<String, String>();
                item.put("name", "");
                valueList.add(item);
            } else if (i == 10) {
                valueList.add(tempValueList.get(9));
            } else {
                // Reached only for i == 11, the last blank slot.
                Map<String, String> item = new HashMap<String, String>();
                item.put("name", "");
                valueList.add(item);
            }
        }
    }

    public void showPayKeyBoard() {
        // Built once; each call re-shows the same popup and installs a fresh listener.
        if (popSetPassword == null) {
            popSetPassword = new BottomKeyboardPopup(this, valueList);
        }
        WindowFlagHook.create().hookWindowManager(popSetPassword);
        popSetPassword.showAtLocation((View) findViewById(R.id.layoutContent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popSetPassword.getKeyboardView().setItemClickListener((keyBoardState, data, posIndex) -> {
            // States 0–8 and 10 write data into box posIndex, 11 clears box posIndex + 1, and 9
            // does nothing.
            if (keyBoardState < 11 && keyBoardState != 9) {
                if (posIndex >= 0 && posIndex <= 5) {
                    UIModifyPwdSecond.this.tvList[posIndex].setText(data);
                    UIModifyPwdSecond.this.tvList[posIndex].setVisibility(View.INVISIBLE);
                    UIModifyPwdSecond.this.imgList[posIndex].setVisibility(View.VISIBLE);
                }
            } else if (keyBoardState == 11) {
                // posIndex -1 means the first box is cleared, as when deleting the only entered
                // digit.
                if (posIndex >= -1) {
                    UIModifyPwdSecond.this.tvList[posIndex + 1].setText("");
                    UIModifyPwdSecond.this.tvList[posIndex + 1].setVisibility(View.VISIBLE);
                    UIModifyPwdSecond.this.imgList[posIndex + 1].setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here: it closes an open keyboard, otherwise asks for exit
        // confirmation, so it never reaches the base handler.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (popSetPassword != null && popSetPassword.isShowing()) {
                popSetPassword.dismiss();
            } else {
                //拦截用户操作,弹出退出提示
                ExitHintDialog dialog = new ExitHintDialog(this, this::finish);
                dialog.show();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mShowKeyboardSubscription != null) {
            mShowKeyboardSubscription.unsubscribe();
        }
        // Closing an open popup keeps its window from outliving the activity.
        if (popSetPassword != null && popSetPassword.isShowing()) {
            popSetPassword.dismiss();
            popSetPassword = null;
        }
    }
}
