/*
 * Collects a new six-digit payment PIN on a popup keypad and hands it to UIModifyPwdThird, along
 * with the old PIN received in the "oldPassword" extra. initViews fills the key-label list and the
 * two slot arrays, then opens the keypad half a second later. Each digit key writes its label into
 * a slot TextView, hides that view and shows the matching image in its place. A watcher on the
 * sixth slot joins all six digits and starts the next screen. The keypad listener and the watcher
 * both index tvList and imgList, so initViewArray must run before any key press.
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
import com.bramelin.mobile.ui.scavengingpayment.uisetpaypassword.ExitRemindDialog;
import com.bramelin.mobile.ui.scavengingpayment.uisetpaypassword.PopSetPassword;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.widget.GridKeyboardView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description： 修改密码-设置新密码
 */

public class UIModifyPwdSecond extends BaseActivity {
    /**
     * The six digit slots, filled by Butter Knife and copied into tvList in this order.
     */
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

    /**
     * The image that covers each slot once it holds a digit, in the same order as the slots.
     */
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

    /**
     * Mismatch warning from the layout shared with UIModifyPwdThird; this screen only ever hides
     * it.
     */
    @BindView(R.id.ll_password_not_same)
    LinearLayout mWrongHint;

    /**
     * Key labels indexed by the keypad's num: 0 to 8 hold "1" to "9", 9 and 11 are blank, and 10
     * holds "0".
     */
    private ArrayList<Map<String, String>> valueList = new ArrayList<>();
    /**
     * Created on the first showPayKeyBoard call and reused after that.
     */
    private PopSetPassword popSetPassword;

    /**
     * Filled by initViewArray; index i is the i-th digit position, and the two arrays must stay
     * aligned.
     */
    private TextView[] tvList = new TextView[6];
    private ImageView[] imgList = new ImageView[6];

    /**
     * PIN from the caller, passed on unchanged as OLD_INPUT.
     */
    private String oldPassword;

    @Override
    public void initViews() {
        setTitle(getString(R.string.uinon_pay_modify_password));
        mTvHint.setText(getString(R.string.uinon_pay_set_password_hint));
        oldPassword = getIntent().getStringExtra("oldPassword");
        initValueList();
        initViewArray();
        // The half-second delay lets the window attach before the popup is shown. showAtLocation
        // needs a laid-out anchor view. The subscription is added so it ends with the activity.
        addSubscription(Observable.timer(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> showPayKeyBoard()));
    }

    private void initViewArray() {
        tvList[0] = mPass1;
        tvList[1] = mPass2;
        tvList[2] = mPass3;
        tvList[3] = mPass4;
        tvList[4] = mPass5;
        tvList[5] = mPass6;
        // Only the last slot is watched. Its text becomes one character when the sixth digit goes
        // in. Clearing it to "" leaves the length at zero, so a delete starts nothing.
        tvList[5].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 1){
                    String input = "";
                    // Joins the six slots in order; for example, slots holding 1,2,3,4,5,6 give
                    // "123456".
                    for (int i = 0; i < 6; i++) {
                        input += tvList[i].getText().toString().trim();
                    }
                    Intent intent = new Intent(UIModifyPwdSecond.this, UIModifyPwdThird.class);
                    intent.putExtra("FIRST_INPUT",input);
                    intent.putExtra("OLD_INPUT",oldPassword);
                    startActivity(intent);
                    // Finishing this screen means that leaving UIModifyPwdThird does not come back
                    // here with stale digits.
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
        // The mismatch warning is hidden each time the screen returns to the front, since its
        // layout is shared with the confirm screen.
        mWrongHint.setVisibility(View.GONE);
    }

    @Override
    @OnClick({R.id.ll_password_area,R.id.tv_header_left_btn})
    public void onClick(View v){
        switch (v.getId()){
            // Tapping the slot row reopens the keypad, for example after back has dismissed it.
            case R.id.ll_password_area:
                showPayKeyBoard();
                break;
            case R.id.tv_header_left_btn:
                // The header back button asks for confirmation, the same as the hardware back key
                // in onKeyDown.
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
        // i runs from 1 to 12 and is stored at index i-1, so i=10 lands at index 9 as a blank and
        // i=11 lands at index 10 as "0".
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
        // 320 is passed through Tools.dpToPxInt and set as the popup height on every show.
        int height = Tools.dpToPxInt(this, 320);
        popSetPassword.setHeight(height);
        popSetPassword.showAtLocation((View) findViewById(R.id.layoutContent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The listener is set again on each show, after the popup is created or reused.
        popSetPassword.getGridKeyboardView().setItemClickListener(new GridKeyboardView.ItemClickListener() {

            @Override
            public void onItemClick(int num, String value, int pos) {

                // num 11 is the last, blank-labelled entry and acts as delete. num 9 is the other
                // blank entry and writes nothing. num 10 writes "0".
                if (num==11 || num==9) {
                    if(num == 11){
                        // delete key: clear the slot after pos
                        if(pos >= -1) {
                            tvList[pos+1].setText("");
                            tvList[pos+1].setVisibility(View.VISIBLE);
                            imgList[pos+1].setVisibility(View.INVISIBLE);
                        }
                    }
                } else if (num < 11) {
                    // pos is used as the slot to fill, and values outside 0 to 5 are dropped. For
                    // example, num 0 with pos 2 writes "1" into the third slot.
                    if(pos >= 0 && pos <= 5) {
                        tvList[pos].setText(valueList.get(num).get("name"));
                        // The digit stays in the hidden TextView for the watcher to read, while
                        // the image masks it on screen.
                        tvList[pos].setVisibility(View.INVISIBLE);
                        imgList[pos].setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 返回键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back first closes an open keypad and is consumed, so a second press is needed to
            // reach the exit prompt.
            if (popSetPassword != null && popSetPassword.isShowing()) {
                popSetPassword.dismiss();
                return true;
            } else {
                // Back with no keypad open asks for confirmation and is consumed.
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
}
