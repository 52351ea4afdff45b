/*
 * Shows one saved credit card, with its bank logo, holder name and last four digits, statement and
 * repayment days and a repayment-reminder switch, and sends the user on to edit, delete, repayment
 * history or repayment screens. The card comes in as the serializable "item" extra and loadInfo
 * draws it. The modify screen can hand back a changed copy under request code 1, and loadInfo then
 * draws that copy. Reminder and delete requests go through MobileExtraserverModel, and their
 * observers post EventBus Messages (2900/-2900, 2800/-2800, 2600) that onMessage handles on the
 * main thread. Replies are only seen while the activity is registered, between onStart and onStop.
 */
package com.bramelin.mobile.ui.uicreditcard;

import com.ng8.mobile.ui.uicreditcard.UIReyPayWithRecord;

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

import com.zenvito.base.A;
import com.zenvito.widget.SwitchButton;
import com.dornenex.mobile.dialog.RigntsHintDialog;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.AppManager;
import com.bramelin.mobile.R;
import com.bramelin.mobile.activity.machines.UIDeviceList;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.model.MobileExtraserverModel;
import com.ng8.mobile.ui.login.UILogin;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.mobile.widget.CreditManagerDeleteDialog;
import com.ng8.mobile.widget.CreditManagerDialog;
import com.ng8.okhttp.responseBean.BaseResponseBean;
import com.ng8.okhttp.responseBean.CreditCardListInfo;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.bramelin.okhttp.retrofit.SimpleObserver;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 信用卡详情
 */

public class UIMyCreditCardDetail extends BaseActivity {
    /**
     * The card being shown. It is set from the launching intent and replaced by the copy the
     * modify screen returns, and isRemind is written into it from the switch before it is passed
     * on.
     */
    private CreditCardListInfo.CardInfoBean item;

    @BindView(R.id.tv_statement_date) TextView mTvStatementDate;
    /**
     * Its checked state follows isRemind. After the first load it changes only when onMessage
     * receives a success code from the server.
     */
    @BindView(R.id.sb_repayment_reminder) SwitchButton mSbRepayment;
    @BindView(R.id.tv_repayment_date) TextView mTvRepaymentDate;
    @BindView(R.id.rl_repay_history) RelativeLayout mRepayHistory;
    @BindView(R.id.tv_header_right_btn) TextView mRightBtn;
    @BindView(R.id.tv_repay_now) TextView mTvRepayNow;
    /**
     * Overlay that takes taps meant for the reminder switch, so the switch can change state only
     * after the server confirms.
     */
    @BindView(R.id.v_switch_coll) View mVSwitchColl;
    private MobileExtraserverModel mExtraserverModel;
    /**
     * Manage dialog. It is rebuilt on each tap of the header button and cancelled and cleared in
     * onStop and destroy.
     */
    private CreditManagerDialog cmd;
    /**
     * Delete confirmation dialog, cleared the same way as cmd.
     */
    private CreditManagerDeleteDialog cmdd;

    /**
     * Hint dialog shown after the reminder is turned on. It closes from its OK button or from a
     * -2900 message.
     */
    private RigntsHintDialog dialogRight;

    @Override public int layoutResId() {
        return R.layout.ui_my_credit_card_detail;
    }

    /**
     * The statement and repayment rows are not wired here. loadInfo makes them clickable only when
     * their value is empty.
     */
    @Override public void initViews() {
        mExtraserverModel = MobileExtraserverModel.getInstance();
        setTitle("信用卡详情");
        Tools.figureCount(this, "load_my_credit_card_detail");
        mRightBtn.setText("管理");
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setOnClickListener(this);
        mRepayHistory.setOnClickListener(this);
        mTvRepayNow.setOnClickListener(this);
        // The key "item" must match the extra set by the screen that launches this one.
        item = (CreditCardListInfo.CardInfoBean) getIntent().getSerializableExtra("item");
        if (item != null) loadInfo();
        mVSwitchColl.setOnClickListener(this);
    }

    /**
     * Draws item onto the views. It runs on first load and again after the modify screen returns
     * an edited card.
     */
    private void loadInfo() {
        A.i("credit activity detail" + item.toString());
        Tools.setBackAndLogo(
                (ImageView) (findViewById(R.id.iv_bank_logo)),
                (LinearLayout) findViewById(R.id.ll_credit_item),item);

        ((TextView) findViewById(R.id.tv_bank_name)).setText(item.bankName);
        TextView tvNameLast = (TextView) findViewById(R.id.tv_name_last);
        String last4 = Tools.showLastFour(item.bankCardNo);
        // The switch is on only when isRemind is exactly "Y", so "N", null or any other value
        // shows it off.
        mSbRepayment.setChecked("Y".equals(item.isRemind));
        // With no holder name a card ending 1234 shows "尾号1234". With the name it shows "<name> |
        // 尾号1234".
        if (TextUtils.isEmpty(item.holderName)) {
            tvNameLast.setText("尾号" + last4);
        } else {
            tvNameLast.setText(item.holderName + " | 尾号" + last4);
        }
        //账单日
        if(TextUtils.isEmpty(item.billDate)){
            // An empty bill date shows a prompt in the highlight colour with an arrow, and its row
            // opens the modify screen.
            mTvStatementDate.setText("请设置");
            mTvStatementDate.setTextColor(getResources().getColor(R.color._4886FF));
            Drawable drawable = getResources().getDrawable(R.drawable.icon_jiantou);
            // setCompoundDrawables draws a drawable only inside its bounds, so the bounds are set
            // to its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvStatementDate.setCompoundDrawables(null, null, drawable, null);
            findViewById(R.id.rl_statement_date).setOnClickListener(this);
        }else {
            // For example, billDate "5" shows as "5日", and the arrow is removed.
            mTvStatementDate.setText(item.billDate + "日");
            mTvStatementDate.setCompoundDrawables(null, null, null, null);
        }
        //还款日
        if(TextUtils.isEmpty(item.paymentDueDate)){
            // The repayment due date follows the same rule as the bill date.
            mTvRepaymentDate.setText("请设置");
            mTvRepaymentDate.setTextColor(getResources().getColor(R.color._4886FF));
            Drawable drawable = getResources().getDrawable(R.drawable.icon_jiantou);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvRepaymentDate.setCompoundDrawables(null, null, drawable, null);
            findViewById(R.id.rl_repayment_date).setOnClickListener(this);
        }else {
            mTvRepaymentDate.setText(item.paymentDueDate + "日");
            mTvRepaymentDate.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Besides the views of this screen, the ids here include the dialog buttons, and onMessage
     * wires the hint dialog's OK button to this listener.
     */
    @Override public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // 管理弹窗
            case R.id.tv_header_right_btn:
                Tools.figureCount(this, "click_my_credit_card_manage");
                if (cmd != null) {
                    cmd = null;
                }
                // A new manage dialog is created on every tap of the header button.
                cmd = new CreditManagerDialog(this);
                cmd.show();
                break;
            case R.id.tv_cancel:if (cmd != null) {cmd.cancel();}break;
            case R.id.tv_edit:
                Intent intentEdit = new Intent(this, UIModifyCreditCard.class);
                // The switch state is copied into the card so the modify screen gets the current
                // reminder setting. Request code 1 is the one onActivityResult reads.
                item.isRemind = (mSbRepayment.isChecked() ? "Y" : "N");
                intentEdit.putExtra("bankItem", item);
                startActivityForResult(intentEdit, 1);
                break;
            case R.id.tv_delete:
                cmdd = new CreditManagerDeleteDialog(this);
                cmdd.show();
                break;
            case R.id.tv_cancel_delete:if (cmd != null) {cmdd.cancel();}if (cmd != null) {cmd.cancel();}break;
            case R.id.tv_submit_delete:
                // Both dialogs are cancelled before the delete request is sent.
                if (cmd != null) {cmdd.cancel();}if (cmd != null) {cmd.cancel();}
                Tools.figureCount(this, "click_my_credit_card_delete");
                processDelete(item);
                break;

            // 跳转至信用卡修改界面
            case R.id.rl_statement_date:
            // Both date rows open the modify screen the same way as the edit button.
            case R.id.rl_repayment_date:
                item.isRemind = (mSbRepayment.isChecked() ? "Y" : "N");
                Intent intent = new Intent(UIMyCreditCardDetail.this, UIModifyCreditCard.class);
                intent.putExtra("bankItem", item);
                startActivityForResult(intent, 1);
                break;
            // 跳转至还款记录界面
            case R.id.rl_repay_history:
                Intent intentRH = new Intent(this, UICreditCardRepayHistory.class);
                // The history screen gets only the card number, under the key "cardNo".
                intentRH.putExtra("cardNo", item.bankCardNo);
                startActivity(intentRH);
                break;
            case R.id.v_switch_coll:
                // The switch's current state picks the request, but the switch itself is flipped
                // only by the reply message.
                if (!mSbRepayment.isChecked()) {//开启还款提醒
                    startRepayRemi();
                } else {//关闭还款提醒
                    closeReState();
                }
                break;
            case R.id.tv_repay_now://还款
                // With an M188 device the user sees an unsupported notice, and the handler returns
                // before any repayment screen opens.
                if(AppContext.getCurrDevizeType() == DeviceType.M188){//M188不支持信用卡还款,需要提示客户
                    Tools.showNotify(this,getString(R.string.no_suport_device));
                    return;
                }
                processRepay();
                break;
            case R.id.dialog_handler_cancel_ok://关闭提示弹窗
                if(dialogRight!=null) dialogRight.dismiss();
                break;
        }
    }

    /**
     * The repayment screen opens only when initDevice returns true. When it returns false,
     * initDevice has already opened the device list.
     */
    private void processRepay() {
        boolean deviceState = initDevice();
        if (deviceState) {
            Intent intent = new Intent(this, UIReyPayWithRecord.class);
            intent.putExtra("creditBean", item);
            startActivity(intent);
        }
    }

    private boolean initDevice() {
        A.e("AppContext.getUserDevizeType()======" + AppContext.getUserDevizeType());
        // A bound device whose type is not "N" passes. The type may be a comma-separated list, and
        // the split is used only to log a single entry, so any count returns true.
        if (AppContext.isDeviceIsBind() && !"N".equals(AppContext.getUserDevizeType())) {
            String[] deviceType = AppContext.getUserDevizeType().split(",");
            if(deviceType.length==1)
                A.i("only one device:"+deviceType[0]);
            return true;
        } else {
            A.e("未绑定机具");
            Intent intent = new Intent(this, UIDeviceList.class);
            startActivity(intent);
            return false;
        }
    }


    /**
     * Checks run in this order: network, then the "noCustomerNo" customer value, then an empty
     * card number. Each failure shows a notice and sends nothing, and only if all pass does the
     * request go out with isRemind "Y".
     */
    private void startRepayRemi(){
        if (Tools.isNetAvail(UIMyCreditCardDetail.this)) {
            if ("noCustomerNo".equals(AppContext.getCustomerNo())) {//未登录或未绑卡时提示
                Tools.showNotify(this, getResources().getString(R.string.ui_empty_customer_no));
            } else {
                if (TextUtils.isEmpty(item.bankCardNo)) {
                    Tools.showNotify(this, getResources().getString(R.string.creditcard_bank_code_empty));
                    return;
                }
                Logger.i("请求还款提醒信用卡");
                Map<String, String> map = new HashMap<>();
                map.put("bankCardNo", item.bankCardNo);
                map.put("isRemind", "Y");//提醒市否开启  Y 开启   N 关闭
                // mStartObserver handles the reply.
                addSubscription(mExtraserverModel.creditCardBind(map, mStartObserver));
            }
        } else {
            Tools.showNotify(UIMyCreditCardDetail.this, getResources().getString(R.string.no_net));
        }
    }

    /**
     * Uses the same guards as the reminder requests. The parameter hides the field of the same
     * name.
     */
    private void processDelete(CreditCardListInfo.CardInfoBean item) {
        if (Tools.isNetAvail(UIMyCreditCardDetail.this)) {
            if ("noCustomerNo".equals(AppContext.getCustomerNo())) {//未登录或未绑卡时提示
                Tools.showNotify(this, getResources().getString(R.string.ui_empty_customer_no));
            } else {
                if (TextUtils.isEmpty(item.bankCardNo)) {
                    Tools.showNotify(this, getResources().getString(R.string.creditcard_bank_code_empty));
                    return;
                }
                Logger.i("请求删除信用卡");
                hideProgress();
                addSubscription(mExtraserverModel.deleteMyCreditCard(mDeleteCardObserver, item.bankCardNo));
            }
        } else {
            Tools.showNotify(UIMyCreditCardDetail.this, getResources().getString(R.string.no_net));
        }
    }

    /**
     * Both edit paths use request code 1. A result that is not RESULT_OK, or has no data, leaves
     * the card shown as it was.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && null != data) {
            switch (requestCode) {
                case 1:
                    item = (CreditCardListInfo.CardInfoBean) data.getSerializableExtra("bankItem");
                    if (item != null) loadInfo();
                    break;
            }
        }
    }

    /**
     * Dispatches the codes the observers post: 2600 is delete done, 2900 and -2900 are reminder on
     * or failed, and 2800 and -2800 are reminder off or failed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onMessage(Message message) {
        switch (message.what) {
            case 2600://删除信用卡成功
                Tools.showNotify(this, "删除成功");
                // After a deletion the card list opens and this screen finishes, so the deleted
                // card is not shown again.
                Intent intent = new Intent(this, UIMyCreditCard.class);
                startActivity(intent);
                finish();
                break;
            case 2900://开启提醒成功,弹出提示
                // Builds the hint dialog with its text and an OK button that calls onClick on this
                // activity.
                dialogRight = new RigntsHintDialog(this, "TWO");
                Window window = dialogRight.getWindow();
                ((TextView) (window.findViewById(R.id.tv_alert_content))).setText(R.string.credit_card_repayment_notice);
                Button rightBtn = ((Button) (window.findViewById(R.id.dialog_handler_cancel_ok)));
                rightBtn.setText(R.string.btn_ok);
                rightBtn.setOnClickListener(this);
                dialogRight.show();
                // The switch is turned on only here, after the server has confirmed.
                if (mSbRepayment != null) mSbRepayment.setChecked(true);
                break;
            case -2900:
                if(dialogRight!=null)   dialogRight.dismiss();
                break;
            case 2800:
                // A confirmed close turns the switch off.
                if (mSbRepayment != null) mSbRepayment.setChecked(false);
                break;
            // When closing fails, the switch stays on.
            case -2800:
                break;
        }
    }

    /**
     * Cancels and clears both management dialogs.
     */
    @Override public void destroy() {
        if (cmd != null) {
            cmd.cancel();
            cmd = null;
        }
        if (cmdd != null) {
            cmdd.cancel();
            cmdd = null;
        }
    }

    /**
     * A "0000" reply posts 2900. Codes E0 or 23 log out, open the login screen and call AppManager
     * exit. Any other code shows the server message. Every path other than "0000", errors
     * included, posts -2900.
     */
    private SimpleObserver<JSONEntity> mStartObserver = new SimpleObserver<JSONEntity>() {
        @Override public void onError(Throwable e) {
            super.onError(e);
            Tools.showNotify(getApplicationContext(), getResources()
                    .getString(R.string.error_final_server));
            EventBus.getDefault().post(HandlerUtils.obtainMessage(-2900));
        }

        @Override public void onParse(JSONEntity data) {
            hideProgress();
            if ("0000".equals(data.getCode())) {
                A.i("start reminder data" + data.toString());
                Tools.showNotify(UIMyCreditCardDetail.this, "开启提醒成功");
                EventBus.getDefault().post(HandlerUtils.obtainMessage(2900));
            } else if ("E0".equals(data.getCode()) || "23".equals(data.getCode())) {
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-2900));
                AppContext.logout(getApplicationContext());
                Intent intent = new Intent(getApplicationContext(),
                        UILogin.class);
                startActivity(intent);
                AppManager.getInstance().exit();
            } else {
                Tools.showNotify(getApplicationContext(), data.getMsg());
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-2900));
            }
        }
    };

    /**
     * Mirrors mStartObserver for turning the reminder off, posting 2800 on success and -2800 on
     * every other path.
     */
    private SimpleObserver<JSONEntity> mCloseObserver = new SimpleObserver<JSONEntity>() {
        @Override public void onError(Throwable e) {
            super.onError(e);
            Tools.showNotify(getApplicationContext(), getResources()
                    .getString(R.string.error_final_server));
            EventBus.getDefault().post(HandlerUtils.obtainMessage(-2800));
        }

        @Override public void onParse(JSONEntity data) {
            hideProgress();
            if ("0000".equals(data.getCode())) {
                A.i("close reminder data" + data.toString());
                Tools.showNotify(UIMyCreditCardDetail.this, "关闭提醒成功");
                EventBus.getDefault().post(HandlerUtils.obtainMessage(2800));
            } else if ("E0".equals(data.getCode()) || "23".equals(data.getCode())) {
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-2800));
                AppContext.logout(getApplicationContext());
                Intent intent = new Intent(getApplicationContext(),
                        UILogin.class);
                startActivity(intent);
                AppManager.getInstance().exit();
            } else {
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-2800));
                Tools.showNotify(getApplicationContext(), data.getMsg());
            }
        }
    };

    /**
     * The code is trimmed before it is compared, so " 0000 " counts as success. A failure with an
     * empty msg falls back to the generic delete-failed text.
     */
    private SimpleObserver<BaseResponseBean> mDeleteCardObserver = new SimpleObserver<BaseResponseBean>() {
        @Override public void onError(Throwable e) {
            Logger.i("---------------------------- UIMyCreditCardDetail  mDeleteCardObserver  -->  onError " + e.toString());
            super.onError(e);
            Tools.showNotify(UIMyCreditCardDetail.this,UIMyCreditCardDetail.this.getResources().getString(R.string.creditcard_delete_card_failed));
        }

        @Override public void onParse(BaseResponseBean data) {
            hideProgress();
            if (!TextUtils.isEmpty(data.code) && data.code.trim().equals("0000")) {
                Logger.i("---------------------------- UIMyCreditCardDetail  mDeleteCardObserver   -->  onNext ");
                EventBus.getDefault().post(HandlerUtils.obtainMessage(2600));
            } else {
                if (TextUtils.isEmpty(data.msg)) {
                    Tools.showNotify(UIMyCreditCardDetail.this, UIMyCreditCardDetail.this.getResources().getString(R.string.creditcard_delete_card_failed));
                } else {
                    Tools.showNotify(UIMyCreditCardDetail.this, data.msg);
                }
            }
        }
    };



    /**
     * Registration here and unregistration in onStop mean any message posted while the screen is
     * stopped is not delivered to it.
     */
    @Override protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // Dialogs are cancelled on stop so none is left open while the screen is not visible.
        if (cmd != null) {
            cmd.cancel();
            cmd = null;
        }
        if (cmdd != null) {
            cmdd.cancel();
            cmdd = null;
        }
    }


    /**
     * Uses the same guard order as startRepayRemi but sends isRemind "N", and mCloseObserver
     * handles the reply.
     */
    private void closeReState() {
        if (Tools.isNetAvail(UIMyCreditCardDetail.this)) {
            if ("noCustomerNo".equals(AppContext.getCustomerNo())) {//未登录或未绑卡时提示
                Tools.showNotify(this, getResources().getString(R.string.ui_empty_customer_no));
            } else {
                if (TextUtils.isEmpty(item.bankCardNo)) {
                    Tools.showNotify(this, getResources().getString(R.string.creditcard_bank_code_empty));
                    return;
                }
                Logger.i("请求关闭还款提醒信用卡");
                Map<String, String> map = new HashMap<>();
                map.put("bankCardNo", item.bankCardNo);
                map.put("isRemind", "N");//提醒市否开启  Y 开启   N 关闭
                addSubscription(mExtraserverModel.creditCardBind(map, mCloseObserver));
            }
        } else {
            Tools.showNotify(UIMyCreditCardDetail.this, getResources().getString(R.string.no_net));
        }
    }
}
