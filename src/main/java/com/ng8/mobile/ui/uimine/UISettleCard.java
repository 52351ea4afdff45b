/*
 * Lists the user's settlement cards, reloading them through SettleCardPresenter on every resume,
 * and lets the user add a card, delete one, or pick one to hand back to the caller. The presenter
 * callbacks loadSettleCardSuccess, loadSettleCardFailed and unbindSettleCardResult all work on
 * mDataList. The adapter holds that same list instance, so the list is changed in place and then
 * notified. When the screen is started through one of the startActivityForResult helpers,
 * "need_finish" is true, and tapping a card or the back button returns that card's label and id.
 * Deleting a card asks for confirmation, unbinds it, and then reloads the list.
 */
package com.ng8.mobile.ui.uimine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ng.mobile.dialog.HintDialog;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.ui.information.UIAddSettlementCard;
import com.ng8.mobile.ui.uimine.presenter.SettleCardPresenter;
import com.ng8.mobile.ui.uimine.adapter.SettleCardListAdapter;
import com.ng8.mobile.ui.uimine.view.SettleCardView;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.MySettleCardBackBean;
import com.ng8.okhttp.responseBean.MySettleCardBean;

import java.util.ArrayList;

/**
 * Acts as the presenter's SettleCardView, the click target for the header buttons, and the
 * child-click listener for the list rows.
 */
public class UISettleCard extends BaseActivity<SettleCardPresenter> implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, SettleCardView {

    //结算卡列表
    @butterknife.BindView(R.id.rv_settle_card)
    RecyclerView mRvSettleCard;
    //空布局
    @butterknife.BindView(R.id.ll_info_empty)
    LinearLayout mEmptyInfo;
    //有数据的内容
    @butterknife.BindView(R.id.ll_settle_card)
    LinearLayout mLlSettleCard;
    @butterknife.BindView(R.id.iv_header_right_btn)
    ImageView mRightBtn;
    @butterknife.BindView(R.id.tv_err_reason)
    TextView mErrorReason;

    //数据保存列表
    private ArrayList<MySettleCardBean> mDataList = new ArrayList<>();

    /**
     * Built in initViews over mDataList itself. Assigning a new list to mDataList would leave the
     * adapter showing the old one.
     */
    private SettleCardListAdapter settleCardListAdapter;

    /**
     * Event id passed to CommonUtils.reportTradeEvent when the back button is pressed.
     */
    private String event_id = "settle_card_page";


    /**
     * True only when the intent carries need_finish. It gates every setResult call, so a screen
     * opened with plain startActivity just closes on back and ignores row taps.
     */
    private boolean needFinish = false;

    /**
     * Both helpers set need_finish and use request code 1000, which the caller sees in
     * onActivityResult along with the settle_card_info and settle_card_id extras.
     */
    public static void startActivityForResult(Fragment fragment) {
        Intent intent = new Intent(fragment.getContext(), UISettleCard.class);
        intent.putExtra("need_finish", true);
        fragment.startActivityForResult(intent, 1000);
    }

    public static void startActivityForResult(Activity activity) {
        Intent intent = new Intent(activity, UISettleCard.class);
        intent.putExtra("need_finish", true);
        activity.startActivityForResult(intent, 1000);
    }

    @Override
    public void initViews() {
        setTitle(getResources().getString(R.string.ui_mine_settlecard));
        CommonUtils.reportStatus((Context) this, "load_mine_my_settle_card");
        // Read from the launching intent. It defaults to false when the extra is absent.
        needFinish = getIntent().getBooleanExtra("need_finish", false);
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setImageResource(R.drawable.icon_add_btn);
        // onResume and the dialog callbacks call mPresenter, so it is created and attached to this
        // view here.
        initPresenter();
        settleCardListAdapter = new SettleCardListAdapter(mDataList);
        settleCardListAdapter.setOnItemChildClickListener(this);
        mRvSettleCard.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mRvSettleCard.setAdapter(settleCardListAdapter);
    }

    private void initPresenter() {
        mPresenter = new SettleCardPresenter();
        mPresenter.attachView(this);
    }

    @Override
    @butterknife.OnClick({R.id.tv_header_left_btn, R.id.iv_header_right_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_header_left_btn:
                CommonUtils.reportTradeEvent(this, event_id, "settle_card", "返回");
                // Back returns the first card, the one loadSettleCardSuccess marks with state "1".
                // For example, card number 6222001234 at bank "B" gives the label "B(1234)", built
                // from the last four characters of the card number.
                if (mDataList.size() > 0) {
                    MySettleCardBean bean = mDataList.get(0);
                    if (needFinish && bean != null && !TextUtils.isEmpty(bean.getCardNo())) {

                        Intent data = new Intent();
                        data.putExtra("settle_card_info", bean.getBankName() + "(" + bean.getCardNo().substring(bean.getCardNo().length() - 4) + ")");
                        data.putExtra("settle_card_id", bean.getId());
                        // With no cards, or when not opened for a
                        // result, no result is set and the caller gets RESULT_CANCELED.
                        setResult(RESULT_OK, data);
                    }
                }
                finish();
                break;
            case R.id.iv_header_right_btn:
                // At most three cards can be added. With 2 cards the add screen opens; with 3 a
                // toast is shown instead.
                if (mDataList.size() < 3) {
                    // Copies the incoming intent so its extras, including need_finish, travel on
                    // to the add screen along with from and type.
                    Intent intent = new Intent(getIntent());
                    intent.setClass(this, UIAddSettlementCard.class);
                    intent.putExtra("from", "settle");
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else {
                    ToastUtils.showShort(getResources().getString(R.string.max_settle_card_hint_short));
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes a card added on UIAddSettlementCard appear on return.
        // When offline, only a notice is shown and the list keeps its previous rows.
        if (!CommonUtils.isNetworkConnected((Context) this)) {
            CommonUtils.showNotify(this, getResources().getString(R.string.no_net));
        } else {
            showProgress();// 展示loading框
            mPresenter.loadSettleCard();
        }
    }

    @Override
    public int layoutResId() {
        return R.layout.settle_card_layout;
    }

    /**
     * 查询结算卡列表返回成功
     */
    @Override
    public void loadSettleCardSuccess(MySettleCardBackBean data) {
        // Clearing first keeps a reload from appending duplicates to the rows already shown.
        if (mDataList.size() > 0) {
            mDataList.clear();
        }
        ArrayList<MySettleCardBean> backBeans = data.cardList;
        // Only the first card in the reply gets state "1", matching the card the back button
        // returns.
        if (backBeans != null && backBeans.size() > 0) {
            MySettleCardBean bean = backBeans.get(0);
            bean.setState("1");
        }
        // A null cardList leaves the list empty, but the content layout is still shown rather than
        // the empty layout.
        if (backBeans != null) {
            mDataList.addAll(backBeans);
        }
        settleCardListAdapter.notifyDataSetChanged();
        mLlSettleCard.setVisibility(View.VISIBLE);
        mEmptyInfo.setVisibility(View.GONE);
    }

    /**
     * 结算卡列表失败
     */
    @Override
    public void loadSettleCardFailed(String errMsg) {
        // A failed load hides the content and shows the empty layout. A later successful load
        // switches these back in loadSettleCardSuccess.
        mLlSettleCard.setVisibility(View.INVISIBLE);
        mEmptyInfo.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(errMsg)) {
            ToastUtils.showShort(getResources().getString(R.string.network_request_error));
        } else {
            ToastUtils.showShort(getResources().getString(R.string.network_request_error_colon) + errMsg);
        }
    }

    /**
     * 解绑结果
     */
    @Override
    public void unbindSettleCardResult(String msg) {
        // The list is reloaded after an unbind whether or not a message came back, so the rows
        // follow the server's state.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
        showProgress();// 展示loading框
        mPresenter.loadSettleCard();
    }

    @Override
    public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
        switch (view.getId()) {
            case R.id.rl_settle_card:
                //item选择
                MySettleCardBean bean = mDataList.get(position);
                // A tap acts only when the screen was opened for a result and the card has a
                // number. Otherwise the tap does nothing.
                if (needFinish && bean != null && !TextUtils.isEmpty(bean.getCardNo())) {

                    Intent data = new Intent();
                    data.putExtra("settle_card_info", bean.getBankName() + "(" + bean.getCardNo().substring(bean.getCardNo().length() - 4) + ")");
                    data.putExtra("settle_card_id", bean.getId());
                    setResult(RESULT_OK, data);
                    finish();
                }

                break;
            case R.id.tv_delete_card:
                //删除结算卡
                new HintDialog.Builder(this).setTitle(getString(R.string.kindly_remind)).setContent(getString(R.string.delete_settle_card_remind))
                        .setPositiveButton(getString(R.string.btn_ok), (dialog, which) -> {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // The list may have been reloaded while the dialog was open, so the
                            // position is checked against the current size before the card is
                            // read.
                            if (position < mDataList.size()) {
                                //解绑所选结算卡
                                mPresenter.unbindSettleCard(mDataList.get(position).getId());
                            }
                        })
                        .setNegativeButton(getString(R.string.btn_cancel), (dialog, which) -> {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }).setCancelable(true).setCanceledOnTouchOutside(true).create().show();
                break;
            default:
                break;
        }
    }
}
