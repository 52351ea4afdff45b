/*
 * Runs the last step of changing a six-digit payment password: the user re-enters the new password
 * on a shuffled bottom keypad, and the entry is checked against the first entry passed in the
 * intent. Keypad clicks fill six text boxes and swap each one for a mask image. A watcher on the
 * sixth box joins all six boxes, compares them with FIRST_INPUT, then AES-decrypts OLD_INPUT and
 * FIRST_INPUT token by token and sends both to the presenter. The presenter answers through
 * modifyPassowrd, which closes the screen on success. initViews fills the view arrays before the
 * delayed keypad opens, since clicks index into them.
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

import com.zenvito.base.AppPrefs;
import com.zenvito.crypto.AesUtil;
import com.zenvito.qpay.utils.WindowFlagHook;
import com.zenvito.utils.Tools;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.ui.scavengingpayment.uisetpaypassword.BottomKeyboardPopup;
import com.ng8.mobile.ui.scavengingpayment.uisetpaypassword.ExitHintDialog;
import com.ng8.mobile.ui.scavengingpayment.uisetpaypassword.SetPayPasswordPresenter;
import com.ng8.mobile.ui.scavengingpayment.uisetpaypassword.SetPayPasswordView;
import com.ng8.mobile.utils.CommonUtils;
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

/**
 * Acts both as the host screen and as the SetPayPasswordView callback target of the presenter it
 * creates.
 */
public class UIModifyPwdThird extends BaseActivity<SetPayPasswordPresenter> implements SetPayPasswordView {

    /**
     * Same object as the inherited mPresenter, kept with its concrete type so modifyPayPassword
     * can be called on it.
     */
    private SetPayPasswordPresenter mPresenterImpl;
    @BindView(R.id.ll_password_not_same)
    LinearLayout mWrongHint;
    @BindView(R.id.tv_hint)
    TextView mTvHint;
    @BindView(R.id.tv_hint_detail)
    TextView mTvHintDetail;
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
    private BottomKeyboardPopup popSetPassword;
    /**
     * Twelve keypad entries in display order, built once by initValueList and handed to the popup;
     * each map's "name" is the key label, and it is empty for the two non-digit slots.
     */
    private ArrayList<Map<String, String>> valueList = new ArrayList<>();
    /**
     * Scratch list of the ten digits 0 to 9, shuffled to pick the keypad order.
     */
    private ArrayList<Map<String, String>> tempValueList = new ArrayList<>();
    /**
     * Box i holds the value of the (i+1)th digit; while a box is filled its text is hidden and
     * imgList[i] shows a mask instead.
     */
    private TextView[] tvList = new TextView[6];
    private ImageView[] imgList = new ImageView[6];

    /**
     * Space-separated tokens of the new password from the previous step, one token per digit; it
     * is compared as a raw string against the re-entered boxes.
     */
    private String firstInput;

    /**
     * Current password in the same space-separated token form; it is decrypted only when the two
     * entries match.
     */
    private String oldInput;


    @Override
    public int layoutResId() {
        return R.layout.activity_set_pay_password;
    }

    @Override
    public void initViews() {
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays
        // while a password is typed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        mTvHint.setText(getString(R.string.uinon_pay_set_new_password_again));
        mTvHintDetail.setText(getString(R.string.uinon_pay_modify_password_hint_detail));
        initPresenter();
        Intent intent = getIntent();
        // Both extras are read before the watcher is installed, since the watcher uses both
        // strings.
        firstInput = intent.getStringExtra("FIRST_INPUT");
        oldInput = intent.getStringExtra("OLD_INPUT");
        initValueList();
        initViewArray();
        // Opens the keypad half a second after setup, on the main thread; the subscription is
        // passed to addSubscription rather than left loose.
        addSubscription(Observable.timer(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                showPayKeyBoard();
            }
        }));
    }

    private void initPresenter() {
        mPresenterImpl = new SetPayPasswordPresenter();
        // The view is attached before onCreate, so the presenter has its callback target from the
        // start.
        mPresenter = mPresenterImpl;
        mPresenter.attachView(this);
        mPresenter.onCreate();
    }

    private void initViewArray() {
        tvList[0] = mPass1;
        tvList[1] = mPass2;
        tvList[2] = mPass3;
        tvList[3] = mPass4;
        tvList[4] = mPass5;
        tvList[5] = mPass6;

        // Only the sixth box is watched, so the check runs once the last digit is filled; clearing
        // that box to empty is ignored by the isEmpty guard.
        tvList[5].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    // Each box's trimmed text is followed by one space, so boxes a..f give "a b c
                    // d e f " with a trailing space; FIRST_INPUT must have exactly that form,
                    // trailing space included, to match.
                    StringBuilder sb = new StringBuilder();
                    for (int j = 0; j < 6; j++) {
                        sb.append(tvList[j].getText().toString().trim());
                        sb.append(" ");
                    }

                    if (!firstInput.equals(sb.toString())) {
                        // On a mismatch, all six boxes are reset after a delay and the
                        // not-the-same hint is shown; nothing is sent.
                        clearPassword();
                        mWrongHint.setVisibility(View.VISIBLE);
                    } else {
                        mWrongHint.setVisibility(View.GONE);
                        String enoldinput = oldInput;
                        // Each space-separated token is decrypted on its own with the stored AES
                        // key, and the results are joined into the plain old password; trim drops
                        // the trailing space, so split yields no empty token.
                        String[] oldInput_AES = enoldinput.trim().split(" ");
                        StringBuilder oldInput_DES = new StringBuilder();
                        for (String s : oldInput_AES) {
                            String tmpOld = AesUtil.decrypt(AppPrefs.getInstance().getAesKey(), s);
                            oldInput_DES.append(tmpOld);
                        }
                        //解密
                        final String[] firstInputn = firstInput.trim().split(" ");
                        StringBuilder firstInput_DES = new StringBuilder();
                        int length = firstInputn.length;
                        for (int i = 0; i < length; i++) {
                            String s = firstInputn[i];
                            String tmpNew = AesUtil.decrypt(AppPrefs.getInstance().getAesKey(), s);
                            firstInput_DES.append(tmpNew);
                        }
                        // A non-empty result from checkPasswordStrength is shown as a notice and
                        // stops the request, and the boxes are cleared for another try.
                        if (!TextUtils.isEmpty(CommonUtils.checkPasswordStrength(firstInput_DES.toString()))) {
                            CommonUtils.showNotify(CommonUtils.checkPasswordStrength(firstInput_DES.toString()));
                            clearPassword();
                            return;
                        }
                        // The new password is passed twice, as the new value and as its
                        // confirmation, both taken from the already-compared first entry.
                        mPresenterImpl.modifyPayPassword(oldInput_DES.toString(), firstInput_DES.toString(),firstInput_DES.toString());
                    }
                }

            }

        });
        // imgList is filled after the watcher is set; both arrays must be complete before any
        // keypad click arrives.
        imgList[0] = mImage1;
        imgList[1] = mImage2;
        imgList[2] = mImage3;
        imgList[3] = mImage4;
        imgList[4] = mImage5;
        imgList[5] = mImage6;
    }

    /**
     * After 500 ms on the main thread, resets the popup's own input and sets every box back to
     * empty visible text with its mask hidden, so the popup and the boxes start from the same
     * empty state.
     */
    public void clearPassword() {
        Observable.timer(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(l -> {
            popSetPassword.clearPassword();
            for (int j = 0; j <= 5; j++) {
                tvList[j].setText("");
                tvList[j].setVisibility(View.VISIBLE);
                imgList[j].setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void showMsg(String s) {
        CommonUtils.showNotify(s);
    }

    @Override
    @OnClick({R.id.tv_header_left_btn, R.id.ll_password_area})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_header_left_btn:
                // The header back button asks for confirmation through ExitHintDialog and finishes
                // only on confirm.
                ExitHintDialog dialog = new ExitHintDialog(this, new ExitHintDialog.ConfirmListener() {
                    @Override
                    public void handleConfirm() {
                        finish();
                    }
                });
                dialog.show();
                break;
            case R.id.ll_password_area:
                // Tapping the password boxes reopens the keypad after it was dismissed.
                showPayKeyBoard();
                break;
        }
    }

    // Shuffled keypad: nine digits, an empty key, the tenth digit, then the last slot (delete)
    private void initValueList() {
        for (int i = 0; i < 10; i++) {
            Map<String, String> map = new HashMap<>();
            map.put("name", String.valueOf(i));
            tempValueList.add(map);
        }
        // The shuffle fixes which digit sits at each key for this screen; indices 0-8 fill the
        // first nine keys and index 9 goes to slot 10. For example, a shuffle of [3, 7, ..., 5]
        // puts 3 on key 0 and 5 on key 10.
        Collections.shuffle(tempValueList);
        for (int i = 0; i < 12; i++) {
            if (i < 9) {
                valueList.add(tempValueList.get(i));
            } else if (i == 9) {
                Map<String, String> map = new HashMap<>();
                map.put("name", "");
                valueList.add(map);
            } else if (i == 10) {
                valueList.add(tempValueList.get(9));
            } else if (i == 11) {
                Map<String, String> map = new HashMap<>();
                map.put("name", "");
                valueList.add(map);
            }
        }
    }

    public void showPayKeyBoard() {
        // The popup is built only once, so the shuffled layout stays the same every time it is
        // reopened on this screen.
        if (popSetPassword == null) {
            popSetPassword = new BottomKeyboardPopup(this, valueList);
        }

        // The window hook is applied on every call, before each showAtLocation.
        WindowFlagHook.create().hookWindowManager(popSetPassword);

        popSetPassword.showAtLocation((View) findViewById(R.id.layoutContent),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The listener is set again on every show, replacing the previous one; i is the key
        // position, str its value, and index the box position the keyboard reports.
        popSetPassword.getKeyboardView().setItemClickListener((i, str, index) -> {
            // Positions 0-8 and 10 are digit keys and write into box index; position 9 is the
            // empty key and does nothing.
            if (i < 11 && i != 9) {
                if (index >= 0 && index <= 5) {
                    tvList[index].setText(str);
                    tvList[index].setVisibility(View.INVISIBLE);
                    imgList[index].setVisibility(View.VISIBLE);
                }

            } else if (i == 11) {
                // The delete slot clears box index+1, so an index of -1 clears the first box and
                // an index of 4 clears the sixth.
                if (index >= -1) {
                    tvList[index + 1].setText("");
                    tvList[index + 1].setVisibility(View.VISIBLE);
                    imgList[index + 1].setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back first closes an open keypad; only when the keypad is closed does it ask to
            // leave, and returning true consumes the key in both cases.
            if (popSetPassword != null && popSetPassword.isShowing()) {
                popSetPassword.dismiss();
            } else {
                ExitHintDialog dialog = new ExitHintDialog(this, new ExitHintDialog.ConfirmListener() {
                    @Override
                    public void handleConfirm() {
                        finish();
                    }
                });
                dialog.show();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void setPayPasswordSucc(JSONEntity entity) {

    }

    @Override
    public void modifyPassowrd(JSONEntity entity) {
        // Only a trimmed code of "00" counts as success, which shows a notice and closes the
        // screen; any other code leaves the screen open.
        if ("00".equals(entity.getCode().trim())) {
            Tools.showNotify(UIModifyPwdThird.this, "修改成功");
            finish();
        }
    }


}
