/*
 * Screen that lists deal cards with pull-to-refresh and load-more paging, and lets the user delete
 * a card or open the add-card screen. It owns the page counter pageNo and passes it to
 * DealAuthenticateBankPresenter.getDealAuthListData, which answers through the
 * DealAuthenticateBankView callbacks: refreshList replaces the shared mModels list, loadMoreList
 * appends to it, and noMoreData or onNetError swap the list area for a message. Deleting runs from
 * the adapter's item click to the confirmation dialog, then to the presenter, and ends with a
 * reload from page 1.
 */
package com.bramelin.mobile.ui.riskcontrol;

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
import com.bramelin.mobile.R;
import com.ng8.okhttp.responseBean.PreCardBean;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易扣款认证
 */
public class AuthenticateBankActivity extends BaseActivity<DealAuthenticateBankPresenter> implements DealAuthenticateBankView, DeleteDealBankDialog.OnCommonCallback, AuthenticateBankAdapter.OnItemClickListener {

    /**
     * These view fields are filled by AuthenticateBankActivity_ViewBinding from the layout ids and
     * set back to null by its unbind.
     */
    @BindView(R.id.tv_header_title) TextView mHeaderTitle;
    @BindView(R.id.tv_authenrticate_not_msg) TextView mNotMsg;
    @BindView(R.id.rv_list_view) RecyclerView mRecyclerView;
    @BindView(R.id.btn_add_deal_bank) RelativeLayout mAddDealBank;
    @BindView(R.id.ll_have_data_ui) LinearLayout dataLayout;
    @BindView(R.id.ptr_list_view) PtrClassicFrameLayout mPtrFrame;

    private AuthenticateBankAdapter mAuthenticateBankAdapter;
    /**
     * The same list instance is handed to the adapter in initViews, so it is changed in place with
     * clear and addAll rather than replaced; a new list object would not reach the adapter.
     */
    private List<PreCardBean> mModels;
    private DeleteDealBankDialog mDeleteDealBankDialog;
    /**
     * Card chosen by the last item click; onDelete reads its card number, so it is set before the
     * dialog is shown.
     */
    private PreCardBean mBean;
    /**
     * Page last requested: reset to 1 on resume, refresh, network error and after a delete, and
     * advanced by one on each load-more.
     */
    private int pageNo = 1;

    @Override
    public int layoutResId() {
        return R.layout.activity_authenticate_bank_layout;
    }

    @Override
    public void initViews() {
        // attachView makes this activity the presenter's mView, which its observers call back
        // into.
        mPresenter = new DealAuthenticateBankPresenter();
        mPresenter.attachView(this);

        mHeaderTitle.setText(R.string.deal_authenticate_bank);
        mPtrFrame.setPtrHandler(mPtrHandler2);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mModels = new ArrayList<>();
        mAuthenticateBankAdapter = new AuthenticateBankAdapter(this, mModels);
        mAuthenticateBankAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAuthenticateBankAdapter);

        // One dialog instance serves every delete; which card it confirms comes from mBean, not
        // from the dialog.
        mDeleteDealBankDialog = new DeleteDealBankDialog(this);
        mDeleteDealBankDialog.setOnCommonCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading from page 1 on every resume also brings in a card added on AddDealBankActivity
        // once the user comes back.
        pageNo = 1;
        mPresenter.getDealAuthListData(pageNo);
    }

    @Override
    public void loadMoreList(List<PreCardBean> list) {
        // Stops the pull indicator before the list changes, so a finished load never leaves it
        // spinning.
        mPtrFrame.refreshComplete();
        // Appends after the items already shown; with 10 items from page 1 and 10 returned for
        // page 2, mModels holds 20.
        mModels.addAll(list);

        mAddDealBank.setVisibility(View.VISIBLE);
        mAuthenticateBankAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshList(List<PreCardBean> list) {
        mPtrFrame.refreshComplete();
        mNotMsg.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
        mAddDealBank.setVisibility(View.VISIBLE);
        // Page 1 replaces the list instead of appending, so a refresh after pages 1 to 3 leaves
        // only page 1's items.
        mModels.clear();
        mModels.addAll(list);

        mAuthenticateBankAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNetError() {
        mPtrFrame.refreshComplete();
        // Resetting here means the next load-more after an error asks for page 2 again from a
        // fresh page 1.
        pageNo = 1;
        dataLayout.setVisibility(View.GONE);
        mAddDealBank.setVisibility(View.GONE);
        mNotMsg.setVisibility(View.VISIBLE);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_hezi);
        // setBounds is needed because setCompoundDrawables, unlike
        // setCompoundDrawablesWithIntrinsicBounds, draws nothing for a drawable with empty bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mNotMsg.setCompoundDrawables(null, drawable, null, null);
        mNotMsg.setText(R.string.tv_net_error);
    }

    @Override
    public void noMoreData() {
        // Reached for an empty first page or a success with no wrapper; unlike onNetError it
        // leaves the add button's visibility unchanged.
        mPtrFrame.refreshComplete();
        dataLayout.setVisibility(View.GONE);
        mNotMsg.setVisibility(View.VISIBLE);
        mNotMsg.setText(R.string.not_deal_bank_msg);
        Drawable drawable = getResources().getDrawable(R.drawable.not_deal_bank_img);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mNotMsg.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Both ids are wired by AuthenticateBankActivity_ViewBinding with debouncing listeners that
     * call this method.
     */
    @OnClick({R.id.tv_header_left_btn, R.id.btn_add_deal_bank})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_header_left_btn:
                // 返回
                finish();
                break;

            case R.id.btn_add_deal_bank:
                // 添加交易卡
                Intent intent = new Intent(getBaseContext(), AddDealBankActivity.class);
                // No result is awaited; the list reloads through onResume when this screen returns
                // to the front.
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
        // 删除交易卡
        mPresenter.deleteDealBank(mBean.getCardNo());
        dialog.dismiss();
    }

    @Override
    public void delDealBankSucc() {
        pageNo = 1;
        // Reloading from page 1 removes the deleted card from view; the answer arrives through
        // refreshList, or noMoreData if no cards remain.
        mPresenter.getDealAuthListData(pageNo);
    }

    @Override
    public void delDealBankFiel(String msg) {
        showMsg(msg);
    }

    /**
     * PtrDefaultHandler2 adds load-more on pull-up on top of the pull-down refresh of
     * PtrDefaultHandler.
     */
    private PtrDefaultHandler mPtrHandler2 = new PtrDefaultHandler2() {

        @Override
        public void onLoadMoreBegin(PtrFrameLayout frame) {
            // Pre-increment, so after page 1 the request is for page 2; the counter stays advanced
            // even if that request fails, until onNetError resets it.
            mPresenter.getDealAuthListData(++pageNo);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // Resets paging so a refresh always reloads the list from page 1.
            pageNo = 1;
            mPresenter.getDealAuthListData(pageNo);
        }
    };

    @Override
    public void onItemClick(PreCardBean bean) {
        // Stored so onDelete knows which card number to send once the user confirms.
        mBean = bean;
        mDeleteDealBankDialog.show();
    }
}
