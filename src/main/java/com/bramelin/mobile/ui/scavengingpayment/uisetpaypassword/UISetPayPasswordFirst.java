/*
 * Collects the first entry of a six-digit pay password from a pop-up number pad and hands it on to
 * UISetPayPasswordSecond. initViews fills the twelve key labels and the parallel arrays of six
 * digit boxes and mask images. After a 500 ms timer it opens the pad. Each pad press writes a
 * label into one box and swaps that box for its mask image, and a delete press undoes the box
 * after the given index. A watcher on the sixth box joins all six boxes once it receives a
 * character, sends them as the "FIRST_INPUT" extra, and finishes this screen.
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

public class UISetPayPasswordFirst extends BaseActivity {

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


    /**
     * Twelve maps, each holding only a "name" label, indexed by the value the pad reports:
     * positions 0–8 hold "1"–"9", 9 and 11 hold "", and 10 holds "0".
     */
    private ArrayList<Map<String, String>> valueList = new ArrayList<>();
    /**
     * Digit boxes and their mask images share an index, so slot i always pairs tvList[i] with
     * imgList[i].
     */
    private TextView[] tvList = new TextView[6];
    private ImageView[] imgList = new ImageView[6];

    /**
     * Created on the first showPayKeyBoard call and reused afterwards.
     */
    private PopSetPassword popSetPassword;

    @Override
    public int layoutResId() {
        return R.layout.activity_set_pay_password;
    }

    @Override
    public void initViews() {
        setTitle(getString(R.string.uinon_pay_set_password));
        mTvHint.setText(getString(R.string.uinon_pay_set_password_hint));

        initValueList();

        // Must run after the bound fields are set, because it copies them into the arrays and
        // hangs the completion watcher on the sixth box.
        initViewArray();

        // 0.5秒后自动跳出键盘
        addSubscription(Observable.timer(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io()) // 一样可已在IO线程进行初始化操作
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        showPayKeyBoard();
                    }
                }));

    }

    private void initViewArray(){
        tvList[0] = mPass1;
        tvList[1] = mPass2;
        tvList[2] = mPass3;
        tvList[3] = mPass4;
        tvList[4] = mPass5;
        tvList[5] = mPass6;

        // Only the sixth box is watched, so the password is read once the last slot is filled.
        tvList[5].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A single character means a digit was just entered; clearing the box to "" gives
                // length 0 and does nothing.
                if (s.toString().length() == 1){
                    String password = "";
                    for (int i=0; i<6; i++){
                        // Each box is trimmed and appended in slot order, so boxes 1,2,3,4,5,6
                        // holding "1","2","3","4","5","0" give "123450".
                        password = password +tvList[i].getText().toString().trim();
                    }
                    Intent intent = new Intent(UISetPayPasswordFirst.this, UISetPayPasswordSecond.class);
                    intent.putExtra("FIRST_INPUT", password);
                    startActivity(intent);
                    // Finishing here means backing out of the second screen does not return to
                    // this one.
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
        // Resets the mismatch hint on every return to the screen; nothing on this screen shows it.
        mWrongHint.setVisibility(View.GONE);
    }

    @Override
    @OnClick({R.id.ll_password_area})
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_password_area:
                showPayKeyBoard();
                break;
        }
    }

    private void initValueList() {
        // i runs from 1 to 12, so list position i-1 holds label i for the nine digit keys, and
        // position 10 holds "0".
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

    /**
     * Sizes the pad to 320 dp converted to pixels, shows it at the bottom centre of layoutContent,
     * and installs the key listener on each call.
     */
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
                // Values 0–8 and 10 are digits; 9 has an empty label and is ignored; 11 acts as
                // delete. For example, value 10 with index 2 puts "0" into the third box.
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open pad and consumes the key; with the pad closed it falls through
        // to the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode){
            if (popSetPassword != null && popSetPassword.isShowing()){
                popSetPassword.dismiss();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
