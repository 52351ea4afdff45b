/*
 * Collects the pay password a second time and compares it with the first entry, which arrives as
 * the "FIRST_INPUT" extra. On a match it asks SetPasswordPresenterImpl to set the password. It
 * uses the same number pad, the same key labels and the same box-and-mask arrays as the first
 * entry screen. On a mismatch, after 500 ms it clears the pad's entry and all six boxes and shows
 * the mismatch hint. The presenter answers through setPayPasswordSucc, which on code "00" shows a
 * notice, opens UIUnionPay and finishes. The header back button and the hardware back key (when
 * the pad is closed) both ask for confirmation through ExitRemindDialog before finishing.
 */
package com.bramelin.mobile.ui.scavengingpayment.uisetpaypassword;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bramelin.mobile.R;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.ui.scavengingpayment.unionpay.UIUnionPay;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.widget.GridKeyboardView;
import com.ng8.okhttp.responseBean.JSONEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UISetPayPasswordSecond extends BaseActivity<SetPasswordPresenterImpl> implements SetPasswordView {

    @BindView(R.id.ll_password_not_same)
    LinearLayout mWrongHint;

    @BindView(R.id.tv_hint)
    TextView mTvHint;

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


    private ArrayList<Map<String, String>> valueList = new ArrayList<>();
    private TextView[] tvList = new TextView[6];
    private ImageView[] imgList = new ImageView[6];

    private PopSetPassword popSetPassword;

    // 第一次输入的密码
    private String firstInput;

    /**
     * Kept as the concrete type so setPassowrd can be called, while the same object is also stored
     * in the base class's mPresenter.
     */
    private SetPasswordPresenterImpl mPresenterImpl;


    @Override
    public int layoutResId() {
        return R.layout.activity_set_pay_password;
    }

    @Override
    public void initViews() {
        setTitle(getString(R.string.uinon_pay_set_password));
        mTvHint.setText(getString(R.string.uinon_pay_set_password_again));

        // The presenter is created before the pad can open, so a completed entry always has a
        // presenter to submit to.
        initPresenter();

        // Precondition: the screen must be started with this extra, because the completion check
        // calls equals on it.
        firstInput = getIntent().getStringExtra("FIRST_INPUT");
        initValueList();

        initViewArray();

        // 0.5秒后自动跳出键盘
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io()) // 一样可已在IO线程进行初始化操作
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        showPayKeyBoard();
                    }
                });
    }

    /**
     * 初始化 presenter
     */
    private void initPresenter() {
        mPresenterImpl = new SetPasswordPresenterImpl();
        // Assigning the base field as well lets BaseActivity manage this presenter too.
        mPresenter = mPresenterImpl;
        // The view is attached before onCreate is called on the presenter.
        mPresenterImpl.attachView(this);
        mPresenterImpl.onCreate();
    }

    private void initViewArray(){
        tvList[0] = mPass1;
        tvList[1] = mPass2;
        tvList[2] = mPass3;
        tvList[3] = mPass4;
        tvList[4] = mPass5;
        tvList[5] = mPass6;

        tvList[5].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires only when a digit lands in the sixth box; the reset below sets it to "",
                // which has length 0, so it cannot submit again.
                if (s.toString().length() == 1){
                    String password = "";
                    for (int i=0; i<6; i++){
                        password = password +tvList[i].getText().toString().trim();
                    }

                    if (firstInput.equals(password)){ // 和第一次输入的数字相等，提交

                        mWrongHint.setVisibility(View.GONE);

                        // Both arguments are equal at this point; the first entry is sent twice.
                        mPresenterImpl.setPassowrd(firstInput, password);

                    } else { // 和第一次输入的数字不想等, 数字清空
                        // Runs on the main thread 500 ms later, so the sixth mask stays visible
                        // briefly before the reset.
                        Observable.timer(500, TimeUnit.MILLISECONDS)
                                .subscribeOn(Schedulers.io()) // 一样可已在IO线程进行初始化操作
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<Long>() {
                                    @Override
                                    public void call(Long aLong) {
                                        popSetPassword.clearPwd();

                                        // Resets all six slots to their empty state so the user
                                        // can start the second entry again from the first box.
                                        for (int index=0; index <= 5; index++) {
                                            tvList[index].setText("");
                                            tvList[index].setVisibility(View.VISIBLE);
                                            imgList[index].setVisibility(View.INVISIBLE);
                                        }
                                        // The hint stays visible while the user enters again; a
                                        // later match hides it.
                                        mWrongHint.setVisibility(View.VISIBLE);
                                    }
                                });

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

    @Override
    @OnClick({R.id.ll_password_area, R.id.tv_header_left_btn})
    public void onClick(View view) {
        // The password area opens the pad; the header's left button ends the screen only after the
        // dialog is confirmed.
        switch (view.getId()) {
            case R.id.ll_password_area:
                showPayKeyBoard();
                break;

            case R.id.tv_header_left_btn:
                new ExitRemindDialog(this,
                        new ExitRemindDialog.ConfirmCallback() {
                            @Override
                            public void handleConfirm() {
                                finish();
                            }
                        })
                        .show();
                break;
        }
    }

    private void initValueList() {
        // Builds the same twelve labels as the first screen, so pad value v always shows
        // valueList.get(v).
        for (int i=1; i<13; i++){
            Map<String, String> map = new HashMap<>();

            if (i<10) {
                map.put("name", String.valueOf(i));
            } else if (i==10) {
                map.put("name", "");
            } else if (i==11) {
                map.put("name", String.valueOf(0));
            } else if (i==12) {
                map.put("name", "");
            }

            valueList.add(map);
        }
    }

    public void showPayKeyBoard() {
        if (popSetPassword == null) {
            popSetPassword = new PopSetPassword(this, valueList);
        }

        //数字键盘的高度
        int height = Tools.dpToPxInt(this, 320);
        popSetPassword.setHeight(height);
        popSetPassword.showAtLocation((View) findViewById(R.id.layoutContent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popSetPassword.getGridKeyboardView().setItemClickListener(new GridKeyboardView.ItemClickListener() {
            @Override
            public void onItemClick(int value, String name, int index) {
                // Same key mapping as the first screen: 0–8 and 10 are digits, 9 is ignored, and
                // 11 clears box index + 1; for instance, value 0 at index 5 puts "1" in the sixth
                // box and triggers the comparison.
                if (value < 11 && value != 9) {
                    if (index >= 0 && index <= 5) {
                        tvList[index].setText(valueList.get(value).get("name"));
                        tvList[index].setVisibility(View.INVISIBLE);
                        imgList[index].setVisibility(View.VISIBLE);
                    }
                } else if (value == 11 && index >= -1) {
                    tvList[index + 1].setText("");
                    tvList[index + 1].setVisibility(View.VISIBLE);
                    imgList[index + 1].setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void modifyPassowrd(JSONEntity json) {

    }

    /**
     * 调用设置密码 成功后
     * @param entity
     */
    @Override
    public void setPayPasswordSucc(JSONEntity entity) {
        // Only response code "00" moves on; any other code leaves the user on this screen with no
        // message from this method.
        if("00".equals(entity.getCode().trim())){
            Tools.showNotify("密码设置成功");
            // Opens the pay screen and finishes this one, so back does not return to password
            // entry.
            startActivity(new Intent(this, UIUnionPay.class));
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the keyboard open, back only closes it. Otherwise the exit dialog is shown and the
        // key is consumed.
        if (KeyEvent.KEYCODE_BACK == keyCode){
            if (popSetPassword != null && popSetPassword.isShowing()){
                popSetPassword.dismiss();

                return true;
            } else {
                ExitRemindDialog remindDialog = new ExitRemindDialog(this,
                        new ExitRemindDialog.ConfirmCallback() {
                            @Override
                            public void handleConfirm() {
                                finish();
                            }
                        });
                remindDialog.show();

                return true;
            }
        }

        // Keys other than back keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

}
