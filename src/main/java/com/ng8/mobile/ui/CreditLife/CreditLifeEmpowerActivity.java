/*
 * Screen where a logged-in member agrees to bind an account before a credit-life plan goes on.
 * initViews restores the stored plan from preferences, wires the clicks and, when a login is
 * saved, asks the gateway for customer info. If no login is saved, or the lookup answers with a
 * code other than 0000 or 0098, the user is sent to CreditLifeChangeNumActivity. The agree button
 * calls bindAccount with the plan's memberNo and the stored account token. On success it either
 * returns RESULT_OK to a caller whose from is "main", or queries authorization progress and routes
 * to the first unfinished step; all these callbacks share tradeInfoBeanFromVip, the token in
 * AppPrefs and from.
 */
package com.ng8.mobile.ui.CreditLife;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.AppPrefs;
import com.zenvito.utils.Tools;
import com.zenvito.utils.IconToast;
import com.google.gson.Gson;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.client.bean.request.VipQueryProgressBean;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.ui.CreditLife.model.CreditLifePlanInfo;
import com.ng8.mobile.ui.UICommonWebView;
import com.ng8.mobile.ui.memberlogin.model.SessionInfo;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.UnionPayBindResult;
import com.ng8.mobile.ui.scavengingpayment.webviewactivity.UIUnionPayWebView;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;

import java.util.ArrayList;

public class CreditLifeEmpowerActivity extends BaseActivity {

    @BindView(R.id.et_member_empower_phoneNum)
    EditText etMemberEmpowerPhoneNum;
    @BindView(R.id.tv_member_emposwer_phoneNum)
    TextView tvMemberEmposwerPhoneNum;
    @BindView(R.id.et_member_empower_passWord)
    EditText etMemberEmpowerPassWord;
    @BindView(R.id.tv_member_empower_userNum)
    TextView tvMemberEmpowerUserNum;
    @BindView(R.id.cb_member_empoewer_checkAgree)
    CheckBox cbMemberEmpoewerCheckAgree;
    @BindView(R.id.tv_member_empower_userNotice)
    TextView tvMemberEmpowerUserNotice;

    @BindView(R.id.btn_member_empower_agerr)
    Button btnMemberEmpowerAgerr;


    /**
     * Used only to parse the plan JSON read in initViews.
     */
    private Gson gson = new Gson();
    /**
     * Null when no plan JSON was stored; every use below checks for null first and skips or
     * degrades its step.
     */
    private CreditLifePlanInfo tradeInfoBeanFromVip;
    /**
     * Set only by a 0000 customer-info answer: phoneNum from the phone, custoMerNum from the
     * userId, agentNo from the nickname.
     */
    private String agentNo, phoneNum, custoMerNum;//接口返回的自动填写的参数
    /**
     * Intent extra. When null or empty, the change-number screen is started plainly and this
     * screen closes. When it is "main", a successful bind returns RESULT_OK to the caller instead
     * of querying progress.
     */
    private String from;


    @BindView(R.id.tv_memeber_empower_changNum)
    TextView tvMemeberEmpowerChangNum;
    @BindView(R.id.tv_cancle)
    TextView tvCancle;


    @Override
    public void initViews() {
        // The plan info is read from prefs as JSON; when that string is empty,
        // tradeInfoBeanFromVip stays null.
        String cardInfoJson = AppPrefs.getInstance().getTradeInfoJson();
        if (!TextUtils.isEmpty(cardInfoJson)) {
            tradeInfoBeanFromVip = gson.fromJson(cardInfoJson, CreditLifePlanInfo.class);
        }
        initClick();
        inData();
        AppPrefs.getInstance().setStartType("CREDITLIFE");
        from = getIntent().getStringExtra("from");
    }


    private void inData() {
        // Without a saved login there is nothing to query, so the change-number screen opens with
        // isChangeNum FALSE and this screen closes at once.
        if (!AppPreferences.isLoginSaved()) {
            Intent intent = new Intent(this, CreditLifeChangeNumActivity.class);
            intent.putExtra("isChangeNum", "FALSE");
            startActivity(intent);
            finish();
        } else {
            // The answer is handled by customerInfoObserver below.
            addSubscription(GatewayService.getInstance().getCustomerInfo(customerInfoObserver));
        }
    }

    private void initClick() {
        tvMemeberEmpowerChangNum.setOnClickListener(this);
        btnMemberEmpowerAgerr.setOnClickListener(this);
        tvMemberEmpowerUserNotice.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
    }


    private GatewayEncryptionSimpleObserver<JSONEntity<SessionInfo>> customerInfoObserver = new GatewayEncryptionSimpleObserver<JSONEntity<SessionInfo>>() {
        @Override
        public void onParse(JSONEntity<SessionInfo> resultInfo) {
            handleCustomerInfo(resultInfo);

        }

        @Override
        public void onError(Throwable ex) {
            // Progress is hidden on failure so the screen does not stay blocked.
            super.onError(ex);
            hideProgress();
        }

        // Three outcomes by code. On 0098 it shows the server message, the saved login phone
        // masked by maskFirst3Last4 and a no-merchant label. On 0000 it stores the token and fills
        // the fields. Any other code leads to the change-number screen.
        public void handleCustomerInfo(JSONEntity<SessionInfo> resultInfo) {
            if (resultInfo.getCode().equals("0098")) {
                IconToast.showShort(CreditLifeEmpowerActivity.this, resultInfo.getMsg());
                tvMemberEmposwerPhoneNum.setText(CommonUtils.maskFirst3Last4(AppPreferences.getLoginPhone()));
                tvMemberEmpowerUserNum.setText("无绑定商户");
            } else {
                if (resultInfo.getCode().equals("0000")) {
                    hideProgress();
                    // This token is what the agree button and the card bind send later; if it is
                    // empty, agree only shows a retry notice.
                    AppPrefs.getInstance().setVipAccountToken(resultInfo.getData().getToken());
                    phoneNum = resultInfo.getData().getPhone();
                    custoMerNum = resultInfo.getData().getUserId();
                    tvMemberEmposwerPhoneNum.setText(resultInfo.getData().getPhone());
                    agentNo = resultInfo.getData().getNickname();
                    tvMemberEmpowerUserNum.setText(resultInfo.getData().getUserId());
                    // The user number is written but kept invisible, so it still holds its layout
                    // space.
                    tvMemberEmpowerUserNum.setVisibility(View.INVISIBLE);
                } else {
                    Intent intent = new Intent(CreditLifeEmpowerActivity.this, CreditLifeChangeNumActivity.class);
                    intent.putExtra("isChangeNum", "FALSE");
                    intent.putExtra("from", "main");
                    // With a from value the change-number screen is started for a result, and
                    // onActivityResult passes an OK result up; without one this screen is simply
                    // replaced.
                    if (!TextUtils.isEmpty(from)) {
                        startActivityForResult(intent, 0);
                    } else {
                        startActivity(intent);
                        finish();
                    }
                }
            }
        }
    };


    @OnClick({R.id.tv_memeber_empower_changNum, R.id.tv_member_empower_userNotice, R.id.btn_member_empower_agerr, R.id.tv_cancle})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_memeber_empower_changNum:
                // isChangeNum TRUE marks this as a user-requested number change, unlike the FALSE
                // sent when the lookup fails.
                Intent intent = new Intent(CreditLifeEmpowerActivity.this, CreditLifeChangeNumActivity.class);
                intent.putExtra("isChangeNum", "TRUE");
                intent.putExtra("from", "main");
                // The member number is only passed when plan JSON was stored.
                if (tradeInfoBeanFromVip != null) {
                    intent.putExtra("memberNo", tradeInfoBeanFromVip.memberNo);
                }
                // Same rule as in handleCustomerInfo, except this screen stays open when there is
                // no from value.
                if (!TextUtils.isEmpty(from)) {
                    startActivityForResult(intent, 0);
                } else {
                    startActivity(intent);
                }
                break;
            case R.id.tv_member_empower_userNotice:
                Intent intent2 = new Intent(this, UICommonWebView.class);
                //用户协议
                intent2.putExtra("url", "https://img.agreements.example/static/agreement/loginAgree.html");
                startActivity(intent2);
                break;
            case R.id.btn_member_empower_agerr:
                if (cbMemberEmpoewerCheckAgree.isChecked()) {
                    // Both are required because bindAccount sends the plan's memberNo together
                    // with the stored token.
                    if (!TextUtils.isEmpty(AppPrefs.getInstance().getVipAccountToken()) && tradeInfoBeanFromVip != null) {
                        GatewayService.getInstance().bindAccount(tradeInfoBeanFromVip.memberNo, AppPrefs.getInstance().getVipAccountToken(), bindUserObserver);
                    } else {
                        CommonUtils.showNotify("用户数据为空，请重试");
                    }
                } else {
                    CommonUtils.showNotify("请同意用户协议");
                }
                break;
            case R.id.tv_cancle:
                finish();
                break;
        }
    }


    /**
     * Handles the bind started by the agree button; any code other than 0000 only shows the server
     * message and leaves the screen open.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity> bindUserObserver = new GatewayEncryptionSimpleObserver<JSONEntity>() {
        @Override
        public void onParse(JSONEntity resultInfo) {
            handleBindUser(resultInfo);
        }

        public void handleBindUser(JSONEntity resultInfo) {
            if (resultInfo.getCode().equals("0000")) {
                // A caller that opened this screen from "main" gets RESULT_OK and decides the next
                // step itself.
                if ("main".equals(from)) {//首页进入的
                    setResult(RESULT_OK);
                    finish();
                } else {
                    returnToMember();
                }
            } else {
                CommonUtils.showNotify(CreditLifeEmpowerActivity.this, resultInfo.getMsg());
            }
        }
    };

    /**
     * Does nothing when no plan was stored, so the screen then stays open after a successful bind.
     */
    private void returnToMember() {
        if (tradeInfoBeanFromVip != null) {
            GatewayService.getInstance().queryAuthProgress(tradeInfoBeanFromVip.memberNo, tradeInfoBeanFromVip.cardToken, tradeInfoBeanFromVip.planNo, tradeInfoBeanFromVip.bizType, queryObserver);
        }
    }


    private GatewayEncryptionSimpleObserver<JSONEntity<ArrayList<VipQueryProgressBean>>> queryObserver = new GatewayEncryptionSimpleObserver<JSONEntity<ArrayList<VipQueryProgressBean>>>() {
        @Override
        public void onParse(JSONEntity<ArrayList<VipQueryProgressBean>> resultInfo) {
            handleQueryProgress(resultInfo);
        }

        // Walks the steps in list order and acts only on the first one whose getStepResult is
        // false. If every step is done, or the code is not 0000, nothing happens and the screen
        // stays open. Example: results true, false, false with sorts 1, 2, 3 act on sort 2 and
        // start the card bind.
        public void handleQueryProgress(JSONEntity<ArrayList<VipQueryProgressBean>> resultInfo) {
            if (resultInfo.getCode().equals("0000")) {
                ArrayList<VipQueryProgressBean> dataList = resultInfo.getData();
                for (int i = 0; i < dataList.size(); i++) {
                    if (!dataList.get(i).getStepResult()) {
                        switch (dataList.get(i).getStepSort()) {
                            // Starts a fresh instance of this screen with no extras, so its from
                            // is null.
                            case "1":
                                startActivity(new Intent(CreditLifeEmpowerActivity.this, CreditLifeEmpowerActivity.class));//马上去授权
                                finish();
                                break;
                            case "2":
                                // Needs the plan's cardToken and memberNo together with the stored
                                // token; the answer goes to bindCardObserver.
                                if (tradeInfoBeanFromVip != null) {
                                    GatewayService.getInstance().cardBind(AppPrefs.getInstance().getVipAccountToken(), tradeInfoBeanFromVip.cardToken, tradeInfoBeanFromVip.memberNo, bindCardObserver);
                                }
                                break;
                            case "3":
                            case "4":
                                startActivity(new Intent(CreditLifeEmpowerActivity.this, CreditLifeCheckPassWordActivity.class));//马上去验证密码
                                finish();
                                break;
                            default:
                                finish();
                                break;
                        }
                        // Leaves the for loop so that only the first unfinished step is handled.
                        break;
                    }
                }
            }
        }
    };
    private GatewayEncryptionSimpleObserver<JSONEntity<UnionPayBindResult>> bindCardObserver = new GatewayEncryptionSimpleObserver<JSONEntity<UnionPayBindResult>>() {

        @Override
        public void onParse(JSONEntity<UnionPayBindResult> resultInfo) {
            handleBindCard(resultInfo);
        }


        // On 0000 with htmlData present, opens the web view with that data and the order code and
        // closes this screen. Empty htmlData shows a generic server error, and any other code
        // shows the return message.
        public void handleBindCard(JSONEntity<UnionPayBindResult> resultInfo) {
            if (resultInfo.getCode().equals("0000")) {
                String urlData = resultInfo.getData().htmlData;
                if (!TextUtils.isEmpty(urlData)) {
                    Intent intent2 = new Intent(CreditLifeEmpowerActivity.this, UIUnionPayWebView.class);
                    intent2.putExtra("urldata", urlData);
                    intent2.putExtra("orderCode", resultInfo.getData().orderCode);
                    intent2.putExtra("from", "main");//标识从哪里进入
                    startActivity(intent2);
                    finish();
                } else {
                    Tools.showNotify(CreditLifeEmpowerActivity.this, getString(R.string.error_final_server));
                }
            } else {
                showMsg(resultInfo.getReturnMsg());
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one used by both startActivityForResult calls, so an OK from the
        // change-number screen closes this one with OK too.
        if (resultCode == RESULT_OK && requestCode == 0) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public int layoutResId() {
        // Layout used for this screen; the ids bound above must exist in it.
        return R.layout.activity_credit_life_empower;
    }
}
