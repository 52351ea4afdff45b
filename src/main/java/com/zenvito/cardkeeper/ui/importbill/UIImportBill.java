/*
 * Offers two choices, mailbox import and manual entry, and records which one was tapped before
 * opening the matching page. The back button and both choices share onClick, which dispatches on
 * view id.
 */
package com.zenvito.cardkeeper.ui.importbill;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenvito.base.BaseActivity;
import com.zenvito.cardkeeper.R;
import com.zenvito.cardkeeper.ui.emailimport.activity.UIEmailImport;
import com.zenvito.cardkeeper.ui.manualinput.activity.UIManualInput;

/**
 * Where the bill manager's "add bill" leads: import the bills from a mailbox or enter a card by
 * hand. Each choice is recorded as a visit (visitRecord/saveRecord) before its page opens.
 */
public class UIImportBill extends BaseActivity<UploadDataPresenterImpl> implements UploadDateView {

    @Override
    public int layoutResId() {
        return R.layout.ck_activity_import_bill;
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.ck_tv_header_title)).setText(R.string.ck_import_bill_title);
        findViewById(R.id.ck_tv_header_left_btn).setOnClickListener(this);
        findViewById(R.id.ck_ll_import_email).setOnClickListener(this);
        findViewById(R.id.ck_ll_import_manual).setOnClickListener(this);
        // The presenter must be attached before any click, since onClick calls it for both
        // choices.
        mPresenter = new UploadDataPresenterImpl();
        mPresenter.attachView(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ck_tv_header_left_btn) {
            finish();
        } else if (v.getId() == R.id.ck_ll_import_email) {
            // The next page opens straight after the request is made and does not wait for
            // uploadDateSuccess.
            mPresenter.uploadDate("click_import_email");
            startActivity(new Intent(this, UIEmailImport.class));
        } else if (v.getId() == R.id.ck_ll_import_manual) {
            mPresenter.uploadDate("click_import_manual");
            // PAGE_FLAG tells the manual-input page which mode to open in.
            startActivity(new Intent(this, UIManualInput.class).putExtra("PAGE_FLAG", "MANUAL_INPUT"));
        }
    }

    @Override
    public void uploadDateSuccess() {
    }
}
