/*
 * Takes a second entry of the new six-digit PIN and compares it with FIRST_INPUT. On a match, the
 * presenter is asked to change the PIN using OLD_INPUT, the first entry and the repeat. Its answer
 * comes back through modifyPassowrd, which on code "00" opens UINavi and closes this screen. On a
 * mismatch, the popup is reset through clearPwd, the slots are emptied after half a second, and
 * the warning is shown. The keypad and slot handling is the same as in UIModifyPwdSecond, and
 * initPresenter runs before the watcher that calls into the presenter is installed.
 */
package com.bramelin.mobile.ui.scavengingpayment.uimodifypwd;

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
import com.ng8.mobile.ui.UINavi;
import com.bramelin.mobile.ui.scavengingpayment.uisetpaypassword.ExitRemindDialog;
import com.bramelin.mobile.ui.scavengingpayment.uisetpaypassword.PopSetPassword;
import com.bramelin.mobile.ui.scavengingpayment.uisetpaypassword.SetPasswordPresenterImpl;
import com.bramelin.mobile.ui.scavengingpayment.uisetpaypassword.SetPasswordView;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.widget.GridKeyboardView;
import com.ng8.okhttp.responseBean.JSONEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description：密码修改-再次设置新密码
 */

public class UIModifyPwdThird extends BaseActivity<SetPasswordPresenterImpl> implements SetPasswordView{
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

    @BindView(R.id.tv_hint)
    TextView mTvHint;

    @BindView(R.id.ll_password_not_same)
    LinearLayout mWrongHint;

    private ArrayList<Map<String, String>> valueList = new ArrayList<>();
    private PopSetPassword popSetPassword;

    private TextView[] tvList = new TextView[6];
    private ImageView[] imgList = new ImageView[6];

    /**
     * New PIN from the previous screen; the repeat entry must equal it exactly.
     */
    private String firstInput;

    /**
     * The same object as the base class's mPresenter, kept with its concrete type so that
     * modifyPassowrd can be called.
     */
    private SetPasswordPresenterImpl mPresenterImpl;
    /**
     * Old PIN, forwarded to the presenter unchanged.
     */
    private String oldInput;

    @Override
    public void initViews() {
        setTitle(getString(R.string.uinon_pay_set_password));
        mTvHint.setText(getString(R.string.uinon_pay_set_password_again));
        initPresenter();
        Intent intent = getIntent();
        firstInput = intent.getStringExtra("FIRST_INPUT");
        oldInput = intent.getStringExtra("OLD_INPUT");
        initValueList();
        initViewArray();
        // Half-second delay before the keypad opens, registered with the activity's subscriptions.
        addSubscription(Observable.timer(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> showPayKeyBoard()));
    }

    private void initPresenter() {
        mPresenterImpl = new SetPasswordPresenterImpl();
        mPresenter = mPresenterImpl;
        // attachView lets the presenter answer through the SetPasswordView callbacks below.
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
        tvList[5].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires when the sixth slot gains its digit; clearing it to "" does not fire it.
                if (s.toString().length() == 1){
                    String input = "";
                    for (int i = 0; i < 6; i++) {
                        input += tvList[i].getText().toString().trim();
                    }
                    // Exact string match: for example, "123456" against "123455" fails and leads
                    // to the reset below.
                    if(firstInput.equals(input)){
                        mWrongHint.setVisibility(View.GONE);
                        // The warning is hidden at once; the result arrives later in
                        // modifyPassowrd.
                        mPresenterImpl.modifyPassowrd(oldInput,firstInput,input);
                    }else{
                        // The reset waits half a second, so the sixth masked digit stays visible
                        // briefly before everything clears.
                        Observable.timer(500,TimeUnit.MILLISECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(aLong -> {
                                    popSetPassword.clearPwd();
                                    for(int i=0;i<=5;i++)
                                    {
                                        // Emptying slot six here leaves its length at zero, so the
                                        // watcher does not run again.
                                        tvList[i].setText("");
                                        tvList[i].setVisibility(View.VISIBLE);
                                        imgList[i].setVisibility(View.INVISIBLE);
                                    }
                                    // The warning stays up until a matching entry hides it.
                                    mWrongHint.setVisibility(View.VISIBLE);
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
    @OnClick({R.id.ll_password_area,R.id.tv_header_left_btn})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.ll_password_area:
                // Reopens the keypad, for example after back has closed it.
                showPayKeyBoard();
                break;
            case R.id.tv_header_left_btn:
                new ExitRemindDialog(this, new ExitRemindDialog.ConfirmCallback() {
                    @Override
                    public void handleConfirm() {
                        finish();
                    }
                }).show();
                break;
        }
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_set_pay_password;
    }

    private void initValueList() {
        // i=11 is stored at index 10 with label "0", and both blanks sit at indices 9 and 11,
        // matching the num values the listener expects.
        for (int i = 1; i < 13; i++) {
            Map<String, String> map = new HashMap<>();
            if (i < 10) {
                map.put("name", String.valueOf(i));
            } else {
                if (i == 10) {
                    map.put("name", "");
                } else if (i == 11) {
                    map.put("name", String.valueOf(0));
                } else if (i == 12) {
                    map.put("name", "");
                }
            }
            valueList.add(map);
        }
    }



    public void showPayKeyBoard(){
        if (null == popSetPassword){
            popSetPassword = new PopSetPassword(this,valueList);
        }
        // 320 is converted with Tools.dpToPxInt and applied on every show.
        int height = Tools.dpToPxInt(this, 320);
        popSetPassword.setHeight(height);
        popSetPassword.showAtLocation((View) findViewById(R.id.layoutContent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popSetPassword.getGridKeyboardView().setItemClickListener(new GridKeyboardView.ItemClickListener() {

            @Override
            public void onItemClick(int num, String value, int pos) {
                // Same mapping as initValueList: 11 deletes, 9 writes nothing, and 10 writes "0".
                if (num==11 || num==9) {
                    if(num == 11){
                        // delete key: clear the slot after pos
                        if(pos >= -1) {
                            // This clears slot pos+1; for example, pos 4 empties the sixth slot.
                            tvList[pos+1].setText("");
                            tvList[pos+1].setVisibility(View.VISIBLE);
                            imgList[pos+1].setVisibility(View.INVISIBLE);
                        }
                    }
                } else if (num < 11) {
                    // Digits outside slots 0 to 5 are dropped, so extra presses after six change
                    // nothing.
                    if(pos >= 0 && pos <= 5) {
                        tvList[pos].setText(valueList.get(num).get("name"));
                        tvList[pos].setVisibility(View.INVISIBLE);
                        imgList[pos].setVisibility(View.VISIBLE);
                    }
                }

            }
        });
    }

    /**
     * BACK KEY EVENT
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // An open keypad is closed first and the key is consumed; otherwise the exit prompt is
            // shown.
            if (popSetPassword != null && popSetPassword.isShowing()) {
                popSetPassword.dismiss();
                return true;
            } else {
                new ExitRemindDialog(this, new ExitRemindDialog.ConfirmCallback() {
                    @Override
                    public void handleConfirm() {
                        finish();
                    }
                }).show();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setPayPasswordSucc(JSONEntity object) {
        
    }

    @Override
    public void modifyPassowrd(JSONEntity object) {
        // Only code "00", with surrounding spaces trimmed, counts as success; any other code
        // leaves the user on this screen.
        if ("00".equals(object.getCode().trim())){
            Tools.showNotify("密码设置成功");
            // Finishing after starting UINavi means back from there does not return to this
            // screen.
            Intent intent = new Intent(this, UINavi.class);
            startActivity(intent);
            finish();
        }
    }
}
