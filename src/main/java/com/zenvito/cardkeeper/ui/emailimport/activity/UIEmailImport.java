/*
 * Lets the user enter a mailbox address and password to import card bills from email. Each edit of
 * the user-name field rebuilds a drop-down of address suggestions (the typed local part joined to
 * each provider suffix) and sets a provider-specific login hint; tapping a suggestion fills the
 * field and closes the list. VerifyFrame enables the get-bill button. A click either passes the
 * credentials to EmailImportPresenter or, for a domain no suggestion contains, opens
 * UIServerSetting. The presenter answers through importBillSuccess, which opens UIAutoAccessBill
 * after a short delay, or importBillFail, which opens a help page or shows the message; outside
 * touches and the back key close the drop-down first.
 */
package com.zenvito.cardkeeper.ui.emailimport.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvito.base.BaseActivity;
import com.zenvito.cardkeeper.ui.autoaccessbill.activity.UIAutoAccessBill;
import com.zenvito.cardkeeper.ui.emailimport.presenter.EmailImportPresenter;
import com.zenvito.cardkeeper.ui.emailimport.adapter.AdptEmailList;
import com.zenvito.cardkeeper.ui.emailimport.view.EmailImoportView;
import com.zenvito.cardkeeper.ui.seversetting.activity.UIServerSetting;
import com.zenvito.environment.EnvironmentHelper;
import com.zenvito.utils.Tools;
import com.zenvito.verify.Verify;
import com.zenvito.verify.VerifyFrame;
import com.zenvito.verify.VerifyTools;
import com.zenvito.widget.ExpandableEditText;
import com.ng8.mobile.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 功能：邮箱账单导入
 */

public class UIEmailImport extends BaseActivity<EmailImportPresenter> implements TextWatcher, EmailImoportView, VerifyFrame.OnAllowSubmitListener {
    @BindView(R.id.ck_tv_header_title)
    TextView mTitle;
    @BindView(R.id.tv_more_hint)
    TextView mTvHint;
    @BindView(R.id.ck_v_header_line)
    View mHeaderLine;
    @BindView(R.id.ck_cb_password_state)
    CheckBox mCheckBox;
    @BindView(R.id.ck_btn_get_bill)
    Button mBtnGetBill;
    @BindView(R.id.ck_rv_email_list)
    RecyclerView mRvList;
    @BindView(R.id.ck_rl_email_recycle)
    RelativeLayout mRlRv;
    @BindView(R.id.ck_email_import_hint)
    RelativeLayout mTopHint;
    @BindView(R.id.ck_iv_header_right_btn)
    ImageView mQuestionBtn;
    @Verify
    @BindView(R.id.ck_email_login_name)
    ExpandableEditText mEtUserName;
    @Verify
    @BindView(R.id.ck_email_password)
    ExpandableEditText mEtPassword;

    /**
     * The same object as the inherited mPresenter, kept under its concrete type so calls such as
     * importBill and uploadDate need no cast.
     */
    private EmailImportPresenter mPresenterImpl;
    /**
     * Suggestion rows for the drop-down; handed to the adapter once in initAdapter and afterwards
     * only cleared and refilled by setListData, followed by notifyDataSetChanged.
     */
    private ArrayList<String> mDataList = new ArrayList<String>();
    private AdptEmailList mAdpt;
    private VerifyFrame mVerifyFrame;

    @Override
    public int layoutResId() {
        return R.layout.ck_activity_uiemail_import;
    }

    @Override
    public void initViews() {
        mTitle.setText(getResources().getString(R.string.ck_import_bill_email));
        mHeaderLine.setVisibility(View.VISIBLE);

        mQuestionBtn.setVisibility(View.VISIBLE);
        mQuestionBtn.setImageResource(R.drawable.ck_icon_import_answer);

        initPresenter();
        initAdapter();

        // The frame's onAllowSubmit callback toggles mBtnGetBill, so the button's enabled state is
        // driven by the frame rather than by this class.
        mVerifyFrame = new VerifyFrame();
        mVerifyFrame.register(this);
        mVerifyFrame.setOnAllowSubmitListener(this);

        // Added only after initAdapter, because the first keystroke reaches setListData, which
        // calls mAdpt.notifyDataSetChanged.
        mEtUserName.addTextChangedListener(this);

        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //设置为显示状态，并将光标移动到最后
                    mEtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Runs after either branch, so the caret ends after the last character whichever
                // input type was just applied.
                mEtPassword.setSelection(Tools.s(mEtPassword).length());
            }
        });
    }

    private void initPresenter() {
        mPresenterImpl = new EmailImportPresenter();
        // Also stored in the inherited field, then attached to this view before onCreate so the
        // presenter can report back from the start.
        mPresenter = mPresenterImpl;
        mPresenterImpl.attachView(this);
        mPresenterImpl.onCreate();
    }

    private void initAdapter() {
        mAdpt = new AdptEmailList(this, mDataList);
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mRvList.setAdapter(mAdpt);
        mAdpt.setOnItemClickListener(new AdptEmailList.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // setText fires onTextChanged, which rebuilds mDataList from the chosen address
                // while the list is still visible; hiding it only afterwards keeps it closed. The
                // position indexes mDataList directly, so adapter rows must follow the list's
                // order.
                mEtUserName.setText(mDataList.get(position));
                mEtUserName.setSelection(mEtUserName.getText().length());
                mRlRv.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Rebuilds the 13 suggestions from the typed text: everything from the first '@' on is dropped
     * and each suffix resource is appended to what remains, in the fixed order below. For example
     * 'tom@16' becomes 'tom' plus each suffix; text starting with '@' leaves an empty local part,
     * so the rows are the bare suffixes.
     */
    private void setListData(String username) {
        if (mDataList.size() > 0) {
            mDataList.clear();
        }
        if (username.contains("@")) {
            username = username.substring(0, username.indexOf("@"));
        }
        mDataList.add(username + getString(R.string.ck_qq_mail));
        mDataList.add(username + getString(R.string.ck_fox_mail));
        mDataList.add(username + getString(R.string.ck_163_mail));
        mDataList.add(username + getString(R.string.ck_163_vip));
        mDataList.add(username + getString(R.string.ck_126_mail));
        mDataList.add(username + getString(R.string.ck_yeah_mail));
        mDataList.add(username + getString(R.string.ck_139_mail));
        mDataList.add(username + getString(R.string.ck_wo_mail));
        mDataList.add(username + getString(R.string.ck_189_mail));
        mDataList.add(username + getString(R.string.ck_sina_mail));
        mDataList.add(username + getString(R.string.ck_sina_cn));
        mDataList.add(username + getString(R.string.ck_ali_mail));
        mDataList.add(username + getString(R.string.ck_out_mail));
        mAdpt.notifyDataSetChanged();
    }

    @OnClick({R.id.ck_tv_header_left_btn, R.id.ck_iv_header_right_btn, R.id.ck_btn_get_bill, R.id.ck_tv_agreement_text})
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ck_tv_header_left_btn) {
            finish();
        } else if (v.getId() == R.id.ck_iv_header_right_btn) {
            ARouter.getInstance().build("/commom/webview").withString("url", EnvironmentHelper.getInstance().getCardKeeperHelper() + "mailImport.html").navigation();
        } else if (v.getId() == R.id.ck_btn_get_bill) {
            // Recorded locally and through the presenter before any validation, so every tap
            // counts even when the input is then rejected.
            Tools.figureCount(this, "click_get_bill");
            mPresenterImpl.uploadDate("click_get_bill");

            // Checks run in order: address format, then whether the domain appears in a current
            // suggestion, then connectivity; only when all pass does the presenter start the
            // import.
            if (VerifyTools.isEmail(Tools.s(mEtUserName))) {
                if (isSupportEmail()) {
                    if (Tools.isNetAvail(this)) {
                        mPresenterImpl.importBill(Tools.s(mEtUserName), Tools.s(mEtPassword));
                    } else {
                        Tools.showNotify(this, getString(R.string.ck_no_net));
                    }
                } else {
                    // A domain no suggestion contains goes to manual server settings, carrying
                    // both the address and the password as extras.
                    Intent i = new Intent(this, UIServerSetting.class);
                    i.putExtra("EMAIL_NAME", Tools.s(mEtUserName));
                    i.putExtra("PASS_WORD", Tools.s(mEtPassword));
                    startActivity(i);
                }
            } else {
                Tools.showNotify(this, getString(R.string.ck_enter_right_email));
            }
        } else if (v.getId() == R.id.ck_tv_agreement_text) {
            ARouter.getInstance().build("/commom/webview").withString("url", EnvironmentHelper.getInstance().getCardKeeperHelper() + "agreement.html").navigation();
        }
    }

    private boolean isSupportEmail() {
        String subStr = "";
        String string = Tools.s(mEtUserName);
        if (!TextUtils.isEmpty(string)) {
            subStr = string.substring(string.indexOf("@"), string.length());
        }
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).contains(subStr)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void importBillSuccess() {
        finishActivity();
    }

    @Override
    public void importBillFail(String msg) {
        if (Tools.s(mEtUserName).contains(getString(R.string.ck_qq_mail)) || Tools.s(mEtUserName).contains(getString(R.string.ck_fox_mail))) {
            String url = EnvironmentHelper.getInstance().getCardKeeperHelper() + "qq_fail.html";
            ARouter.getInstance().build("/commom/webview").withString("url", url).navigation();
        } else if (Tools.s(mEtUserName).contains(getString(R.string.ck_163_mail)) || Tools.s(mEtUserName).contains(getString(R.string.ck_126_mail)) || Tools.s(mEtUserName).contains(getString(R.string.ck_163_vip)) || Tools.s(mEtUserName).contains(getString(R.string.ck_yeah_mail))) {
            String url = EnvironmentHelper.getInstance().getCardKeeperHelper() + "wangyi_fail.html";
            ARouter.getInstance().build("/commom/webview").withString("url", url).navigation();
        } else {
            showMsg(msg);
        }
    }

    private void finishActivity() {
        // A 500 ms timer delivered on the main thread delays the switch to UIAutoAccessBill, which
        // receives the entered address under the key held in ck_email_name_mark; this activity
        // then finishes, so the overridden finish records the leave event.
        Observable.timer(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                Intent intent = new Intent(UIEmailImport.this, UIAutoAccessBill.class);
                intent.putExtra(getString(R.string.ck_email_name_mark), Tools.s(mEtUserName));
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void uploadDateSuccess() {

    }

    @Override
    public void onAllowSubmit(boolean isAllowSubmit) {
        mBtnGetBill.setEnabled(isAllowSubmit);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s) && mRlRv.getVisibility() == View.GONE) {
            mRvList.scrollToPosition(0);
            mRlRv.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(s) && mRlRv.getVisibility() == View.VISIBLE) {
            mRlRv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(s)) {
            setListData(s.toString());
        }

        if (!TextUtils.isEmpty(s)) {
            if (s.toString().contains("@qq.com")) {
                mTopHint.setVisibility(View.VISIBLE);
                mTvHint.setText(getString(R.string.ck_emai_login_hint, "QQ"));
            } else if (s.toString().contains("@foxmail.com")) {
                mTopHint.setVisibility(View.VISIBLE);
                mTvHint.setText(getString(R.string.ck_emai_login_hint, "foxmail"));
            } else if (s.toString().contains("@163.com") || s.toString().contains("@vip.163.com")) {
                mTopHint.setVisibility(View.VISIBLE);
                mTvHint.setText(getString(R.string.ck_emai_login_hint, "163"));
            } else if (s.toString().contains("@126.com")) {
                mTopHint.setVisibility(View.VISIBLE);
                mTvHint.setText(getString(R.string.ck_emai_login_hint, "126"));
            } else if (s.toString().contains("@yeah.net")) {
                mTopHint.setVisibility(View.VISIBLE);
                mTvHint.setText(getString(R.string.ck_emai_login_hint, "yeah"));
            } else {
                mTopHint.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isTouchView(new View[]{mRlRv}, ev))
                return super.dispatchTouchEvent(ev);
            View view = getCurrentFocus();
            if (!isFocusList(view, mRlRv.getId())) {
                mRlRv.setVisibility(View.GONE);
                clearViewFocus(view, mRlRv.getId());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True only when v is an EditText whose id is one of ids; a null view or any other view type
     * gives false.
     */
    private boolean isFocusList(View v, int... ids) {
        if (v instanceof EditText) {
            EditText editText = (EditText) v;
            for (int id : ids) {
                if (editText.getId() == id) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Clears focus from v when its id is among ids; a null view or null or empty ids do nothing.
     */
    public void clearViewFocus(View v, int... ids) {
        if (null != v && null != ids && ids.length > 0) {
            for (int id : ids) {
                if (v.getId() == id) {
                    v.clearFocus();
                    break;
                }
            }
        }
    }

    /**
     * Compares the event position against each view's on-screen rectangle, edges excluded. For a
     * view at (0, 300) sized 1080×600, y = 500 is inside, while y = 300 or 900 is not. An empty or
     * null array gives false.
     */
    public boolean isTouchView(View[] views, MotionEvent ev) {
        if (null == views || views.length == 0)
            return false;
        int[] location = new int[2];
        for (View view : views) {
            view.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            if (ev.getX() > x && ev.getX() < (x + view.getWidth())
                    && ev.getY() > y && ev.getY() < (y + view.getHeight())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                return true;
            case KeyEvent.KEYCODE_BACK:
                if (mRlRv.getVisibility() == View.VISIBLE) mRlRv.setVisibility(View.GONE);
                else finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void finish() {
        super.finish();
        mPresenterImpl.uploadDate("click_emailimport_leave");
        Tools.figureCount(this, "click_emailimport_leave");
    }
}
