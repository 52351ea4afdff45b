/*
 * Shows which bills were imported for one email address and offers routes to import again.
 * initViews reads the EMAIL_NAME extra, builds the presenter and an adapter backed by mModelList,
 * then starts the load. The presenter answers through requestDataSuccess, which picks the list
 * layout or the empty layout. The header's right button and the back key both open the
 * "/ui/uinavi" route with from=import_result and close this screen. Volume keys are swallowed, and
 * analytics events are recorded through Tools.figureCount.
 */
package com.zenvito.cardkeeper.ui.billImportresults.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvito.base.BaseActivity;
import com.zenvito.cardkeeper.R;
import com.zenvito.cardkeeper.ui.billImportresults.interfaceview.ImportBillResultsView;
import com.zenvito.cardkeeper.ui.billImportresults.model.entity.ImportBillModel;
import com.zenvito.cardkeeper.ui.billImportresults.presenter.BillImportResultsPresenter;
import com.zenvito.cardkeeper.ui.billImportresults.ui.adapter.ImportBillSceecsAdapter;
import com.zenvito.cardkeeper.ui.emailimport.activity.UIEmailImport;
import com.zenvito.cardkeeper.ui.manualinput.activity.UIManualInput;
import com.zenvito.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class BillImportResultsAty extends BaseActivity implements ImportBillResultsView {

    @BindView(R.id.ck_tv_header_title)
    TextView mTitle;
    @BindView(R.id.ck_import_bill_number)
    TextView mCkImportBillNumber;
    @BindView(R.id.ck_tv_import_email)
    TextView mCkTvImportEmail;
    @BindView(R.id.ck_v_header_line)
    View mVLine;
    @BindView(R.id.ck_import_bills_recyclerview)
    RecyclerView mRecyclerView;
    private ImportBillSceecsAdapter mAdapter;
    /**
     * The adapter holds this same instance, so it must be changed in place; assigning a new list
     * would leave the adapter showing old rows.
     */
    private List<ImportBillModel> mModelList;
    private BillImportResultsPresenter mPresenter;
    /**
     * Used twice: sent with the request and shown masked in the header.
     */
    private String emailName;
    @BindView(R.id.ck_have_bill_layout)
    LinearLayout mHaveBillLinearLayout;
    @BindView(R.id.ck_not_have_bill_layout)
    LinearLayout mNotHaveBillLinearLayout;
    @BindView(R.id.ck_tv_header_right_btn)
    TextView mRightText;
    @BindView(R.id.ck_tv_header_left_btn)
    TextView mLeftBtn;
    /**
     * Set only by requestDataSuccess and false by default, so a load that fails or has not
     * returned yet makes the done button record "click_no_newbill".
     */
    private boolean hasBill;

    @Override
    public int layoutResId() {
        return R.layout.ck_aty_bill_import_results_layout;
    }

    @Override
    public void initViews() {
        mTitle.setText(getResources().getString(R.string.ck_import_bills_resulrt_text));
        mVLine.setVisibility(View.VISIBLE);
        mRightText.setVisibility(View.VISIBLE);
        mLeftBtn.setVisibility(View.GONE);
        mRightText.setText("完成");
        mRightText.setTextColor(getResources().getColor(R.color._4886FF));
        // getStringExtra returns null when the extra is absent; the value is passed on unchanged.
        emailName = getIntent().getStringExtra("EMAIL_NAME");
        mPresenter = new BillImportResultsPresenter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list and the adapter are created before loadBills, because the success callback
        // writes to both.
        mModelList = new ArrayList<>();
        mAdapter = new ImportBillSceecsAdapter(this, mModelList);
        mRecyclerView.setAdapter(mAdapter);
        mPresenter.loadBills(emailName);
    }

    @OnClick({R.id.ck_email_import_layout, R.id.ck_card_import_layout})
    public void onViewClicked(View view) {
        int id = view.getId();
        // Both clickable layouts reach this method through the binding class; each records its own
        // event before the presenter navigates.
        if (id == R.id.ck_email_import_layout) {
            Tools.figureCount(this, "click_again_import");
            mPresenter.onEmailImportClicked();
        } else if (id == R.id.ck_card_import_layout) {
            Tools.figureCount(this, "click_again_manualinput");
            mPresenter.onManualImportClicked();
        }
    }

    @Override
    public void toEmailImportPage() {
        Intent intent = new Intent(this, UIEmailImport.class);
        startActivity(intent);
    }

    @Override
    public void toManualImportPage() {
        // PAGE_FLAG=MANUAL_INPUT goes along so the manual input screen knows how it was opened.
        Intent intent = new Intent(getBaseContext(), UIManualInput.class);
        intent.putExtra("PAGE_FLAG", "MANUAL_INPUT");
        startActivity(intent);
    }

    @Override
    public void requestDataSuccess(List<ImportBillModel> datas) {
        // On an empty reply only the layouts swap; the count, email text and list keep whatever
        // they held, because their container is hidden.
        if (datas.size() == 0) {
            hasBill = false;
            mHaveBillLinearLayout.setVisibility(View.GONE);
            mNotHaveBillLinearLayout.setVisibility(View.VISIBLE);
            Tools.figureCount(this, "load_empty_bill");
        } else {
            hasBill = true;
            mHaveBillLinearLayout.setVisibility(View.VISIBLE);
            mNotHaveBillLinearLayout.setVisibility(View.GONE);
            // The count comes from the reply size; a reply with 3 bills shows "3".
            mCkImportBillNumber.setText(String.valueOf(datas.size()));
            mCkTvImportEmail.setText(Tools.hideEmail(emailName));
            // Clear, addAll and notify refill the shared list in place, so the adapter re-reads
            // all rows.
            mModelList.clear();
            mModelList.addAll(datas);
            mAdapter.notifyDataSetChanged();
            Tools.figureCount(this, "load_import_result");
        }
    }

    @OnClick({R.id.ck_tv_header_right_btn})
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ck_tv_header_right_btn) {

            if (hasBill) {
                Tools.figureCount(this, "click_result_complete");
            } else {
                Tools.figureCount(this, "click_no_newbill");
            }

            // Same route as the back key, so both exits land on the navigation page.
            ARouter.getInstance().build("/ui/uinavi")
                    .withString("from","import_result").navigation();
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for both volume keys consumes them, so they have no effect on this
        // screen.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        }
        // Back goes to the navigation page instead of the previous screen.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            ARouter.getInstance().build("/ui/uinavi")
                    .withString("from","import_result").navigation();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
