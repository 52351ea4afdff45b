/*
 * Shows one credit card passed in the intent and lets the user turn its repayment reminder on or
 * off, edit its dates, view repayment history, start a repayment or delete the card. Clicks from
 * the page and from dialogs built here go to onClick, which either opens another screen or sends a
 * gateway request. Each request's observer turns the server reply into an EventBus message (2900
 * and -2900 for reminder on, 2800 and -2800 for reminder off, 2600 for delete), which onMessage
 * applies to the UI while the activity is registered between onStart and onStop. The reminder
 * switch therefore changes only after a successful reply. Card edits come back through
 * onActivityResult, which reloads the view.
 */
package com.ng8.mobile.ui.uicreditcard;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvito.base.AppLog;
import com.zenvito.widget.SwitchButton;
import com.orhanobut.logger.Logger;
import com.ng.mobile.dialog.CommonHintDialog;
import com.ng8.mobile.ActivityStack;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.activity.machines.UIDeviceList;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.model.ApiRepository;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.ui.login.UILogin;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.mobile.widget.CreditManagerDeleteDialog;
import com.ng8.mobile.widget.CreditManagerDialog;
import com.ng8.okhttp.responseBean.BaseResponseBean;
import com.ng8.okhttp.responseBean.CreditCardListInfo;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * function：信用卡详情,含还款提醒
 */
public class UIMyCreditCardDetail extends BaseActivity {
    /**
     * The card being shown. It is read from the "item" extra in initViews and replaced by the
     * "bankItem" result in onActivityResult, and its isRemind is overwritten from the switch
     * before it is sent to the edit screen.
     */
    private CreditCardListInfo.CardInfoBean item;
    /**
     * Hint dialog built on each reminder-on success. Its OK button calls back into onClick, which
     * dismisses it, and a -2900 message also dismisses it.
     */
    private CommonHintDialog dialogRight;
    /**
     * Manage dialog opened from the header button; onStop and destroy cancel and clear it.
     */
    private CreditManagerDialog cmd;
    /**
     * Delete confirmation dialog opened from the tv_delete case; onStop and destroy cancel and
     * clear it.
     */
    private CreditManagerDeleteDialog cmdd;
    @BindView(R.id.tv_statement_date)
    TextView mTvStatementDate;
    @BindView(R.id.sb_repayment_reminder)
    SwitchButton mSbRepayment;
    @BindView(R.id.tv_repayment_date)
    TextView mTvRepaymentDate;
    @BindView(R.id.rl_repay_history)
    RelativeLayout mRepayHistory;
    @BindView(R.id.tv_header_right_btn)
    TextView mRightBtn;
    @BindView(R.id.tv_repay_now)
    TextView mTvRepayNow;
    /**
     * View whose click decides between the reminder-on and reminder-off requests; the switch
     * itself is set only in loadInfo and onMessage.
     */
    @BindView(R.id.v_switch_coll)
    View mVSwitchColl;
    private ApiRepository mExtraserverModel;


    /**
     * Observer for the reminder-on request. A parsed reply goes to handleStartResponse; a
     * transport error shows the server-error notice and posts -2900.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity> mStartObserver = new
            GatewayEncryptionSimpleObserver<JSONEntity>() {


        @Override
        public void onParse(JSONEntity t) {

            handleStartResponse(t);
        }


        @Override
        public void onError(Throwable e) {
            super.onError(e);
            CommonUtils.showNotify(getApplicationContext(), getResources().getString(R.string.error_final_server));
            // 开启提醒失败
            EventBus.getDefault().post(HandlerUtils.obtainMessage(-2900));
        }

        // hideProgress runs first, so the indicator goes away on every parsed reply. Code "0000"
        // notifies and posts 2900, which checks the switch in onMessage; any other code posts
        // -2900.
        public void handleStartResponse(JSONEntity t) {
            hideProgress();
            if ("0000".equals(t.getCode())) {// 成功
                AppLog.logInfo("start reminder data" + t.toString());
                CommonUtils.showNotify(UIMyCreditCardDetail.this, "\u5f00\u542f\u63d0\u9192\u6210\u529f");
                EventBus.getDefault().post(HandlerUtils.obtainMessage(2900));

            } else if ("E0".equals(t.getCode()) || "23".equals(t.getCode())) {// session已经失效
                // The code "E0" or "23" is treated as an expired session. The failure event is
                // posted first, then stored login data is cleared, the login screen is started
                // and the activity stack is finished.
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-2900));
                AppPreferences.clearAllData(getApplicationContext());
                Intent intent = new Intent(getApplicationContext(), UILogin.class);
                startActivity(intent);
                ActivityStack.getInstance().finishAllActivities();

            } else {// 失败
                CommonUtils.showNotify(getApplicationContext(), t.getMsg());
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-2900));
            }
        }

    };


    /**
     * Observer for the delete request. Unlike the reminder observers, its error path posts no
     * event, so the page stays as it is and only a notice is shown.
     */
    private GatewayEncryptionSimpleObserver<BaseResponseBean> mDeleteCardObserver = new
            GatewayEncryptionSimpleObserver<BaseResponseBean>() {


        @Override
        public void onParse(BaseResponseBean t) {
            handleDeleteResponse(t);
        }

        @Override
        public void onError(Throwable e) {
            Logger.i("---------------------------- UIMyCreditCardDetail  mDeleteCardObserver  -->  onError " + e.toString
                (), new Object[0]);
            super.onError(e);
            CommonUtils.showNotify(UIMyCreditCardDetail.this, getResources
                    ().getString(R.string.creditcard_delete_card_failed));

        }

        public void handleDeleteResponse(BaseResponseBean t) {
            hideProgress();
            // The code is trimmed before the compare, so " 0000" counts as success; a null or
            // empty code takes the failure branch.
            if (!TextUtils.isEmpty(t.code) && (t.code.trim().equals("0000"))) {
                Logger.i("---------------------------- UIMyCreditCardDetail  mDeleteCardObserver   -->  onNext ", new Object[0]);
                // 删除信用卡成功
                EventBus.getDefault().post(HandlerUtils.obtainMessage(2600));
            } else {
                // The server message is shown when present; otherwise the fixed delete-failed
                // resource string is shown.
                if (TextUtils.isEmpty(t.msg)) {
                    CommonUtils.showNotify(UIMyCreditCardDetail.this, getResources
                            ().getString(R.string.creditcard_delete_card_failed));
                } else {
                    CommonUtils.showNotify(UIMyCreditCardDetail.this, t.msg);
                }
            }
        }
    };


    /**
     * Observer for the reminder-off request, shaped like mStartObserver but posting 2800 and
     * -2800. onMessage has no -2800 case, so a failed close leaves the switch as it was.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity> mCloseObserver = new
            GatewayEncryptionSimpleObserver<JSONEntity>() {


        @Override
        public void onParse(JSONEntity t) {

            handleCloseResponse(t);
        }


        @Override
        public void onError(Throwable e) {
            super.onError(e);
            CommonUtils.showNotify(getApplicationContext(), getResources().getString(R.string.error_final_server));
            // 关闭提醒失败
            EventBus.getDefault().post(HandlerUtils.obtainMessage(-2800));
        }

        public void handleCloseResponse(JSONEntity t) {
            hideProgress();
            if ("0000".equals(t.getCode())) {// 成功
                AppLog.logInfo("close reminder data" + t.toString());
                CommonUtils.showNotify(UIMyCreditCardDetail.this, "\u5173\u95ed\u63d0\u9192\u6210\u529f");
                EventBus.getDefault().post(HandlerUtils.obtainMessage(2800));

            } else if ("E0".equals(t.getCode()) || "23".equals(t.getCode())) {// session已经失效
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-2800));
                AppPreferences.clearAllData(getApplicationContext());
                Intent intent = new Intent(getApplicationContext(), UILogin.class);
                startActivity(intent);
                ActivityStack.getInstance().finishAllActivities();

            } else {// 失败
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-2800));
                CommonUtils.showNotify(getApplicationContext(), t.getMsg());
            }
        }

    };


    @Override
    public int layoutResId() {
        return R.layout.ui_my_credit_card_detail;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void initViews() {
        mExtraserverModel = ApiRepository.getInstance();
        setTitle("\u4fe1\u7528\u5361\u8be6\u60c5");
        CommonUtils.reportStatus(this, "load_my_credit_card_detail");
        mRightBtn.setText("\u7ba1\u7406");
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setOnClickListener(this);
        mRepayHistory.setOnClickListener(this);
        mTvRepayNow.setOnClickListener(this);
        item = (CreditCardListInfo.CardInfoBean) getIntent().getSerializableExtra("item");
        if (item != null) {
            loadInfo();
        }
        mVSwitchColl.setOnClickListener(this);
    }

    /**
     * 加载数据
     */
    @SuppressWarnings("deprecation")
    private void loadInfo() {
        // Fills the card header, the switch and both date rows from item. It runs again after each
        // edit, so every branch below sets both the text and the drawable of its row.
        AppLog.logInfo("credit activity detail" + item.toString());
        // 设置银行卡样式
        LinearLayout llCreditItem = (LinearLayout) findViewById(R.id.ll_credit_item);
        ImageView ivBankLogo = (ImageView) findViewById(R.id.iv_bank_logo);
        CommonUtils.setCardBankStyle(ivBankLogo, llCreditItem, item);
        TextView tvBankName = (TextView) findViewById(R.id.tv_bank_name);
        tvBankName.setText(item.bankName);
        TextView tvNameLast = (TextView) findViewById(R.id.tv_name_last);
        String temp = CommonUtils.lastFourDigits(item.bankCardNo);
        // Only the exact value "Y" checks the switch; null, "N" or any other value leaves it off.
        if ("Y".equals(item.isRemind)) {
            mSbRepayment.setChecked(true);
        } else {
            mSbRepayment.setChecked(false);
        }
        // With holderName "A" and temp "1234", the label is "A | " followed by the fixed prefix
        // and "1234". An empty holder name gives only the prefix and the digits.
        if (TextUtils.isEmpty(item.holderName)) {
            tvNameLast.setText("\u5c3e\u53f7" + temp);
        } else {
            tvNameLast.setText(item.holderName + " | " + "\u5c3e\u53f7" + temp);
        }
        // An empty bill date shows a prompt in the highlight color with an arrow, and makes the
        // row open the edit screen. A set date shows the day plus a suffix with no arrow, and no
        // listener is attached here.
        if (TextUtils.isEmpty(item.billDate)) {
            mTvStatementDate.setText("\u8bf7\u8bbe\u7f6e");
            mTvStatementDate.setTextColor(getResources().getColor(R.color._4886FF));
            Drawable drawable = getResources().getDrawable(R.drawable.icon_jiantou);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvStatementDate.setCompoundDrawables(null, null, drawable, null);
            findViewById(R.id.rl_statement_date).setOnClickListener(this);
        } else {
            mTvStatementDate.setText(item.billDate + "\u65e5");
            mTvStatementDate.setCompoundDrawables(null, null, null, null);
        }
        // The repayment due date and its row follow the same rule as the bill date.
        if (TextUtils.isEmpty(item.paymentDueDate)) {
            mTvRepaymentDate.setText("\u8bf7\u8bbe\u7f6e");
            mTvRepaymentDate.setTextColor(getResources().getColor(R.color._4886FF));
            Drawable drawable = getResources().getDrawable(R.drawable.icon_jiantou);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvRepaymentDate.setCompoundDrawables(null, null, drawable, null);
            findViewById(R.id.rl_repayment_date).setOnClickListener(this);
        } else {
            mTvRepaymentDate.setText(item.paymentDueDate + "\u65e5");
            mTvRepaymentDate.setCompoundDrawables(null, null, null, null);
        }
    }


    @Override
    public void onClick(View v) {
        // super.onClick runs first. The switch then dispatches on the view id and covers both page
        // views and views inside the dialogs built here.
        super.onClick(v);
        switch (v.getId()) {
            // tv_edit and both date rows copy the switch state into item.isRemind before sending
            // it as "bankItem" with request code 1. This way the edit screen sees the current
            // reminder state, even after a toggle since loading.
            case R.id.tv_edit: //修改
                Intent intent = new Intent(this, UIModifyCreditCard.class);
                if (mSbRepayment.isChecked()) {
                    item.isRemind = "Y";
                } else {
                    item.isRemind = "N";
                }
                intent.putExtra("bankItem", item);
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_delete://删除
                cmdd = new CreditManagerDeleteDialog(this);
                cmdd.show();
                break;
            case R.id.tv_cancel_delete://取消删除
                if (cmd != null) {
                    cmdd.cancel();
                }
                if (cmd != null) {
                    cmd.cancel();
                }
                break;
            // The delete request uses the card shown on this page and runs after the dialogs are
            // cancelled.
            case R.id.tv_submit_delete://提交删除
                if (cmd != null) {
                    cmdd.cancel();
                }
                if (cmd != null) {
                    cmd.cancel();
                }
                CommonUtils.reportStatus(this, "click_my_credit_card_delete");
                processDelete(item);//删除卡
                break;
            case R.id.tv_cancel://取消
                if (cmd != null) {
                    cmd.cancel();
                }
                break;
            // Each click builds a new manage dialog, and the earlier reference is dropped without
            // being cancelled here.
            case R.id.tv_header_right_btn://管理
                CommonUtils.reportStatus(this, "click_my_credit_card_manage");
                if (cmd != null) {
                    cmd = null;
                }
                cmd = new CreditManagerDialog(this);
                cmd.show();
                break;
            case R.id.dialog_handler_cancel_ok://开通成功的提示
                if (dialogRight != null) {
                    dialogRight.dismiss();
                }
                break;
            case R.id.rl_repayment_date://设置还款日
            case R.id.rl_statement_date://设置账单日
                if (mSbRepayment.isChecked()) {
                    item.isRemind = "Y";
                } else {
                    item.isRemind = "N";
                }
                Intent intentRepay = new Intent(this, UIModifyCreditCard.class);
                intentRepay.putExtra("bankItem", item);
                startActivityForResult(intentRepay, 1);
                break;
            case R.id.rl_repay_history://还款历史
                Intent intent2 = new Intent(this, UICreditCardRepayHistory.class);
                intent2.putExtra("cardNo", item.bankCardNo);
                startActivity(intent2);
                break;
            case R.id.tv_repay_now://立即还款
                // Repayment is refused for the M188 device type. Any other type goes through the
                // binding check in processRepay.
                if (AppPreferences.getCurrentDeviceType() == DeviceType.M188) {//不支持M188
                    CommonUtils.showNotify(this, getString(R.string.no_suport_device));
                } else {
                    processRepay();
                }
                break;
            case R.id.v_switch_coll:
                // An unchecked switch sends a reminder-on request and a checked one sends
                // reminder-off. The switch is left for onMessage to flip on success.
                if (!mSbRepayment.isChecked()) {
                    startRepayRemi();
                } else {
                    closeReState();

                }
                break;
            default:
                break;
        }

    }

    /**
     * 信用卡还款
     */
    private void processRepay() {
        // Opens the repayment screen with the card as "creditBean" only when initDevice reports a
        // bound device; otherwise initDevice has already opened the device list.
        if (initDevice()) {
            Intent intent6 = new Intent(UIMyCreditCardDetail.this, UIReyPayWithRecord.class);
            intent6.putExtra("creditBean", item);
            startActivity(intent6);
        }
    }

    /**
     * 设备初始化
     */
    private boolean initDevice() {

        // Returns false and opens the device list when no device is bound or the stored type is
        // "N"; otherwise it returns true. The type string is split on commas only to log a single
        // entry, so "X" is logged and "X,Y" is not.
        AppLog.logVerbose("AppContext.getUserDevizeType()======" + AppPreferences
                .getUserDeviceType());
        // 未就绪或者没有绑定设备
        if (!AppPreferences.isDeviceIsBind() || "N".equals(AppPreferences.getUserDeviceType())) {
            AppLog.logVerbose("\u672a\u7ed1\u5b9a\u673a\u5177");
            Intent intent = new Intent(UIMyCreditCardDetail.this, UIDeviceList.class);
            startActivity(intent);
            return false;
        } else {
            String deviceType = AppPreferences.getUserDeviceType();
            String[] array = deviceType.split(",");
            if (array.length == 1) {
                AppLog.logInfo("only one device:" + array[0]);
            }
            return true;
        }
    }

    /**
     * 关闭提醒接口
     */
    private void closeReState() {
        // Sends isRemind "N" for this card through bindCard after three guards, each of which
        // shows a notice and returns: no network, the placeholder customer number "noCustomerNo",
        // or an empty card number.
        if (!CommonUtils.isNetworkConnected(this)) {
            CommonUtils.showNotify(this, getResources().getString(R.string.no_net));
            return;
        } else {
            String customerNo = AppPreferences.getCustomerNo();
            if ("noCustomerNo".equals(customerNo)) {
                // 没有客户号
                CommonUtils.showNotify(this, getResources().getString(R.string.ui_empty_customer_no));
                return;
            }
            if (TextUtils.isEmpty(item.bankCardNo)) {
                CommonUtils.showNotify(this, getResources().getString(R.string.creditcard_bank_code_empty));
                return;
            }
            Logger.i("\u8bf7\u6c42\u5173\u95ed\u8fd8\u6b3e\u63d0\u9192\u4fe1\u7528\u5361", new Object[0]);
            Map<String, String> map = new HashMap<String, String>();
            map.put("bankCardNo", item.bankCardNo);
            map.put("isRemind", "N");
            addSubscription(GatewayService.getInstance().bindCard(map, mCloseObserver));
        }
    }

    /**
     * 开启提醒接口
     */
    private void startRepayRemi() {
        // Uses the same guards as closeReState, but sends isRemind "Y", and replies go to
        // mStartObserver.
        if (!CommonUtils.isNetworkConnected(this)) {
            CommonUtils.showNotify(this, getResources().getString(R.string.no_net));
            return;
        } else {
            String customerNo = AppPreferences.getCustomerNo();
            if ("noCustomerNo".equals(customerNo)) {
                // 没有客户号
                CommonUtils.showNotify(this, getResources().getString(R.string.ui_empty_customer_no));
                return;
            }
            if (TextUtils.isEmpty(item.bankCardNo)) {
                CommonUtils.showNotify(this, getResources().getString(R.string.creditcard_bank_code_empty));
                return;
            }
            Logger.i("\u8bf7\u6c42\u8fd8\u6b3e\u63d0\u9192\u4fe1\u7528\u5361", new Object[0]);
            Map<String, String> map = new HashMap<String, String>();
            map.put("bankCardNo", item.bankCardNo);
            map.put("isRemind", "Y");
            addSubscription(GatewayService.getInstance().bindCard(map, mStartObserver));

        }
    }

    /**
     * 删除信用卡
     */
    private void processDelete(CreditCardListInfo.CardInfoBean m) {
        // Applies the same three guards to the card passed in, then calls deleteBankCard with its
        // number. Replies go to mDeleteCardObserver, and success posts 2600.
        if (!CommonUtils.isNetworkConnected(this)) {
            CommonUtils.showNotify(this, getResources().getString(R.string.no_net));
            return;
        } else {
            String customerNo = AppPreferences.getCustomerNo();
            if ("noCustomerNo".equals(customerNo)) {
                // 没有客户号
                CommonUtils.showNotify(this, getResources().getString(R.string.ui_empty_customer_no));
                return;
            }
            if (TextUtils.isEmpty(m.bankCardNo)) {
                CommonUtils.showNotify(this, getResources().getString(R.string.creditcard_bank_code_empty));
                return;
            }
            Logger.i("\u8bf7\u6c42\u5220\u9664\u4fe1\u7528\u5361", new Object[0]);
            hideProgress();
            addSubscription(GatewayService.getInstance().deleteBankCard(mDeleteCardObserver, m.bankCardNo));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries data is read. Request code 1 is the one every edit-screen
        // launch here uses; its "bankItem" replaces item and the view is refilled.
        if (RESULT_OK == resultCode && data != null) {
            switch (requestCode) {
                case 1:
                    item = (CreditCardListInfo.CardInfoBean) data.getSerializableExtra("bankItem");
                    if (item != null) {
                        loadInfo();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 2900://开启提醒成功
                // The OK button gets this activity as its listener, so its click reaches the
                // dialog_handler_cancel_ok case, which dismisses the dialog.
                dialogRight = new CommonHintDialog(this, "TWO");
                Window dialogWindow = dialogRight.getWindow();
                TextView contentTv = (TextView) dialogWindow.findViewById(R.id.tv_alert_content);
                contentTv.setText(R.string.credit_card_repayment_notice);
                Button leftButtom = (Button) dialogWindow.findViewById(R.id.dialog_handler_cancel_ok);
                leftButtom.setText(R.string.btn_ok);
                leftButtom.setOnClickListener(this);
                dialogRight.show();

                // Checking the switch here is the only place a successful reminder-on shows on
                // screen.
                if (mSbRepayment != null) {
                    mSbRepayment.setChecked(true);
                }
                break;
            case 2800://关闭提醒成功
                if (mSbRepayment != null) {
                    mSbRepayment.setChecked(false);
                }
                break;
            case -2900://开启提醒失败
                if (dialogRight != null) {
                    dialogRight.dismiss();
                }
                break;
            // After a successful delete, the list screen is started and this page is finished.
            case 2600://删除信用卡成功
                //通知ui
                CommonUtils.showNotify(UIMyCreditCardDetail.this, "\u5220\u9664\u6210\u529f");
                Intent intent = new Intent(this, UIMyCreditCard.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void destroy() {
        if (cmd != null) {
            cmd.cancel();
            cmd = null;
        }
        if (cmdd != null) {
            cmdd.cancel();
            cmdd = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means a reply that arrives while the
        // activity is stopped posts a message this activity never receives.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        if (cmd != null) {
            cmd.cancel();
            cmd = null;
        }
        if (cmdd != null) {
            cmdd.cancel();
            cmdd = null;
        }
    }
}
