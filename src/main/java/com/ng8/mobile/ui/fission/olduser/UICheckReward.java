/*
 * Shows the invited friends of one activity with a reward total, loading them page by page through
 * ApiRepository.getUserInvited. initViews builds the adapter around mRewardList and requests the
 * first page; pull-down refresh goes back to page 1 and pull-up load-more asks for the next page,
 * and all three share getRewardObserver. The observer replaces or appends to mRewardList depending
 * on isPullDownLoading, adds a footer entry once the last page is reached and calls
 * notifyDataSetChanged. A total count of 0 shows the empty view instead of the list.
 */
package com.ng8.mobile.ui.fission.olduser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.model.ApiRepository;
import com.ng8.mobile.ui.uimine.UISubsidyAccount;
import com.ng8.mobile.utils.CommonUtils;
import android.support.v7.widget.LinearLayoutManager;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.SimpleObserver;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的红包列表
 */

public class UICheckReward extends BaseActivity {

    @BindView(R.id.rv_reward_friends_info)
    RecyclerView mRcRewardList;
    @BindView(R.id.ptr_list_view)
    PtrClassicFrameLayout mPtrFrame;
    @BindView(R.id.tv_reward_friends_sum)
    TextView mTvFriendsSum;
    @BindView(R.id.tv_reward_coupon_sum)
    TextView mTvCouponsSum;
    @BindView(R.id.tv_header_right_btn)
    TextView mTvMyCoupon;
    @BindView(R.id.ll_invite_head)
    LinearLayout mInviteHead;
    @BindView(R.id.ll_kong)
    LinearLayout mNone;
    /**
     * A 1-based page number sent as a string; raised before a load-more request and lowered again
     * if that request fails.
     */
    private int currPage = 1;
    private ApiRepository mMes;
    /**
     * The same instance the adapter holds, so it must be changed in place and never reassigned.
     */
    private ArrayList<InvitedUser> mRewardList = new ArrayList<>();
    private AdptActivityRewardList adptActivityReward;
    /**
     * True while the latest request is a load-more; it decides between append and replace and
     * whether a failure rolls back currPage.
     */
    private boolean isPullDownLoading;
    private String actNo;

    @Override
    public int layoutResId() {
        return R.layout.activity_check_reward;
    }

    @Override
    public void initViews() {
        CommonUtils.reportStatus((Context) this, "load_check_reward");
        setTitle(R.string.fission_activity_my_reward_title);
        mTvMyCoupon.setVisibility(View.VISIBLE);
        mTvMyCoupon.setText(getString(R.string.ui_sub_account_withdraw));
        // Read once; every later request reuses this value.
        actNo = getIntent().getStringExtra("actno");
        mMes = ApiRepository.getInstance();
        adptActivityReward = new AdptActivityRewardList(this, mRewardList);
        mRcRewardList.setNestedScrollingEnabled(false);
        mRcRewardList.setLayoutManager(new LinearLayoutManager(this));
        mRcRewardList.setAdapter(adptActivityReward);
        // The observer's onCompleted hides this dialog when the first request ends.
        CommonUtils.showLoadingDialog(this);
        mMes.getUserInvited(actNo, "" + currPage, getRewardObserver);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public void onLoadMoreBegin(final PtrFrameLayout frame) {
                // The page is raised before the call so that the observer can undo it on failure.
                currPage++;
                isPullDownLoading = true;
                mMes.getUserInvited(actNo, "" + currPage, getRewardObserver);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                currPage = 1;
                isPullDownLoading = false;
                mMes.getUserInvited(actNo, "" + currPage, getRewardObserver);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                // Whether a pull is allowed is judged from mRcRewardList itself, not from the
                // content view passed in.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, mRcRewardList, header);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler2.checkContentCanBePulledDown(frame, mRcRewardList, header);
            }
        });
        mPtrFrame.setLastUpdateTimeRelateObject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.tv_header_right_btn)
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_header_right_btn:
                // The header's right button opens UISubsidyAccount.
                startActivity(new Intent(this, UISubsidyAccount.class));
                break;
        }
    }

    private SimpleObserver<JSONEntity<RewardSummary>> getRewardObserver = new SimpleObserver<JSONEntity<RewardSummary>>() {
        @Override
        @SuppressLint("StringFormatInvalid")
        public void onParse(JSONEntity<RewardSummary> result) {
            handleResult(result);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // Example: a load-more moves currPage from 1 to 2; if it fails it goes back to 1, so
            // the next pull-up asks for page 2 again. A failed refresh leaves currPage at 1.
            if (isPullDownLoading) {
                currPage--;
            }
            mPtrFrame.refreshComplete();
        }

        @SuppressLint("StringFormatInvalid")
        public void handleResult(JSONEntity<RewardSummary> result) {
            // Called first so the pull indicator stops even when the result is null or reports an
            // error.
            mPtrFrame.refreshComplete();
            if (result != null) {
                // Only "0000" leads to reading the payload; any other code shows returnMsg
                // instead.
                if ("0000".equals(result.getReturnCode())) {
                    RewardSummary obj = result.getObject();
                    String amountSum = obj.getAmountSum();   //获取红包累计金额
                    int friendSum = obj.getCount();         //获取好友个数总数
                    // Decided by the total count, not the page size; when it is 0 the empty view
                    // replaces the header and list, and mRewardList is left as it was.
                    if (friendSum == 0) {
                        mNone.setVisibility(View.VISIBLE);
                        mInviteHead.setVisibility(View.GONE);
                        mPtrFrame.setVisibility(View.GONE);
                    } else {
                        mNone.setVisibility(View.GONE);
                        mInviteHead.setVisibility(View.VISIBLE);
                        mPtrFrame.setVisibility(View.VISIBLE);
                        mTvFriendsSum.setText(getString(R.string.unit_wei,""+friendSum));
                        mTvCouponsSum.setText(getString(R.string.fission_unit_yuan, obj.getAmountSum()));
                        List<InvitedUser> invitedList = obj.getInvitedList();   //获取好友列表
                        // A first load or refresh replaces the list, while a load-more appends to
                        // it.
                        if (!isPullDownLoading) {
                            mRewardList.clear();
                        }
                        mRewardList.addAll(invitedList);
                        // Since && binds tighter than ||, the footer is added when the page holds
                        // 1 to 4 entries, or exactly 5 with isLastPage "Y". For example 3 entries
                        // give a footer, 5 with "Y" give one, 5 with any other flag give none, and
                        // an empty page gives none.
                        if (invitedList.size() < 5 && invitedList.size() > 0 || (("Y").equals(obj.getIsLastPage()) && invitedList.size() == 5)) {
                            mRewardList.add(new InvitedUser(true));   //列表末尾的“没有更多”条目
                        }
                        adptActivityReward.notifyDataSetChanged();
                    }
                } else {
                    // A rejected load-more rolls back the page number the same way onError does.
                    if (isPullDownLoading) {
                        currPage--;
                    }
                    CommonUtils.showNotify(UICheckReward.this, result.getReturnMsg());
                }
            }
        }

        @Override
        public void onCompleted() {
            // Hides the loading dialog, including the one shown before the first request.
            super.onCompleted();
            CommonUtils.hideLoadingDialog();
        }
    };

}
