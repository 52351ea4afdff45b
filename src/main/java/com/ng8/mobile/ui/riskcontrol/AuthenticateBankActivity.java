/*
 * Screen listing the user's authenticated transaction cards, with pull-to-refresh and load-more.
 * The activity asks AuthenticateBankPresenter for a page, and the presenter answers through
 * refreshList, loadMoreList, noMoreData or onNetError, which switch between the list layout and
 * the empty/error message. Tapping a row's delete icon stores that card and opens
 * DeleteDealBankDialog. Confirming calls the presenter's deleteBank, and a successful delete
 * reloads page 1. pageNo is shared between onResume, the pull handler and these callbacks.
 */
package com.ng8.mobile.ui.riskcontrol;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.BaseActivity;
import com.ng8.mobile.R;
import com.ng8.okhttp.responseBean.PreCardBean;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;

import java.util.ArrayList;
import java.util.List;

/**
 * 已认证交易卡页面
 */

public class AuthenticateBankActivity extends BaseActivity<AuthenticateBankPresenter> implements AuthenticateBankAdapter.ItemClickListener, AuthenticateBankView, DeleteDealBankDialog.ActionListener {

    @BindView(R.id.tv_header_title)
    TextView mHeaderTitle;
    @BindView(R.id.tv_authenrticate_not_msg)
    TextView mNotMsg;
    @BindView(R.id.rv_list_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_add_deal_bank)
    RelativeLayout mAddDealBank;
    @BindView(R.id.ll_have_data_ui)
    LinearLayout dataLayout;
    @BindView(R.id.ptr_list_view)
    PtrClassicFrameLayout mPtrFrame;


    /**
     * Last page requested. It is reset to 1 on resume, refresh, network error and successful
     * deletion, and raised by one on each load-more.
     */
    private int pageNo = 1;
    private AuthenticateBankAdapter mAuthenticateBankAdapter;
    /**
     * The same list instance is handed to the adapter, so changes made here show up after
     * notifyDataSetChanged.
     */
    private List<PreCardBean> mModels;
    /**
     * Card whose delete icon was tapped last; onDelete reads it when the user confirms.
     */
    private PreCardBean mBean;
    private DeleteDealBankDialog mDeleteDealBankDialog;

    @Override
    public int layoutResId() {
        return R.layout.activity_authenticate_bank_layout;
    }

    @Override
    public void initViews() {
        mPresenter = new AuthenticateBankPresenter();
        // Must attach before any load so that presenter callbacks reach this activity.
        mPresenter.attachView(this);
        mHeaderTitle.setText(R.string.deal_authenticate_bank);
        mPtrFrame.setPtrHandler(mPtrHandler2);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mModels = new ArrayList<>();
        mAuthenticateBankAdapter = new AuthenticateBankAdapter(this, mModels);
        mAuthenticateBankAdapter.setOnItemClickListener(this);

        mRecyclerView.setAdapter(mAuthenticateBankAdapter);

        mDeleteDealBankDialog = new DeleteDealBankDialog(this);
        mDeleteDealBankDialog.setListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from AddDealBankActivity reloads the list from the
        // first page.
        pageNo = 1;
        mPresenter.loadPage(pageNo);
    }

    @Override
    public void loadMoreList(List<PreCardBean> models) {
        mPtrFrame.refreshComplete();
        // Appends to the current rows and leaves the empty/error message as it was; an empty page
        // adds nothing.
        mModels.addAll(models);
        mAddDealBank.setVisibility(View.VISIBLE);
        mAuthenticateBankAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshList(List<PreCardBean> models) {
        mPtrFrame.refreshComplete();
        mNotMsg.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
        mAddDealBank.setVisibility(View.VISIBLE);
        // Replaces the rows instead of appending, so a refresh never duplicates cards.
        mModels.clear();
        mModels.addAll(models);
        mAuthenticateBankAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNetError() {
        mPtrFrame.refreshComplete();
        // After an error the next load-more asks for page 2 again rather than continuing from a
        // failed page.
        pageNo = 1;
        dataLayout.setVisibility(View.GONE);
        mAddDealBank.setVisibility(View.GONE);
        mNotMsg.setVisibility(View.VISIBLE);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_hezi);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // minimum size first or nothing would show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mNotMsg.setCompoundDrawables(null, drawable, null, null);
        mNotMsg.setText(R.string.tv_net_error);
    }

    @Override
    public void noMoreData() {
        mPtrFrame.refreshComplete();
        // Unlike onNetError, this leaves the add-card button's visibility unchanged.
        dataLayout.setVisibility(View.GONE);
        mNotMsg.setVisibility(View.VISIBLE);
        mNotMsg.setText(R.string.not_deal_bank_msg);
        Drawable drawable = getResources().getDrawable(R.drawable.not_deal_bank_img);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mNotMsg.setCompoundDrawables(null, drawable, null, null);
    }

    @OnClick({R.id.tv_header_left_btn, R.id.btn_add_deal_bank})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_header_left_btn:
                finish();
                break;

            case R.id.btn_add_deal_bank:
                Intent intent = new Intent(getBaseContext(), AddDealBankActivity.class);
                startActivity(intent);

                break;
        }
    }

    @Override
    public void onCancel(DeleteDealBankDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onDelete(DeleteDealBankDialog dialog) {
        // mBean is set in onItemClick, which is the only place that shows this dialog.
        mPresenter.deleteBank(mBean.getCardNo());
        dialog.dismiss();
    }

    @Override
    public void delDealBankSucc() {
        pageNo = 1;
        // Deletion reloads from the first page, so the removed card disappears and paging
        // restarts.
        mPresenter.loadPage(pageNo);
    }

    @Override
    public void delDealBankFiel(String msg) {
        showMsg(msg);
    }

    @Override
    public void onItemClick(PreCardBean preCardBean) {
        this.mBean = preCardBean;
        mDeleteDealBankDialog.show();
    }

    /**
     * A refresh resets pageNo, so it always reloads the list from page 1.
     */
    private PtrDefaultHandler mPtrHandler2 = new PtrDefaultHandler2() {
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            pageNo = 1;
            mPresenter.loadPage(pageNo);
        }

        // 上拉加载下一页
        @Override
        public void onLoadMoreBegin(PtrFrameLayout frame) {
            // Pre-increment sends the next page; after page 1 is loaded, for example, this
            // requests page 2 and keeps pageNo at 2.
            mPresenter.loadPage(++pageNo);
        }
    };
}
