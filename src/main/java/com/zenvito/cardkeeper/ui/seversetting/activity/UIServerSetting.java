/*
 * Lets the user enter mail server settings (two account addresses, a password, a server host and a
 * port, plus a switch) and enables Save only while every field passes its check. Each EditText has
 * a TextWatcher that rewrites and recolors its label and sets one boolean flag. The watcher then
 * calls isSave, which recomputes the Save button's enabled state from all five flags. Save is
 * passed to ServerSettingPresenter, which is built with this activity as its ServerSettingView.
 * After a success message the screen waits one second, opens UIAutoAccessBill and closes itself.
 */
package com.zenvito.cardkeeper.ui.seversetting.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.BaseActivity;
import com.zenvito.cardkeeper.R;
import com.zenvito.cardkeeper.ui.autoaccessbill.activity.UIAutoAccessBill;
import com.zenvito.cardkeeper.ui.seversetting.presenter.ServerSettingPresenter;
import com.zenvito.cardkeeper.ui.seversetting.view.ServerSettingView;
import com.zenvito.utils.Tools;
import com.zenvito.verify.VerifyTools;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 服务器 设置
 */

public class UIServerSetting extends BaseActivity implements ServerSettingView {

    @BindView(R.id.ck_tv_header_title)
    TextView mCkTvHeaderTitle;
    @BindView(R.id.ck_v_header_line)
    View mCkVHeaderLine;
    @BindView(R.id.ck_server_tips)
    TextView mCkServerTips;
    @BindView(R.id.ck_et_account)
    EditText mCkEtAccount;
    @BindView(R.id.ck_et_server)
    EditText mCkEtServer;
    @BindView(R.id.ck_et_account1)
    EditText mCkEtAccount1;
    @BindView(R.id.ck_et_pwd)
    EditText mCkEtPwd;
    @BindView(R.id.ck_et_port)
    EditText mCkEtPort;
    @BindView(R.id.ck_setting_switch_btn)
    com.zenvito.widget.SwitchButton mCkSettingSwitchBtn;
    @BindView(R.id.ck_tv_account_label)
    TextView mAccountAbleOne;
    @BindView(R.id.ck_tv_account_label1)
    TextView mAccountAbleOne1;
    @BindView(R.id.ck_tv_server_label)
    TextView mServerHint;
    @BindView(R.id.ck_tv_port_label)
    TextView mPortrHint;
    @BindView(R.id.ck_tv_pwd_label)
    TextView mPwdHint;
    @BindView(R.id.ck_tv_save)
    TextView saveBtn;

    /*******检验************/
    boolean mAccountIs = true;
    /**
     * These are the validation flags, one per field, and isSave reads them together; mAccountIs
     * covers the first account field. The account and password flags start true while the server
     * and port flags start false, so Save stays disabled until server and port both hold non-blank
     * text.
     */
    boolean mAccountIs1= true;
    boolean aServerIs = false;
    boolean mPwdIs = true;
    boolean mPortIs = false;


    /**
     * Created in initViews, so onViewClicked relies on initViews having run first.
     */
    private ServerSettingPresenter mPresenter;
    /**
     * Key passed to Tools.figureCount when the screen is set up.
     */
    private String event_id = "load_server_setting";

    @Override
    public int layoutResId() {
        return R.layout.ck_activity_server_setting;
    }

    @Override
    public void initViews() {
        mCkTvHeaderTitle.setText(getString(R.string.ck_server_page_name));
        Tools.figureCount(this, event_id);
        mCkVHeaderLine.setVisibility(View.VISIBLE);

        // Both account fields get the EMAIL_NAME extra and the password field gets PASS_WORD
        // before any TextWatcher is attached, so this prefill runs no validation and leaves the
        // flags unchanged.
        String emailName = getIntent().getStringExtra("EMAIL_NAME");
        String passWord = getIntent().getStringExtra("PASS_WORD");
        mCkEtAccount.setText(emailName);
        // Puts the cursor after the prefilled text.
        mCkEtAccount.setSelection(mCkEtAccount.getText().length());

        mCkEtAccount1.setText(emailName);
        mCkEtAccount1.setSelection(mCkEtAccount.getText().length());
        mCkEtPwd.setText(passWord);

        // Save starts disabled; only isSave, run from a watcher, can enable it.
        saveBtn.setEnabled(false);

        mPresenter = new ServerSettingPresenter(this, this);


        // The check has three outcomes: empty text shows the empty-email message in red and clears
        // mAccountIs, trimmed text accepted by VerifyTools.isEmail restores the blue label and
        // sets the flag, and anything else shows the format error in red. The emptiness test uses
        // the untrimmed text, while the email test sees it trimmed, so a trailing space is dropped
        // before VerifyTools.isEmail runs.
        mCkEtAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    mAccountAbleOne.setTextColor(getResources().getColor(R.color.main_red));
                    mAccountAbleOne.setText(getString(R.string.ck_server_email_null));
                    mAccountIs = false;
                } else if (VerifyTools.isEmail(s.toString().trim())) {
                    mAccountAbleOne.setTextColor(getResources().getColor(R.color._4886FF));
                    mAccountAbleOne.setText(getString(R.string.ck_account_label));
                    mAccountIs = true;
                } else {
                    mAccountAbleOne.setTextColor(getResources().getColor(R.color.main_red));
                    mAccountAbleOne.setText(getString(R.string.ck_account_errot1));
                    mAccountIs = false;
                }

                // Runs on every change, so the button always reflects the latest flags.
                isSave();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Same three-way check as the first account field, but it drives mAccountIs1 and its own
        // label.
        mCkEtAccount1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    mAccountAbleOne1.setTextColor(getResources().getColor(R.color.main_red));
                    mAccountAbleOne1.setText(getString(R.string.ck_server_email_null));
                    mAccountIs1 = false;
                } else if (VerifyTools.isEmail(s.toString().trim())) {
                    mAccountAbleOne1.setTextColor(getResources().getColor(R.color._4886FF));
                    mAccountAbleOne1.setText(getString(R.string.ck_account_label));
                    mAccountIs1 = true;
                } else {
                    mAccountAbleOne1.setTextColor(getResources().getColor(R.color.main_red));
                    mAccountAbleOne1.setText(getString(R.string.ck_account_errot1));
                    mAccountIs1 = false;
                }
                isSave();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The password only needs non-blank text; trimming makes a spaces-only entry such as "   "
        // count as empty, which clears mPwdIs and shows the red empty message.
        mCkEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString().trim())) {
                    mPwdHint.setText(getString(R.string.ck_server_email_psd_null));
                    mPwdHint.setTextColor(getResources().getColor(R.color.main_red));
                    mPwdIs = false;
                } else {
                    mPwdHint.setText(getString(R.string.ck_pwd_label));
                    mPwdHint.setTextColor(getResources().getColor(R.color._4886FF));
                    mPwdIs = true;
                }

                isSave();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The port is checked here only for non-blank text; this flag is what lets Save turn on.
        mCkEtPort.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString().trim())) {
                    mPortrHint.setText(getString(R.string.ck_server_email_port_null));
                    mPortrHint.setTextColor(getResources().getColor(R.color.main_red));
                    mPortIs = false;
                } else {
                    mPortrHint.setText(getString(R.string.ck_port_label));
                    mPortrHint.setTextColor(getResources().getColor(R.color._4886FF));
                    mPortIs = true;
                }

                isSave();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The server host follows the same non-blank rule and drives aServerIs.
        mCkEtServer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString().trim())) {
                    mServerHint.setText(getString(R.string.ck_server_email_server_null));
                    mServerHint.setTextColor(getResources().getColor(R.color.main_red));
                    aServerIs = false;
                } else {
                    mServerHint.setText(getString(R.string.ck_server_label));
                    mServerHint.setTextColor(getResources().getColor(R.color._4886FF));
                    aServerIs = true;
                }

                isSave();
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
    }

    /**
     * Enables Save and returns true only when all five flags are true; any single false flag
     * disables it and returns false. Example: valid accounts and password with an empty port leave
     * mPortIs false, so the button is disabled.
     */
    private boolean isSave(){
        if(mAccountIs &&mAccountIs1&&aServerIs&&mPwdIs&&mPortIs){
            saveBtn.setEnabled(true);
            return true;
        }else{
            saveBtn.setEnabled(false);
        }
        return false;
    }

    /**
     * Bound only to the header back button, and the id check means any other view passed in is
     * ignored.
     */
    @Override
    @OnClick(value = {R.id.ck_tv_header_left_btn})
    public void onClick(View view) {
        if (R.id.ck_tv_header_left_btn == view.getId()) {
            finish();
        }
    }

    /**
     * A disabled view does not deliver clicks, so this runs only after isSave has enabled the
     * button.
     */
    @OnClick(R.id.ck_tv_save)
    public void onViewClicked() {
        mPresenter.saveServerSettings();
    }

    /**
     * Shows the message first, then starts the delayed navigation, so the screen stays visible for
     * about one second.
     */
    @Override
    public void saveServerSuccess(String msg) {
        showMsg(msg);
        finishActivity();
    }

    /**
     * A failure only shows a notice; the entries and the flags stay as they were.
     */
    @Override
    public void saveServerError(String msg) {
        Tools.showNotify(this, msg);
    }

    /**
     * Each getter trims the field text, so surrounding spaces never reach the caller.
     */
    @Override
    public String getEmail() {
        return String.valueOf(mCkEtAccount.getText()).trim();
    }

    @Override
    public String getEmail1() {
        return String.valueOf(mCkEtAccount1.getText()).trim();
    }

    @Override
    public String getEmailPsd() {
        return String.valueOf(mCkEtPwd.getText()).trim();
    }

    @Override
    public String getEmailServer() {
        return String.valueOf(mCkEtServer.getText()).trim();
    }

    @Override
    public String getServerPort() {
        return String.valueOf(mCkEtPort.getText()).trim();
    }

    /**
     * Reports whether the switch is checked; no watcher watches it, so it never affects Save.
     */
    @Override
    public boolean getIsServerSSL() {
        return mCkSettingSwitchBtn.isChecked();
    }

    /**
     * Each error callback shows the given message in red and clears the matching flag. They do not
     * call isSave, so the button state follows the flag on the next watcher run.
     */
    @Override
    public void accountError(String msg) {
        mAccountAbleOne.setText(msg);
        mAccountAbleOne.setTextColor(getResources().getColor(R.color.main_red));
        mAccountIs = false;
    }

    @Override
    public void accountError1(String msg) {
        mAccountAbleOne1.setText(msg);
        mAccountAbleOne1.setTextColor(getResources().getColor(R.color.main_red));
        mAccountIs1 = false;
    }

    @Override
    public void pwdError(String msg) {
        mPwdHint.setText(msg);
        mPwdHint.setTextColor(getResources().getColor(R.color.main_red));
        mPwdIs = false;
    }

    @Override
    public void portError(String msg) {
        mPortrHint.setText(msg);
        mPortrHint.setTextColor(getResources().getColor(R.color.main_red));
        mPortIs = false;
    }

    /**
     * Clears aServerIs, the flag for the server host field.
     */
    @Override
    public void serverError(String msg) {
        mServerHint.setText(msg);
        mServerHint.setTextColor(getResources().getColor(R.color.main_red));
        aServerIs= false;
    }

    /**
     * 导航到自动提取
     */
    private void finishActivity() {
        // Observable.timer emits once after 1000 ms. observeOn moves that emission to the main
        // thread, where the activity start and finish happen.
        Observable.timer(1000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        navigateToAutoAccess(aLong);
                    }

                    public void navigateToAutoAccess(Long aLong) {
                        Intent intent = new Intent(UIServerSetting.this, UIAutoAccessBill.class);
                        // Sends the second account field, through Tools.s, under the key held in
                        // the ck_email_name_mark string resource, so the receiver must read the
                        // same resource key.
                        intent.putExtra(getString(R.string.ck_email_name_mark), Tools.s(mCkEtAccount1));
                        startActivity(intent);
                        // Finishing after startActivity removes this screen from the back stack,
                        // so Back from UIAutoAccessBill does not return here.
                        finish();
                    }
                });
    }
}
