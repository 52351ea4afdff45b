/*
 * Loads the saved reminder settings into four switches and two number fields when the page opens,
 * and sends their current values back when the user saves. initViews finds all the views before
 * calling loadSettings, because getSettingsSucc writes into them. The presenter answers through
 * getSettingsSucc and setSettingSucc, and switch states travel as the strings "true" and "false".
 */
package com.zenvito.cardkeeper.ui.keepersetting.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvito.base.BaseActivity;
import com.zenvito.cardkeeper.R;
import com.zenvito.cardkeeper.bean.JSONEntity;
import com.zenvito.cardkeeper.ui.keepersetting.bean.SettingBean;
import com.zenvito.cardkeeper.ui.keepersetting.presenter.SettingPresenterImpl;
import com.zenvito.cardkeeper.ui.keepersetting.view.SettingView;

/**
 * The bill manager's reminder settings (set/getSet, set/save): the four reminders, how many days
 * ahead and how many times to remind. The header's right button saves all six together.
 */
public class UICardKeeperSetting extends BaseActivity<SettingPresenterImpl> implements SettingView {

    private CompoundButton mSbRepayment;
    private CompoundButton mSbBillDay;
    private CompoundButton mSbOutBill;
    private CompoundButton mSbOverdue;
    private EditText mEtAdvanceDay;
    private EditText mEtTimes;

    @Override
    public int layoutResId() {
        return R.layout.ck_activity_keeper_setting;
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.ck_tv_header_title)).setText(R.string.ck_keeper_setting_title);
        findViewById(R.id.ck_tv_header_left_btn).setOnClickListener(this);
        findViewById(R.id.ck_tv_header_right_btn).setOnClickListener(this);
        mSbRepayment = (CompoundButton) findViewById(R.id.ck_sb_repayment_reminder);
        mSbBillDay = (CompoundButton) findViewById(R.id.ck_sb_billday_reminder);
        mSbOutBill = (CompoundButton) findViewById(R.id.ck_sb_out_bill_reminder);
        mSbOverdue = (CompoundButton) findViewById(R.id.ck_sb_overdue_reminder);
        mEtAdvanceDay = (EditText) findViewById(R.id.ck_et_advance_day);
        mEtTimes = (EditText) findViewById(R.id.ck_et_remind_times);

        mPresenter = new SettingPresenterImpl();
        mPresenter.attachView(this);
        // Runs last so that all six views are bound before the reply fills them.
        mPresenter.loadSettings();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ck_tv_header_left_btn) {
            finish();
        } else if (v.getId() == R.id.ck_tv_header_right_btn) {
            // Argument order is the one set/save takes: the four reminders, then advance days and
            // times.
            mPresenter.saveSettings(String.valueOf(mSbRepayment.isChecked()), String.valueOf(mSbBillDay.isChecked()),
                    String.valueOf(mSbOutBill.isChecked()), String.valueOf(mSbOverdue.isChecked()),
                    mEtAdvanceDay.getText().toString().trim(), mEtTimes.getText().toString().trim());
        }
    }

    @Override
    public void getSettingsSucc(JSONEntity<SettingBean> data) {
        // Progress is hidden before the null check, so an empty reply still clears it.
        hideProgress();
        SettingBean bean = data.getObject();
        // With no bean, the views keep what the layout gave them.
        if (bean == null) {
            return;
        }
        // parseBoolean is true only for "true" in any letter case. Null, "1" or "on" all turn the
        // switch off, so the server has to send back the same words that saveSettings sends.
        mSbRepayment.setChecked(Boolean.parseBoolean(bean.repaymentReminder));
        mSbBillDay.setChecked(Boolean.parseBoolean(bean.billdayReminder));
        mSbOutBill.setChecked(Boolean.parseBoolean(bean.outBillReminder));
        mSbOverdue.setChecked(Boolean.parseBoolean(bean.overdueReminder));
        // Null and empty values both become an empty field.
        mEtAdvanceDay.setText(TextUtils.isEmpty(bean.advanceDay) ? "" : bean.advanceDay);
        mEtTimes.setText(TextUtils.isEmpty(bean.times) ? "" : bean.times);
    }

    @Override
    public void setSettingSucc(JSONEntity<SettingBean> data) {
        hideProgress();
        // Only a confirmation is shown, and the fields are not reloaded because they already hold
        // what was saved.
        showMsg(getString(R.string.ck_keeper_setting_saved));
    }
}
