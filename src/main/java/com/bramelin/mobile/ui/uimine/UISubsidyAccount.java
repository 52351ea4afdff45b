/*
 * Shows an account screen with an available amount and two paged lists, income details and
 * withdrawal details, switched by a radio group, and lets the user start a withdrawal. initViews
 * sets up the adapters, the tab listener and a pull-to-refresh handler. onResume reloads the
 * amount and page 1 of both lists through the model from MobileExtraserverModel.getInstance().
 * Each list's observer fills its own ArrayList and uses switchFlag to pick whether currPage or
 * otherPage is that list's counter, so switchFlag and the two counters must change together on a
 * tab switch. A withdrawal first checks the shown amount, then asks the model about a WeChat
 * binding before opening UIWithDraw.
 */
package com.bramelin.mobile.ui.uimine;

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

import com.zenvito.base.A;
import com.dornenex.mobile.dialog.CommonSucFaceDialog;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.bramelin.mobile.adptr.AdptGetList;
import com.bramelin.mobile.adptr.AdptWithDrawList;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.model.MobileExtraserverModel;
import com.bramelin.mobile.ui.UICommonWebView;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.SubsidyAccountBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

/**
 * 我的 合伙账户 页面
 */

@Deprecated
public class UISubsidyAccount extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rg_subsidy_account)
    RadioGroup mRgSwitch;
    @BindView(R.id.iv_header_right_btn)
    ImageView mIvRight;
    @BindView(R.id.ptr_list_view)
    PtrClassicFrameLayout mPtrFrame;
    @BindView(R.id.lv_detail_list)
    ListView mGetList;
    @BindView(R.id.lv_withdraw_list)
    ListView mWithDrawList;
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
    @BindView(R.id.rb_left)
    RadioButton mRdLeft;
    @BindView(R.id.rb_right)
    RadioButton mRdRight;

    /**
     * Assigned in initViews; onResume and onClick call it, so they need initViews to have run
     * first.
     */
    private MobileExtraserverModel mMes;
    /**
     * Filled in place by getlistCall and handed to adptGet in initViews; it is never reassigned.
     */
    private ArrayList<SubsidyAccountBean> mGetDataList = new ArrayList<>();
    /**
     * Filled in place by withdrawlistCall and handed to adptWithDraw in initViews; it is never
     * reassigned.
     */
    private ArrayList<SubsidyAccountBean> mWithDrawDataList = new ArrayList<>();
    private AdptGetList adptGet;
    private AdptWithDrawList adptWithDraw;
    /**
     * currPage is the page counter of the tab being shown and otherPage that of the hidden tab;
     * they swap on a tab switch. currPage starts at 1; load-more raises it, while refresh and
     * onResume reset it to 1. A list's result replaces its data on its page 1 and is appended to
     * it on a later page.
     */
    private int currPage = 1;
    private int otherPage = 1;
    /**
     * "GET" while the income tab is shown; any other value, here "WithDraw", is treated as the
     * withdrawal tab by the refresh handler and both observers.
     */
    private String switchFlag = "GET";


    /**
     * Only tv_withdraw and iv_header_right_btn are bound to this method by the generated binding.
     */
    @OnClick({R.id.tv_withdraw, R.id.iv_header_right_btn})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_header_left_btn:
                finish();
                break;
            //跳转到 微信提现 页面
            case R.id.tv_withdraw:
                Tools.figureCount(this,"cilck_sub_account_withdraw");
                Tools.dataCount(this,"module_function","module_my_subsidy_account","提现");
                // The shown amount is parsed after its thousands separators are removed, so
                // "1,234.50" becomes 1234.5 and passes, while "0.80" or empty text shows the
                // not-enough dialog; the threshold is 1.
                if (!TextUtils.isEmpty(Tools.s(mTvSubsidyAmount)) && Double.parseDouble(Tools.s(mTvSubsidyAmount).replace(",","")) >= 1) {
                    // The result arrives in bindWeChatCall, which opens the withdrawal page or the
                    // follow hint.
                    mMes.isBindWeChat(bindWeChatCall);
                } else {
                    initNotEnoughDialog();
                }
                break;
            case R.id.iv_header_right_btn:
                Tools.figureCount(this,"cilck_sub_account_explain");
                Tools.dataCount(this,"module_function","module_my_subsidy_account","说明");
                Intent webIntent = new Intent(this, UICommonWebView.class);
                // The explanation page URL is the base constant joined with a fixed relative path
                // and is passed under the "url" extra.
                webIntent.putExtra("url", A.LEFU_CUSTOMERAPP_SERVICE_SPECIAL +
                        "couponsInstructions/microChannelPublicForKY.html");
                startActivity(webIntent);
                break;

            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        //每次显示的时候刷新账户金额
        mMes.queryBalance(queryBalanceCall);

        // Page 1, so returning to this page reloads the first page of both lists
        // instead of appending to them.
        currPage = 1;
        // Both counters are reset so that the tab shown and the hidden tab each treat the results
        // below as page 1.
        otherPage = 1;
        // Both lists are requested with page 1, so each observer clears its list before adding,
        // whichever tab is shown.
        mMes.getAccountDetail(currPage,getlistCall);

        mMes.geWithDrawDetail(currPage,withdrawlistCall);
    }


    @Override
    public int layoutResId() {
        return R.layout.activity_subsidy_account;
    }

    @Override
    public void initViews() {
        Tools.figureCount(this,"load_subsidy_account");
        setTitle(R.string.ui_subsidy_account);

        // 默认选中左边
        mRgSwitch.check(R.id.rb_left);
        // The bold style is set here because the radio group listener, which toggles it later, is
        // only attached further down.
        mRdLeft.getPaint().setFakeBoldText(true);     //设置加粗

        mIvRight.setImageResource(R.drawable.icon_instructions);
        mIvRight.setVisibility(View.VISIBLE);

        // Adapters are created before the model, and both lists start empty until onResume's
        // requests return.
        adptWithDraw = new AdptWithDrawList(this, mWithDrawDataList);
        adptGet = new AdptGetList(this, mGetDataList);
        mGetList.setAdapter(adptGet);
        mWithDrawList.setAdapter(adptWithDraw);

        //初始化Model
        mMes = MobileExtraserverModel.getInstance();

        //RadioGroup的监听
        mRgSwitch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Only visibility, bold, switchFlag and the page counters change here; no request
                // is sent, so the list being shown keeps whatever was loaded for it last.
                int page = currPage;
                // Example: after two load-mores on the income tab currPage is 3 and otherPage is
                // 1; switching to withdrawals makes currPage 1 and otherPage 3.
                currPage = otherPage;
                otherPage = page;
                switch (checkedId){
                    case R.id.rb_left: // 获得明细
                        Tools.dataCount(UISubsidyAccount.this,"module_function","module_my_subsidy_account","获取明细");
                        mRlGet.setVisibility(View.VISIBLE);
                        mRlWithDraw.setVisibility(View.GONE);
                        switchFlag = "GET";
                        mRdLeft.getPaint().setFakeBoldText(true);
                        mRdRight.getPaint().setFakeBoldText(false);
                        Tools.figureCount(UISubsidyAccount.this,"cilck_sub_account_get_detail");
                        break;
                    case R.id.rb_right: // 提现明细
                        Tools.dataCount(UISubsidyAccount.this,"module_function","module_my_subsidy_account","提现明细");
                        mRlGet.setVisibility(View.GONE);
                        mRlWithDraw.setVisibility(View.VISIBLE);
                        switchFlag = "WithDraw";
                        mRdLeft.getPaint().setFakeBoldText(false);
                        mRdRight.getPaint().setFakeBoldText(true);
                        Tools.figureCount(UISubsidyAccount.this,"cilck_sub_account_withdraw_detail");
                        break;
                    default:
                        break;
                }
            }
        });


        //初始化下拉刷新控件
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {

            // Load-more requests the next page of the list that switchFlag names; a failure rolls
            // the counter back in that list's onError.
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Incremented before the request, so the observers' page == 1 test can tell a
                // first page from a later one.
                currPage++;
                if ("GET".equals(switchFlag)) {
                    mMes.getAccountDetail(currPage,getlistCall);
                } else {
                    mMes.geWithDrawDetail(currPage,withdrawlistCall);
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Only the shown tab's counter is reset; the hidden tab keeps its page.
                currPage = 1;
                if ("GET".equals(switchFlag)) {
                    mMes.getAccountDetail(currPage,getlistCall);
                } else {
                    mMes.geWithDrawDetail(currPage,withdrawlistCall);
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
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                if ("GET".equals(switchFlag)) {
                    return PtrDefaultHandler2.checkContentCanBePulledUp(frame, mGetList, footer);
                }
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, mWithDrawList, footer);
            }
        });

        //设置header
        mPtrFrame.setLastUpdateTimeRelateObject(this);
    }

    /**
     * 查询金额的 observer
     */
    private SimpleObserver<JSONEntity<SubsidyAccountBean>> queryBalanceCall = new SimpleObserver<JSONEntity<SubsidyAccountBean>>() {
        @Override
        public void onParse(JSONEntity<SubsidyAccountBean> response) {
            Tools.closeDialog();
            // "00" is the success code; a null response does nothing, and any other code shows the
            // server's message.
            if (response != null && "00".equals(response.getReturnCode())) {
                SubsidyAccountBean subsidyAccountBean = response.getObject();

                //可提现金额
                if (TextUtils.isEmpty(subsidyAccountBean.getAmount())){
                    // An empty amount shows "0.00"; otherwise the amount is passed through
                    // Tools.numFormat.
                    mTvSubsidyAmount.setText("0.00");
                } else {
                    mTvSubsidyAmount.setText(Tools.numFormat(subsidyAccountBean.getAmount()));
                }

                //赋可提现全额
                AppContext.canWithDrawBalance = subsidyAccountBean.getAmount();

                //已提现
                if (!TextUtils.isEmpty(subsidyAccountBean.getDrawAll())
                        && Double.parseDouble(subsidyAccountBean.getDrawAll()) > 0) {
                    // The withdrawn total is shown only when it parses to more than 0; "0" or
                    // empty text hides it.
                    mTvWithDrawAmount.setVisibility(View.VISIBLE);
                    mTvWithDrawAmount.setText(getString(R.string
                            .ui_sub_account_have_withdraw, Tools.numFormat(subsidyAccountBean.getDrawAll())));
                } else {
                    mTvWithDrawAmount.setVisibility(View.GONE);
                }
            } else if (response != null) {
                Tools.showNotify(UISubsidyAccount.this, response.getReturnMsg());
            }
        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);
        }

    };

    /**
     * 获取明细 请求的 observer
     */
    private SimpleObserver<JSONEntity<ArrayList<SubsidyAccountBean>>> getlistCall = new SimpleObserver<JSONEntity<ArrayList<SubsidyAccountBean>>>() {
        @Override
        public void onParse(JSONEntity<ArrayList<SubsidyAccountBean>> response) {
            Tools.closeDialog();
            // The refresh indicator is closed for every response, including those for the hidden
            // tab.
            mPtrFrame.refreshComplete();
            // the income list's own page counter, also when the other tab is shown
            int page = "GET".equals(switchFlag) ? currPage : otherPage;
            // When the income tab is shown its counter is currPage, otherwise otherPage; page 1
            // replaces the list, and a later page appends.
            if ("00".equals(response.getReturnCode())) {
                if (response.getObject().size() >= 1){
                    if (page == 1) {
                        mGetDataList.clear();
                    }
                    mGetDataList.addAll(response.getObject());
                    adptGet.notifyDataSetChanged();
                    mGetList.setVisibility(View.VISIBLE);
                    mTvGetNone.setVisibility(View.GONE);
                } else {
                    // An empty first page shows the empty-state text; an empty later page keeps
                    // the list and shows a notice.
                    if (page == 1){
                        mTvGetNone.setVisibility(View.VISIBLE);
                        mGetList.setVisibility(View.GONE);
                    } else {
                        Tools.showNotify(UISubsidyAccount.this, getString(R.string.ui_sub_account_load_null));
                    }
                }
            } else {
                Tools.showNotify(UISubsidyAccount.this, response.getReturnMsg());
            }
        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);
            mPtrFrame.refreshComplete();
            // The income list's counter is rolled back by one, never below 1. Example: a load-more
            // from page 2 to 3 that fails leaves the counter at 2.
            if ("GET".equals(switchFlag) && currPage > 1) {
                currPage--;
            } else if (!"GET".equals(switchFlag) && otherPage > 1) {
                otherPage--;
            }
        }

    };

    /**
     * 提现明细 请求的 observer
     */
    private SimpleObserver<JSONEntity<ArrayList<SubsidyAccountBean>>> withdrawlistCall = new SimpleObserver<JSONEntity<ArrayList<SubsidyAccountBean>>>() {
        @Override
        public void onParse(JSONEntity<ArrayList<SubsidyAccountBean>> response) {
            Tools.closeDialog();
            mPtrFrame.refreshComplete();
            // The choice is the mirror of getlistCall: when the income tab is shown, the
            // withdrawal list's counter is otherPage.
            int page = "GET".equals(switchFlag) ? otherPage : currPage;
            if ("00".equals(response.getReturnCode())) {

                if (response.getObject().size() >= 1){
                    if (page == 1) {
                        mWithDrawDataList.clear();
                    }
                    mWithDrawDataList.addAll(response.getObject());
                    adptWithDraw.notifyDataSetChanged();
                    mWithDrawList.setVisibility(View.VISIBLE);
                    mTvWithDrawNone.setVisibility(View.GONE);
                } else {
                    // An empty first page shows the empty-state text; an empty later page shows
                    // the same notice as the income list.
                    if (page == 1){
                        mTvWithDrawNone.setVisibility(View.VISIBLE);
                        mWithDrawList.setVisibility(View.GONE);
                    } else {
                        Tools.showNotify(UISubsidyAccount.this, getString(R.string.ui_sub_account_load_null));
                    }

                }
            } else {
                Tools.showNotify(UISubsidyAccount.this, response.getReturnMsg());
            }
        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);
            mPtrFrame.refreshComplete();
            // The withdrawal counter is currPage while the withdrawal tab is shown and otherPage
            // otherwise; either is rolled back only when above 1.
            if (!"GET".equals(switchFlag) && currPage > 1) {
                currPage--;
            } else if ("GET".equals(switchFlag) && otherPage > 1) {
                otherPage--;
            }
        }

    };

    /**
     * 初始化提示用户去关注服务号的对话框
     */
    private void initFollowExplainDialog() {
        CommonSucFaceDialog.Builder builder = new CommonSucFaceDialog.Builder(UISubsidyAccount.this);

        builder.setMessage(getString(R.string.ui_sub_account_dialog_hint1));
        builder.setTypeFlag(1);
        // Confirming closes the dialog and then opens UIFollowExplain.
        builder.setSureButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent otherIntent = new Intent(UISubsidyAccount.this, UIFollowExplain.class);
                startActivity(otherIntent);
            }
        });

        CommonSucFaceDialog alert = builder.create();
        alert.show();
    }

    /**
     * 判断是否绑定微信 的 observer
     */
    private SimpleObserver<JSONEntity<Object>> bindWeChatCall = new SimpleObserver<JSONEntity<Object>>() {
        @Override
        public void onParse(JSONEntity<Object> response) {
            Tools.closeDialog();
            // Only a non-null "00" reply opens UIWithDraw; a null reply or any other code shows
            // the follow hint instead.
            if (response != null && "00".equals(response.getReturnCode())){
                Intent intent = new Intent(UISubsidyAccount.this,UIWithDraw.class);
                startActivity(intent);
            } else {
                //提示去关注服务号
                initFollowExplainDialog();
            }

        }

        @Override
        public void onError(Throwable throwable) {
            // Errors only go to SimpleObserver's handling; neither page nor dialog is opened.
            super.onError(throwable);
        }

    };

    /**
     * 提现金额不足时候的dialog
     */
    private void initNotEnoughDialog() {
        CommonSucFaceDialog.Builder builder = new CommonSucFaceDialog.Builder(this);

        builder.setMessage(getString(R.string.ui_sub_account_dialog_hint2));
        builder.setTypeFlag(1);
        // Confirming only closes the dialog; no request or navigation follows.
        builder.setSureButton(getString(R.string.vip_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CommonSucFaceDialog alert = builder.create();
        alert.show();
    }


}
