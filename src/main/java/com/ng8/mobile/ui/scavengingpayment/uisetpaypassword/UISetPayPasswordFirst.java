/*
 * Collects the first entry of a six-digit pay password on a secure screen and hands it on to
 * UISetPayPasswordSecond. initViews builds a shuffled keypad layout and binds the six slots. After
 * a 500 ms delay on the main thread it opens the BottomKeyboardPopup. Each key press from the
 * popup's GridKeyboardView writes its value into a hidden text slot and shows the matching image.
 * Filling the sixth slot joins all six values into one space-separated string, sends it with the
 * token extra to the second screen, and finishes this activity.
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

import com.zenvito.qpay.utils.WindowFlagHook;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.widget.GridKeyboardView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UISetPayPasswordFirst extends BaseActivity {
    /**
     * Twelve keypad cells in display order, each a map with a "name" entry; initValueList builds
     * it once and it is passed to the popup.
     */
    private ArrayList<Map<String, String>> valueList = new ArrayList<>();
    /**
     * Scratch list of the ten digit maps that initValueList shuffles before copying them into
     * valueList.
     */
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
    /**
     * Slot text views indexed 0 to 5, filled by initViewArray, so the count reported by the
     * keyboard maps directly to an index.
     */
    private TextView[] tvList = new TextView[6];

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
     * Image views paired index by index with tvList; a visible image stands in for a filled slot
     * whose text is hidden.
     */
    private ImageView[] imgList = new ImageView[6];
    /**
     * 密码键盘
     */
    private BottomKeyboardPopup popSetPassword;
    /**
     * Stays empty unless the starting Intent carries a "token" extra; it is forwarded unchanged to
     * the second screen.
     */
    private String token = "";

    @BindView(R.id.tv_hint)
    TextView mTvHint;
    @BindView(R.id.tv_hint_detail)
    TextView mTvHintDetail;
    @BindView(R.id.ll_password_not_same)
    LinearLayout mWrongHint;

    @Override
    public int layoutResId() {
        return R.layout.activity_set_pay_password;
    }

    @Override
    public void initViews() {
        // FLAG_SECURE keeps the window content out of screenshots and non-secure displays while
        // the password is entered.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        mTvHint.setText(getString(R.string.uinon_pay_set_new_password));
        mTvHintDetail.setText(getString(R.string.uinon_pay_modify_password_hint_detail));
        Intent intent = getIntent();
        if (intent.hasExtra("token")) {
            token = intent.getStringExtra("token");
        }
        // The keypad list must exist before showPayKeyBoard builds the popup from it, and the slot
        // arrays must exist before any key press indexes them, so both run before the timer.
        initValueList();
        initViewArray();
        // The keyboard opens 500 ms later, with the callback moved to the main thread because it
        // touches views.
        addSubscription(Observable.timer(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        showPayKeyBoard();
                    }
                }));
    }

    private void initViewArray() {
        tvList[0] = mPass1;
        tvList[1] = mPass2;
        tvList[2] = mPass3;
        tvList[3] = mPass4;
        tvList[4] = mPass5;
        tvList[5] = mPass6;

        // Only the sixth slot is watched: once it holds a non-empty value, all six slots are
        // filled and the first entry is complete.
        tvList[5].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing a slot sets it to "", which also calls this watcher; the emptiness
                // check keeps that from advancing the flow.
                if (!TextUtils.isEmpty(editable.toString())) {
                    StringBuilder stringBuilder = new StringBuilder();
                    // Each trimmed slot value is followed by one space, so values a to f become "a
                    // b c d e f " with a trailing space; the second screen compares against and
                    // splits this exact format.
                    for (int i = 0; i < 6; i++) {
                        String tewt = tvList[i].getText().toString().trim();
                        stringBuilder.append(tewt);
                        stringBuilder.append(" ");
                    }

                    Intent intent = new Intent(UISetPayPasswordFirst.this, UISetPayPasswordSecond.class);
                    intent.putExtra("FIRST_INPUT", stringBuilder.toString());
                    intent.putExtra("token", token);
                    startActivity(intent);
                    // Finishing removes this screen, so going back from the second screen does not
                    // land on this filled-in first entry.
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
     * 清楚输入的密码
     */


    public void clearPassword() {
        // Waits 500 ms, then on the main thread resets the popup's own input and returns all six
        // slots to empty, visible text with hidden images.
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

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the mismatch hint each time the screen comes back to the foreground.
        mWrongHint.setVisibility(View.GONE);
    }

    @OnClick({R.id.ll_password_area})
    @Override
    public void onClick(View v) {
        // Base click handling runs first; a tap on the password area then reopens the keyboard,
        // for example after Back dismissed it.
        super.onClick(v);
        switch (v.getId()) {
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
        // Ten maps hold the digits "0" to "9" before shuffling, so the key order can differ each
        // time this screen is created.
        for (int i = 0; i < 10; i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("name", String.valueOf(i));
            tempValueList.add(map);
        }
        //keyValue:0,1,2,3,4,5,6,7,8,9为正常数字按键
        Collections.shuffle(tempValueList);
        // Positions 0 to 8 take the first nine shuffled digits, 9 is blank, 10 takes the tenth
        // shuffled digit and 11 is blank. If the shuffle ends with "4", position 10 shows 4. The
        // click listener in showPayKeyBoard relies on these positions.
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
        // The popup is built once and reused, so its keypad order stays the same when it is
        // reopened.
        if (popSetPassword == null) {
            popSetPassword = new BottomKeyboardPopup(this, valueList);
        }
        // The window-manager hook is applied on every show, before showAtLocation.
        WindowFlagHook.create().hookWindowManager(popSetPassword);
        popSetPassword.showAtLocation((View) this.findViewById(R.id.layoutContent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                0, 0);

        // The listener is set again on every show; passWordCount from the popup is used directly
        // as the slot index.
        popSetPassword.getKeyboardView().setItemClickListener(new GridKeyboardView.ItemClickListener() {
            @Override
            public void onItemClick(int position, String keyValue, int passWordCount) {
                // Positions 0 to 8 and 10 are digit cells, matching initValueList; 9 is blank and
                // is ignored, and 11 is handled as backspace.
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
                    // For backspace the cleared slot is passWordCount + 1, so a count of -1 clears
                    // the first slot and a count of 2 clears the fourth; the slot's text becomes
                    // visible again and its image is hidden.
                    tvList[passWordCount + 1].setVisibility(View.VISIBLE);
                    imgList[passWordCount + 1].setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open keyboard and consumes the event; with no keyboard showing, it
        // falls through to the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode && popSetPassword != null && popSetPassword.isShowing()) {
            popSetPassword.dismiss();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


}
