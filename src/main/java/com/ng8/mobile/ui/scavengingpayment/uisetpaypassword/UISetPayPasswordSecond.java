/*
 * Second step of setting a six-digit pay password: collects the entry again with the same shuffled
 * keypad and slot logic and compares it with the FIRST_INPUT string from UISetPayPasswordFirst. On
 * a mismatch it clears the slots and shows the ll_password_not_same hint. On a match it decrypts
 * each value of the first entry with the stored AES key and joins them into the password.
 * CommonUtils.checkPasswordStrength can reject that password, which is reported and cleared;
 * otherwise SetPayPasswordPresenter sends it with the token. setPayPasswordSucc closes the screen
 * on code "00", and Back or the header button leave only after confirmation in ExitHintDialog.
 */
package com.ng8.mobile.ui.scavengingpayment.uisetpaypassword;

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

import com.zenvito.base.AppPrefs;
import com.zenvito.crypto.AesUtil;
import com.zenvito.qpay.utils.WindowFlagHook;
import com.zenvito.utils.Tools;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.widget.GridKeyboardView;
import com.ng8.okhttp.responseBean.JSONEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UISetPayPasswordSecond extends BaseActivity<SetPayPasswordPresenter> implements SetPayPasswordView {
    private ArrayList<Map<String, String>> valueList = new ArrayList<>();
    private ArrayList<Map<String, String>> tempValueList = new ArrayList<>();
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
    private TextView[] tvList = new TextView[6];

    /**
     * Key values from the first screen, each followed by one space, as built there; null if the
     * extra is absent.
     */
    private String firstInput;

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
    private ImageView[] imgList = new ImageView[6];

    @BindView(R.id.tv_hint)
    TextView mTvHint;
    @BindView(R.id.tv_hint_detail)
    TextView mTvHintDetail;
    @BindView(R.id.ll_password_not_same)
    LinearLayout mWrongHint;


    /**
     * 密码键盘
     */
    private BottomKeyboardPopup popSetPassword;
    private String token = "";
    /**
     * The same object as the base-class mPresenter, kept with its concrete type so setPayPassword
     * can be called on it.
     */
    private SetPayPasswordPresenter mPresenterImpl;

    @Override
    public int layoutResId() {
        return R.layout.activity_set_pay_password;
    }

    @Override
    public void initViews() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Same layout as the first step, with a hint asking for the password again.
        mTvHint.setText(getString(R.string.uinon_pay_set_new_password_again));
        mTvHintDetail.setText(getString(R.string.uinon_pay_modify_password_hint_detail));

        Intent intent = getIntent();
        if (intent.hasExtra("token")) {
            token = intent.getStringExtra("token");
        }

        // The presenter is created and attached before the keyboard can open, so it exists by the
        // time the sixth slot is filled.
        initPresenter();

        firstInput = intent.getStringExtra("FIRST_INPUT");
        initValueList();
        initViewArray();
        // Opens the keyboard 500 ms later on the main thread.
        Observable.timer(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        showPayKeyBoard();
                    }
                });
    }

    private void initPresenter() {
        // Stored in both fields, then this activity is attached as the presenter's view before
        // onCreate runs.
        mPresenterImpl = new SetPayPasswordPresenter();
        mPresenter = mPresenterImpl;
        mPresenterImpl.attachView(this);
        mPresenter.onCreate();
    }

    private void initViewArray() {
        tvList[0] = mPass1;
        tvList[1] = mPass2;
        tvList[2] = mPass3;
        tvList[3] = mPass4;
        tvList[4] = mPass5;
        tvList[5] = mPass6;

        tvList[5].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The watcher also fires when clearPassword empties slot six; empty text is
                // ignored, so only a full entry is checked.
                if (!TextUtils.isEmpty(editable.toString())) {
                    StringBuilder stringBuilder = new StringBuilder();
                    // Rebuilds the entry in the same "v v v v v v " format as the first screen so
                    // the two strings can be compared directly.
                    for (int i = 0; i < 6; i++) {
                        String tewt = tvList[i].getText().toString().trim();
                        stringBuilder.append(tewt);
                        stringBuilder.append(" ");
                    }
                    //就算再次输入的前提下，再判断是否匹配
                    if (firstInput.equals(stringBuilder.toString())) {
                        mWrongHint.setVisibility(View.GONE);
                    } else {
                        clearPassword();
                        mWrongHint.setVisibility(View.VISIBLE);
                        return ;
                    }

                    // trim drops the trailing space, and split then yields one entry per slot, six
                    // for a full entry.
                    String[] firstInputs = firstInput.trim().split(" ");
                    StringBuilder stringBuilder1 = new StringBuilder();
                    for (String aFirstInput : firstInputs) {
                        // Each key value is treated as AES ciphertext under the key from AppPrefs;
                        // the decrypted pieces are joined without separators to form the password
                        // string.
                        stringBuilder1.append(AesUtil.decrypt(AppPrefs.getInstance().getAesKey(), aFirstInput));
                    }

                    // A non-empty result from checkPasswordStrength means the password is
                    // rejected: that message is shown, the entry is cleared and the user stays on
                    // this screen. The check is called twice with the same input.
                    if (!TextUtils.isEmpty(CommonUtils.checkPasswordStrength(stringBuilder1.toString()))) {
                        CommonUtils.showNotify(CommonUtils.checkPasswordStrength(stringBuilder1.toString()));
                        clearPassword();
                    } else {
                        // The same password is passed as both of the first two arguments, followed
                        // by the token received from the first step.
                        mPresenterImpl.setPayPassword(stringBuilder1.toString(), stringBuilder1.toString(), token);
                    }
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
     * 清楚输入的密码
     */
    public void clearPassword() {
        // Same delayed reset as the first step: after 500 ms on the main thread the popup's input
        // is cleared and every slot shows empty text with its image hidden.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((timer) -> {
                    popSetPassword.clearPassword();
                    for (int i = 0; i <= 5; i++) {
                        tvList[i].setText("");
                        tvList[i].setVisibility(View.VISIBLE);
                        imgList[i].setVisibility(View.INVISIBLE);
                    }

                });
    }


    @OnClick({R.id.ll_password_area, R.id.tv_header_left_btn})
    @Override
    public void onClick(View v) {
        // Unlike the first step, this handler does not call super.onClick; the header back button
        // finishes the activity only when the exit dialog is confirmed.
        switch (v.getId()) {
            case R.id.tv_header_left_btn:
                new ExitHintDialog(this, new ExitHintDialog.ConfirmListener() {
                    @Override
                    public void handleConfirm() {
                        finish();
                    }
                }).show();
                break;
            case R.id.ll_password_area:
                showPayKeyBoard();
                break;
            default:
                break;
        }
    }


    /**
     * 获取键盘数字
     */
    private void initValueList() {
        for (int i = 0; i < 10; i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("name", String.valueOf(i));
            tempValueList.add(map);
        }
        //keyValue:0,1,2,3,4,5,6,7,8,9为正常数字按键
        Collections.shuffle(tempValueList);
        // A fresh shuffle is made here, so the key order can differ from the first step's;
        // positions 9 and 11 are blank and 10 holds the last shuffled digit.
        for (int i = 0; i < 12; i++) {
            if (i < 9) {
                valueList.add(tempValueList.get(i));
            } else if (i == 9) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("name", "");
                valueList.add(map);
            } else if (i == 10) {
                valueList.add(tempValueList.get(9));
            } else if (i == 11) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("name", "");
                valueList.add(map);
            }
        }
    }

    public void showPayKeyBoard() {
        // The popup is built once per activity from valueList and reused on every later show.
        if (popSetPassword == null) {
            popSetPassword = new BottomKeyboardPopup(this, valueList);
        }
        WindowFlagHook.create().hookWindowManager(popSetPassword);
        popSetPassword.showAtLocation((View) this.findViewById(R.id.layoutContent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                0, 0);

        popSetPassword.getKeyboardView().setItemClickListener(new GridKeyboardView.ItemClickListener() {
            @Override
            public void onItemClick(int position, String keyValue, int passWordCount) {
                // Same key mapping as the first step: positions 0 to 8 and 10 are digits, 11 is
                // backspace and 9 does nothing.
                if ((position < 11) && (position != 9)) {
                    //点击0~9按键
                    if (passWordCount >= 0 && passWordCount <= 5) {
                        tvList[passWordCount].setText(keyValue);
                        tvList[passWordCount].setVisibility(View.INVISIBLE);
                        imgList[passWordCount].setVisibility(View.VISIBLE);
                    }
                } else if ((position == 11) && (passWordCount >= -1)) {
                    //点击退格键
                    tvList[passWordCount + 1].setText("");
                    // Backspace clears slot passWordCount + 1, so a count of -1 clears the first
                    // slot.
                    tvList[passWordCount + 1].setVisibility(View.VISIBLE);
                    imgList[passWordCount + 1].setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it closes an open keyboard, or otherwise opens the exit dialog.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (popSetPassword != null && popSetPassword.isShowing()) {
                popSetPassword.dismiss();
                return true;
            } else {
                new ExitHintDialog(this, new ExitHintDialog.ConfirmListener() {
                    @Override
                    public void handleConfirm() {
                        finish();
                    }
                }).show();
                return true;
            }
        }
        // Reached for every other key.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void modifyPassowrd(JSONEntity entity) {

    }

    @Override
    public void setPayPasswordSucc(JSONEntity entity) {
        // Only a response code of "00", after trimming, counts as success: a notice is shown and
        // the screen closes. Any other code leaves the screen open, and this method shows no
        // message.
        if ("00".equals(entity.getCode().trim())) {
            Tools.showNotify(this, "设置成功");
            finish();
        }
    }
}
