/*
 * Shows a subsidy account screen: the withdrawable balance with the total already withdrawn, plus
 * two paged record lists (income and withdrawals), of which a radio switch shows one at a time.
 * initViews wires adapters over two lists this activity owns, the tab listener and a
 * pull-to-refresh handler; onResume then asks ApiRepository for the balance and page 1 of both
 * lists. Responses arrive in three SimpleObserver fields. The two list observers share currPage,
 * otherPage and switchFlag with the gesture handlers to pick the page counter of their own list.
 * The header icon opens a rules web page, and the withdraw button opens UIWithDraw only if the
 * shown balance is at least 1.
 */
package com.ng8.mobile.ui.uimine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.environment.EnvironmentHelper;
import com.ng.mobile.dialog.FaceSuccessDialog;
import com.ng8.mobile.R;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.adptr.SubsidyIncomeAdapter;
import com.ng8.mobile.adptr.SubsidyWithdrawAdapter;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.model.ApiRepository;
import com.ng8.mobile.ui.UICommonWebView;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.SubsidyAccountBean;
import com.ng8.okhttp.retrofit.SimpleObserver;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;

import java.util.ArrayList;

/**
 * Implements View.OnClickListener so the generated binding can send the header-icon and
 * withdraw-button clicks to onClick.
 */
public class UISubsidyAccount extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_header_right_btn)
    ImageView mIvRight;
    @BindView(R.id.ptr_list_view)
    PtrClassicFrameLayout mPtrFrame;
    @BindView(R.id.lv_detail_list)
    ListView mGetList;
    @BindView(R.id.lv_withdraw_list)
    ListView mWithDrawList;
    /**
     * 可提现金额
     */
    @BindView(R.id.tv_subsidy_amount)
    TextView mTvSubsidyAmount;
    @BindView(R.id.tv_withdraw_amount)
    TextView mTvWithDrawAmount;
    @BindView(R.id.rl_get_list)
    RelativeLayout mRlGet;
    @BindView(R.id.rl_withdraw_list)
    RelativeLayout mRlWithDraw;
    @BindView(R.id.tv_get_none)
    TextView mTvGetNone;
    @BindView(R.id.tv_withdraw_none)
    TextView mTvWithDrawNone;
    /**
     * Assigned only in initViews, and onResume calls it, so initViews must run before the first
     * onResume.
     */
    private ApiRepository mMes;
    private SubsidyWithdrawAdapter adptWithDraw;
    private SubsidyIncomeAdapter adptGet;
    /**
     * Owned here and handed to the adapters in initViews; the observers change them in place and
     * call notifyDataSetChanged, so they must not be reassigned or the adapters would keep showing
     * the old lists.
     */
    private ArrayList<SubsidyAccountBean> mGetDataList = new ArrayList<>();
    private ArrayList<SubsidyAccountBean> mWithDrawDataList = new ArrayList<>();
    @BindView(R.id.rb_left)
    RadioButton mRdLeft;
    @BindView(R.id.rb_right)
    RadioButton mRdRight;
    @BindView(R.id.rg_subsidy_account)
    RadioGroup mRgSwitch;
    /**
     * currPage is the page counter of the tab being shown and otherPage that of the hidden tab;
     * they swap on a tab switch. switchFlag decides which list every request and gesture targets;
     * a list's result replaces its data on its page 1 and is appended to it on a later page.
     */
    private int currPage = 1;
    private int otherPage = 1;
    /**
     * 切换标识
     */
    private String switchFlag = "GET";

    @Override
    public int layoutResId() {
        return R.layout.activity_subsidy_account;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 获取补贴账户余额
        mMes.getSubsidyAccountDetails(queryBalanceCall);
        // Resetting both counters makes each list's response count as its page 1, so coming back
        // from another screen, UIWithDraw for example, replaces both lists instead of appending to
        // them.
        currPage = 1;
        otherPage = 1;
        //获取补贴账户获取列表
        mMes.getAccountBookPage(currPage, getlistCall);
        //获取补贴账户提现列表
        mMes.getAccountWithDrawPage(currPage, withdrawlistCall);
    }

    @Override
    public void initViews() {
        CommonUtils.reportStatus((Context) this, "load_subsidy_account");
        setTitle(R.string.ui_subsidy_account);
        // Checking before the listener is installed below keeps this first selection from swapping
        // the page counters or sending report events.
        mRgSwitch.check(R.id.rb_left);
        mRdLeft.getPaint().setFakeBoldText(true);
        mIvRight.setImageResource(R.drawable.icon_instructions);
        mIvRight.setVisibility(View.VISIBLE);
        adptWithDraw = new SubsidyWithdrawAdapter(UISubsidyAccount.this, mWithDrawDataList);
        adptGet = new SubsidyIncomeAdapter(UISubsidyAccount.this, mGetDataList);
        mGetList.setAdapter(adptGet);
        mWithDrawList.setAdapter(adptWithDraw);
        mMes = ApiRepository.getInstance();
        mRgSwitch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The swap runs for any change, before the branch. Example: income shown on page
                // 3, withdrawals on page 1; switching to withdrawals leaves currPage 1 and
                // otherPage 3, and switching back restores 3.
                int page = currPage;
                currPage = otherPage;
                otherPage = page;
                // Only visibility, styling and reporting change here; nothing is requested, so
                // each list keeps the rows it already loaded.
                switch (checkedId) {
                    case R.id.rb_left:
                        CommonUtils.reportTradeEvent(UISubsidyAccount.this, "module_function", "module_my_subsidy_account", "获取明细");
                        mRlGet.setVisibility(View.VISIBLE);
                        mRlWithDraw.setVisibility(View.GONE);
                        switchFlag = "GET";
                        mRdLeft.getPaint().setFakeBoldText(true);
                        mRdRight.getPaint().setFakeBoldText(false);
                        CommonUtils.reportStatus((Context) UISubsidyAccount.this, "cilck_sub_account_get_detail");
                        break;
                    case R.id.rb_right:
                        CommonUtils.reportTradeEvent(UISubsidyAccount.this, "module_function", "module_my_subsidy_account", "提现明细");
                        mRlGet.setVisibility(View.GONE);
                        mRlWithDraw.setVisibility(View.VISIBLE);
                        switchFlag = "WithDraw";
                        mRdLeft.getPaint().setFakeBoldText(false);
                        mRdRight.getPaint().setFakeBoldText(true);
                        CommonUtils.reportStatus((Context) UISubsidyAccount.this, "cilck_sub_account_withdraw_detail");
                        break;
                }
            }

        });
        // Both gestures act on the list switchFlag selects, checking that list's scroll position
        // and requesting with that list's counter, which is always currPage.
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                if ("GET".equals(switchFlag)) {
                    return PtrDefaultHandler2.checkContentCanBePulledUp(frame, mGetList, header);
                } else {
                    return PtrDefaultHandler2.checkContentCanBePulledUp(frame, mWithDrawList, header);
                }
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Incremented before the request so the observer sees the page being loaded; from
                // page 2 this asks for 3, and a failed request makes onError step back to 2.
                currPage++;
                if ("GET".equals(switchFlag)) {
                    mMes.getAccountBookPage(currPage, getlistCall);
                } else {
                    mMes.getAccountWithDrawPage(currPage, withdrawlistCall);
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                if ("GET".equals(switchFlag)) {
                    return PtrDefaultHandler2.checkContentCanBePulledDown(frame, mGetList, header);
                } else {
                    return PtrDefaultHandler2.checkContentCanBePulledDown(frame, mWithDrawList, header);
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Page 1 makes the observer clear the shown list before adding the fresh rows; the
                // hidden list's counter, otherPage, is left as it is.
                currPage = 1;
                if ("GET".equals(switchFlag)) {
                    mMes.getAccountBookPage(currPage, getlistCall);
                } else {
                    mMes.getAccountWithDrawPage(currPage, withdrawlistCall);
                }
            }
        });
        mPtrFrame.setLastUpdateTimeRelateObject(this);
    }

    @OnClick({R.id.tv_withdraw, R.id.iv_header_right_btn})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_header_left_btn:
                finish();
                break;
            case R.id.iv_header_right_btn:
                //跳转说明页
                CommonUtils.reportStatus((Context) this, "cilck_sub_account_explain");
                CommonUtils.reportTradeEvent(UISubsidyAccount.this, "module_function", "module_my_subsidy_account", "说明");
                Intent intent1 = new Intent(this, UICommonWebView.class);
                // The rules page URL is the environment's service base plus a fixed path, passed
                // to UICommonWebView as the "url" extra.
                intent1.putExtra("url", EnvironmentHelper.getInstance().getNgCustomerAppServiceFission() + "fission/rule.html");
                startActivity(intent1);
                break;
            case R.id.tv_withdraw:
                CommonUtils.reportStatus((Context) this, "cilck_sub_account_withdraw");
                CommonUtils.reportTradeEvent(UISubsidyAccount.this, "module_function", "module_my_subsidy_account", "提现");
                // The shown text is read with spaces removed, and thousands separators are dropped
                // before parsing: "1,234.50" gives 1234.5 and opens UIWithDraw, while "0.80" or
                // empty text shows the not-enough dialog. Because the test is negated, a NaN value
                // also counts as not enough.
                if (TextUtils.isEmpty(CommonUtils.getTextNoSpaces(mTvSubsidyAmount)) || !(Double.parseDouble(CommonUtils.getTextNoSpaces(mTvSubsidyAmount).replace(",", "")) >= 1)) {
                    initNotEnoughDialog();
                    return;
                }
                Intent intent2 = new Intent(this, UIWithDraw.class);
                startActivity(intent2);
                break;
        }
    }

    /**
     * Observer for the balance request sent on every onResume; onParse hands the response to
     * showBalance.
     */
    private SimpleObserver<JSONEntity<SubsidyAccountBean>> queryBalanceCall = new SimpleObserver<JSONEntity<SubsidyAccountBean>>() {

        @Override
        public void onParse(JSONEntity<SubsidyAccountBean> jsonEntity) {
            showBalance(jsonEntity);
        }

        public void showBalance(JSONEntity<SubsidyAccountBean> result) {
            CommonUtils.hideLoadingDialog();
            // Only a return code of "00" counts as success; any other code shows the server's
            // message and leaves the old balance text in place.
            if (result == null || !"00".equals(result.getReturnCode())) {
                CommonUtils.showNotify(UISubsidyAccount.this, result.getReturnMsg());
            } else {
                SubsidyAccountBean data = result.getObject();
                // An empty amount is shown as 0.00, which the withdraw check then rejects as below
                // 1.
                if (TextUtils.isEmpty(data.getAmount())) {
                    mTvSubsidyAmount.setText("0.00");
                } else {
                    mTvSubsidyAmount.setText(CommonUtils.formatTwoDecimals(data.getAmount()));
                }

                // Stores the raw amount, unformatted and possibly empty, in the shared
                // AppPreferences field.
                AppPreferences.pendingRefundId = data.getAmount();
                // The withdrawn total is formatted to two decimals and passed as the format
                // argument of the string resource.
                mTvWithDrawAmount.setText(UISubsidyAccount.this.getString(R.string.ui_sub_account_have_withdraw, CommonUtils.formatTwoDecimals(data.getDrawAll())));
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };

    /**
     * Observer for every income-list request: from onResume, and from load-more and refresh while
     * the income tab is shown.
     */
    private SimpleObserver<JSONEntity<ArrayList<SubsidyAccountBean>>> getlistCall = new SimpleObserver<JSONEntity<ArrayList<SubsidyAccountBean>>>() {

        @Override
        public void onParse(JSONEntity<ArrayList<SubsidyAccountBean>> jsonEntity) {
            showGetList(jsonEntity);
        }

        // Result handler for the income list. Hiding the dialog and calling mPtrFrame.refreshComplete() come
        // first, so they run on every parsed response, successful or not.
        public void showGetList(JSONEntity<ArrayList<SubsidyAccountBean>> result) {
            CommonUtils.hideLoadingDialog();
            mPtrFrame.refreshComplete();
            // the income list's own page counter, also when the other tab is shown
            int page = "GET".equals(switchFlag) ? currPage : otherPage;
            if ("00".equals(result.getReturnCode())) {
                // A non-empty page 1 replaces the list, a later page is appended. An empty page on
                // page 1 shows the empty view. An empty later page keeps the list and only shows the
                // no-more-data notice.
                if (result.getObject().size() >= 1) {
                    if (page == 1) {
                        mGetDataList.clear();
                    }
                    mGetDataList.addAll(result.getObject());
                    adptGet.notifyDataSetChanged();
                    mGetList.setVisibility(View.VISIBLE);
                    mTvGetNone.setVisibility(View.GONE);
                } else {
                    if (page == 1) {
                        mTvGetNone.setVisibility(View.VISIBLE);
                        mGetList.setVisibility(View.GONE);
                    } else {
                        CommonUtils.showNotify(UISubsidyAccount.this, getString(R.string.ui_sub_account_load_null));
                    }
                }
            } else {
                CommonUtils.showNotify(UISubsidyAccount.this, result.getReturnMsg());
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // Ends the refresh or load-more animation and undoes a load-more increment on the
            // income counter, which is currPage while income is shown and otherPage otherwise. A
            // counter at 1 stays 1, so after a failed refresh the list still targets page 1.
            mPtrFrame.refreshComplete();
            if ("GET".equals(switchFlag) && currPage > 1) {
                currPage--;
            } else if (!"GET".equals(switchFlag) && otherPage > 1) {
                otherPage--;
            }
        }
    };

    /**
     * Observer for every withdrawal-list request, mirroring getlistCall with the withdrawal list,
     * adapter and empty view.
     */
    private SimpleObserver<JSONEntity<ArrayList<SubsidyAccountBean>>> withdrawlistCall = new SimpleObserver<JSONEntity<ArrayList<SubsidyAccountBean>>>() {

        @Override
        public void onParse(JSONEntity<ArrayList<SubsidyAccountBean>> jsonEntity) {
            showWithdrawList(jsonEntity);
        }

        public void showWithdrawList(JSONEntity<ArrayList<SubsidyAccountBean>> result) {
            CommonUtils.hideLoadingDialog();
            mPtrFrame.refreshComplete();
            // The withdrawal list's own counter: otherPage while the income tab is shown, currPage
            // otherwise.
            int page = "GET".equals(switchFlag) ? otherPage : currPage;
            if ("00".equals(result.getReturnCode())) {
                // Same rules as the income list: a non-empty page 1 replaces, later pages append,
                // an empty page 1 shows the empty view, and an empty later page only shows the
                // no-more-data notice.
                if (result.getObject().size() >= 1) {
                    if (page == 1) {
                        mWithDrawDataList.clear();
                    }
                    mWithDrawDataList.addAll(result.getObject());
                    adptWithDraw.notifyDataSetChanged();
                    mWithDrawList.setVisibility(View.VISIBLE);
                    mTvWithDrawNone.setVisibility(View.GONE);
                } else {
                    if (page == 1) {
                        mTvWithDrawNone.setVisibility(View.VISIBLE);
                        mWithDrawList.setVisibility(View.GONE);
                    } else {
                        CommonUtils.showNotify(UISubsidyAccount.this, getString(R.string.ui_sub_account_load_null));
                    }
                }
            } else {
                CommonUtils.showNotify(UISubsidyAccount.this, result.getReturnMsg());
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // Mirrors getlistCall.onError with the roles swapped: the withdrawal counter is
            // currPage only while the withdrawal tab is shown.
            mPtrFrame.refreshComplete();
            if (!"GET".equals(switchFlag) && currPage > 1) {
                currPage--;
            } else if ("GET".equals(switchFlag) && otherPage > 1) {
                otherPage--;
            }
        }
    };

    /**
     * 说明弹框，点击确定后跳转说明页
     */
    private void initFollowExplainDialog() {
        FaceSuccessDialog.Builder builder = new FaceSuccessDialog.Builder(this);
        builder.setContent(getString(R.string.ui_sub_account_dialog_hint1));
        builder.setIconType(1);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent i = new Intent(UISubsidyAccount.this, UIFollowExplain.class);
                startActivity(i);
            }
        });
        builder.create().show();
    }

    /**
     * 可提现余额不足弹框
     */
    private void initNotEnoughDialog() {
        FaceSuccessDialog.Builder builder = new FaceSuccessDialog.Builder(this);
        builder.setContent(getString(R.string.ui_sub_account_dialog_hint2));
        builder.setIconType(1);
        // The single button only dismisses; the user stays on this screen and no request is made.
        builder.setPositiveButton(getString(R.string.vip_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
