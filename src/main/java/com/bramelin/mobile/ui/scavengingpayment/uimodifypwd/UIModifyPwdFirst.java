/*
 * Collects the current six-digit pay password on a pop-up keypad before the second step. Keypad
 * digits fill six TextViews in order while matching images mask them; when the sixth slot receives
 * its digit, the six values are joined and passed as "oldPassword" to UIModifyPwdSecond, and this
 * screen finishes. The keypad opens half a second after initViews and again each time the password
 * area is tapped.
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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.ui.scavengingpayment.uisetpaypassword.PopSetPassword;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.widget.GridKeyboardView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UIModifyPwdFirst extends BaseActivity {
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
    @BindView(R.id.tv_hint)
    TextView mTvHint;
    @BindView(R.id.ll_password_not_same)
    LinearLayout mWrongHint;
    private PopSetPassword popSetPassword;
    /**
     * Keypad labels, one map per key under "name"; initValueList fills it before the popup is
     * first built from it.
     */
    private ArrayList<Map<String, String>> valueList = new ArrayList<>();
    /**
     * Slots indexed 0 to 5: tvList holds each typed digit and imgList the mask shown in its place.
     */
    private TextView[] tvList = new TextView[6];
    private ImageView[] imgList = new ImageView[6];
    private String pwd = "715515";

    @Override
    public void initViews() {

        setTitle(getString(R.string.uinon_pay_modify_password));
        mTvHint.setText(getString(R.string.uinon_pay_modify_password_hint));

        initValueList();
        initViewArray();
    // The keypad is shown 500 ms after startup, on the main thread because it touches views; the
    // subscription is registered through addSubscription.
    addSubscription(Observable.timer(500, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    showPayKeyBoard();
                }
            }));
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_set_pay_password;
    }

    private void initViewArray(){
        tvList[0] = mPass1;
        tvList[1] = mPass2;
        tvList[2] = mPass3;
        tvList[3] = mPass4;
        tvList[4] = mPass5;
        tvList[5] = mPass6;
        // Only the last slot is watched: one character there means all six slots have been filled,
        // so the password is assembled and the next step started.
        tvList[5].addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (text.length() == 1) {
                    String newpass = "";
                    for (int i=0;i<6;i++){
                        // Each slot contributes its trimmed text; a slot cleared by delete
                        // contributes an empty string.
                        newpass += tvList[i].getText().toString().trim();
                    }

                    Intent intent = new Intent(UIModifyPwdFirst.this, UIModifyPwdSecond.class);
                    intent.putExtra("oldPassword",newpass);
                    VdsAgent.startActivity(UIModifyPwdFirst.this, intent);
                    // finish removes this screen from the back stack, so going back from the
                    // second step does not return here.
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
        // The mismatch hint is hidden each time the screen comes back to the foreground.
        mWrongHint.setVisibility(View.GONE);
    }

    @Override
    @OnClick({R.id.ll_password_area})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_password_area:
                showPayKeyBoard();
                break;
            default:
                break;
        }
    }

    private void initValueList() {
        // Builds twelve keys in phone-pad order: positions 0 to 8 hold "1" to "9", position 9 is
        // blank, position 10 holds "0" and position 11 is blank.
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

    /**
     * 弹出软键盘
     */
    public void showPayKeyBoard() {
        // The popup is built once and reused, while its click listener is replaced on every call,
        // so only the latest listener is active.
        if (popSetPassword == null) {
            popSetPassword = new PopSetPassword(this, valueList);
        }
        // The keypad height is 320 dp converted to pixels for the device.
        int height = Tools.dpToPxInt(this, 320);
        popSetPassword.setHeight(height);
        VdsAgent.showAtLocation(popSetPassword, findViewById(R.id.layoutContent),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popSetPassword.getGridKeyboardView().setItemClickListener(new GridKeyboardView.ItemClickListener() {

                @Override
                public void onItemClick(int position, String values, int index) {
                    // Positions 9 and 11 are the blank keys; only position 11 acts as delete, and
                    // position 9 does nothing.
                    if (position == 11 || position == 9) {
                        // 删除
                        if (position == 11) {
                            // Delete clears slot index + 1, showing its empty text view again and
                            // hiding its mask; an index of -1 clears slot 0.
                            if (index >= -1) {
                                tvList[index + 1].setText("");
                                tvList[index + 1].setVisibility(View.VISIBLE);
                                imgList[index + 1].setVisibility(View.INVISIBLE);
                            }
                        }
                    } else {
                        if (position < 11) {
                            if (index >= 0 && index <= 5) {
                                // A digit key writes the label at its position into slot index, so
                                // position 10 writes "0"; an index outside 0 to 5 is ignored.
                                tvList[index].setText(valueList.get(position).get("name"));
                                tvList[index].setVisibility(View.INVISIBLE);
                                imgList[index].setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {// 点击手机上的返回键，返回上一层
            // Back first closes an open keypad and consumes the event; only when the keypad is
            // closed does it leave the screen.
            if (popSetPassword != null && popSetPassword.isShowing()) {
                popSetPassword.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
