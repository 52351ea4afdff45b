/*
 * Shows the account page. On every resume it loads customer page data and bound-device info
 * through observers and copies the results into AppContext. It then posts Message 900 and 1900
 * through EventBus, and onMessage, registered only between onStart and onStop, updates the name,
 * customer number and unbind labels on the main thread. initViews sets up the header and hides
 * rows based on the MCC and a freeze check. onClick routes row clicks to other screens after
 * customer, settle-card and device checks. Cache size is computed and cleared on AppContext.mPool,
 * and logout unbinds messages, logs out, closes the current device and returns to UILogin.
 */
package com.bramelin.mobile.ui.uimine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.A;
import com.dornenex.mobile.dialog.RigntsHintDialog;
import com.bramelin.mobile.AppConfig;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.AppManager;
import com.bramelin.mobile.R;
import com.ng8.mobile.activity.machines.UIBindList;
import com.bramelin.mobile.activity.machines.UIDeviceList;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.model.CustomerAppModel;
import com.bramelin.mobile.model.MessageModel;
import com.bramelin.mobile.model.MobilelrModel;
import com.bramelin.mobile.model.timeoutrepo.CatRepo;
import com.ng8.mobile.ui.UIChgPwd;
import com.bramelin.mobile.ui.UICommonWebView;
import com.bramelin.mobile.ui.UIFindUserName;
import com.ng8.mobile.ui.discount.UIDiscountCoupon;
import com.bramelin.mobile.ui.information.UIAddSettlementCard;
import com.ng8.mobile.ui.login.UILogin;
import com.bramelin.mobile.ui.tie.main.UIPromoteLimit;
import com.bramelin.mobile.utils.DataPointUtil;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.device.DeviceInfo2;
import com.ng8.mobile.utils.device.ConnectType;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.okhttp.responseBean.DeviceInfoListBean;
import com.ng8.okhttp.responseBean.FindDeviceInfoBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.MinePageDataBean;
import com.ng8.okhttp.responseBean.MsgCenterBaseResponseBean;
import com.ng8.okhttp.responseBean.MySettleCardBackBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;
import com.dorvovan.lflib.entity.DeviceInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UIMineActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Left header button, hidden in initViews.
     */
    @BindView(value = R.id.tv_header_left_btn)
    TextView mLeftBtn;
    /**
     * Right header button, turned into the red logout label in initViews; its clicks reach onClick
     * as tv_header_right_btn.
     */
    @BindView(value = R.id.tv_header_right_btn)
    TextView mTvExitLogin;

    /**
     * Row with the customer number, made visible only when message 900 finds IsFormal equal to
     * "Y".
     */
    @BindView(R.id.ll_user_number)
    LinearLayout mLlUserNumber;
    //用户编号
    @BindView(R.id.tv_user_number)
    TextView mTvUserNumber;
    //用户头像
    @BindView(R.id.sv_header_img)
    ImageView mHeaderImg;
    //显示用户名
    @BindView(R.id.tv_nick_name)
    TextView mNickName;
    /**
     * Arrow beside the name, shown only while IsFormal is "N".
     */
    @BindView(R.id.tv_nick_arrow)
    ImageView mNickArrow;

    /**
     * Holds the megabyte figure from calculate, reset to zero by clean.
     */
    @BindView(R.id.tv_cache_size)
    TextView mTvCacheSize;
    /**
     * Shown by message 1900 whenever AppContext reports no bound device.
     */
    @BindView(R.id.tv_unbind)
    TextView mUbind;
    /**
     * Promote-limit row; the setVisibility helper hides it, its divider and the settle-info row
     * together for the MCC case in initViews.
     */
    @BindView(R.id.rl_promote_limit)
    View mPromote;
    @BindView(R.id.line_promote_limit)
    ImageView mline;

    @BindView(R.id.rl_settle_info)
    View mSettleinfo;
    @BindView(R.id.iv_settle_divide)
    ImageView mDividline;

    /**
     * Subsidy account row, shown or hidden with its divider from the BTZH flag of the page data.
     */
    @BindView(R.id.rl_subsidy_account)
    View mRlSubsidy;
    @BindView(R.id.iv_subsidy_account_line)
    View mIvSubsidyLine;

    /**
     * Created the first time showNeedBindDevice needs it and reused afterwards.
     */
    private RigntsHintDialog mBindDialog;
    /**
     * Built in mFindObserver for the first listed device that has a MAC, then handed to
     * AppContext.setDeviceInfo.
     */
    DeviceInfo2 devizeInfo;

    @Override
    protected void onStart() {
        super.onStart();
        // Because registration happens here and unregistration in onStop, messages 900 and 1900
        // reach onMessage only while the activity is started; a response arriving later still
        // updates AppContext but not the labels.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int layoutResId() {
        return R.layout.mine_layout ;
    }

    @Override
    public void initViews() {
        setTitle(getResources().getString(R.string.ui_mine_title));
        Tools.figureCount(this, "load_mine");
        mTvExitLogin.setVisibility(View.VISIBLE);
        mLeftBtn.setVisibility(View.GONE);
        mTvExitLogin.setText(getResources().getString(R.string.ui_mine_exit));

        mTvExitLogin.setTextColor(getResources().getColor(R.color.main_red));
        // The header image is requested only when the customer number isn't the "noCustomerNo"
        // value.
        if(!"noCustomerNo".equals(AppContext.getCustomerNo())){
            setHeaderImg();
        }
        // The freeze row stays as laid out unless mFreezeObserver sees status "true".
        CustomerAppModel.getInstance().freezeIfOrNo(mFreezeObserver);

        // Example: MCC "5411" is non-empty and doesn't start with "999", so two data points are
        // logged and the settle-info and promote-limit rows with their dividers are hidden; "9990"
        // or an empty value leaves them visible.
        String s = AppContext.getMCC().trim();
        if(!TextUtils.isEmpty(s) && !s.startsWith("999")){
            // The MCC is wrapped in > and < markers; the second data point also appends the
            // customer number and app version.
            Tools.dataCount(getBaseContext(), "MDTE_NONE", "mcc", ">"+s+"<");
            Tools.dataCount(getBaseContext(), "MDTE_NONE", "mcc_no", ">"+s+"<"
                    +AppContext.getCustomerNo()+"<"+ Tools.getAppVersion(this));
            setVisibility(View.GONE);
        }
    }

    /**
     * Reveals the freeze row and its divider only when returnCode is "0000", the object is
     * non-null and its "status" entry is exactly "true"; any other answer changes nothing.
     */
    private SimpleObserver<JSONEntity<Map<String,String>>> mFreezeObserver = new SimpleObserver<JSONEntity<Map<String,String>>>() {
        @Override
        public void onParse(JSONEntity<Map<String,String>> entity) {
            if("0000".equals(entity.getReturnCode())){
                Map<String, String> object = entity.getObject();
                if(object != null){
                    if("true".equals(object.get("status"))){
                        findViewById(R.id.iv_freeze_divide).setVisibility(View.VISIBLE);
                        findViewById(R.id.rl_freeze).setVisibility(View.VISIBLE);

                    }
                }
            }
        }
    };

    /**
     * Handles the page data requested on each resume: on "0000" it keeps the bean for later
     * clicks, copies issuer, formal flag, settle-card label and cert number into AppContext, sets
     * the subsidy row and posts message 900; other codes show returnMsg, and a null bean or empty
     * code is dropped after hiding progress.
     */
    private SimpleObserver<MinePageDataBean> mGetDataCall = new SimpleObserver<MinePageDataBean>() {
        @Override
        public void onParse(MinePageDataBean bean) {
            hideProgress();
            if (bean == null || TextUtils.isEmpty(bean.returnCode)) {
                return;
            }
            if (TextUtils.equals(bean.returnCode, "0000")) {
                // mInfoBean is assigned before message 900 is posted, because onMessage reads the
                // name from it.
                mInfoBean = bean;
                AppContext.setSettleCareFlag(UIMineActivity.this, bean.getIssuer());
                AppContext.setIsFormal(UIMineActivity.this, bean.getIsFormal());
                if (!TextUtils.isEmpty(bean.getCardNo())) {
                    // The label is the bank name plus the card's last four digits, e.g. a card
                    // ending 12345678 at bank "X" gives "X(5678)".
                    AppContext.setSettleCareName(UIMineActivity.this, bean.getBankName() + "(" +
                            bean.getCardNo().substring(
                                    bean.getCardNo().length() - 4, bean.getCardNo().length()) + ")");//拼接结算卡显示字符串
                }
                AppContext.setIdCard(UIMineActivity.this, bean.getCertNo());
                // Only an exact "N" hides the subsidy row; null or any other value shows it.
                if ("N".equals(bean.getBTZH())) {
                    mRlSubsidy.setVisibility(View.GONE);
                    mIvSubsidyLine.setVisibility(View.GONE);
                } else {
                    mRlSubsidy.setVisibility(View.VISIBLE);
                    mIvSubsidyLine.setVisibility(View.VISIBLE);
                }
                EventBus.getDefault().post(HandlerUtils.obtainMessage(900));
            } else {
                Tools.showNotify(bean.returnMsg);
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            String customerNo = AppContext.getCustomerNo();
            if(!"noCustomerNo".equals(customerNo)) {

                // A failed load is logged as a data point with customer number, current time and
                // error message, unless no customer is logged in.
                DataPointUtil.dataCount(getBaseContext(), "mdte_error", "ON_ERROR",
                        customerNo + ", ON_ERROR, " + new Date() + ", " + e.getMessage());
            }
        }
    };

    /**
     * Recursively sums file lengths below dir in megabytes: each file adds length/1024/1024, so a
     * 2,097,152-byte file adds 2.0. Given a plain file, it returns that file's own size.
     */
    private double getDirSize(File dir) {
        if (dir.isDirectory()) {
            double size = 0;
            for (File file : dir.listFiles()) {
                size += getDirSize(file);
            }
            return size;
        } else {
            double size = dir.length()/1024.0/1024.0;
            return size;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page data and, for a logged-in customer, device info are requested on every resume and
        // registered with addSubscription.
        addSubscription(CustomerAppModel.getInstance().loadData(mGetDataCall));
        if(!"noCustomerNo".equals(AppContext.getCustomerNo())) {
            addSubscription(CatRepo.getInstance().findDeviceInfo(mFindObserver));
        }
        calculate();
    }

    /**
     * Scans the folder on AppContext.mPool and posts only the text update back through
     * runOnUiThread; if the folder doesn't exist the label keeps its previous text.
     */
    private void calculate(){
        AppContext.mPool.execute(()->{
            File file = new File(AppConfig.SDCARD_FOLDER);
            if (file.exists()) {
                double finalSize = getDirSize(file);
                runOnUiThread(()-> {
                    mTvCacheSize.setText(getString(R.string.ui_mine_mb, finalSize));
                });
            }
        });
    }

    /**
     * Deletes cached files on the pool, then sets the label to 0.00 MB and hides the progress
     * shown by the clean-cache click; the label is reset even when the folder doesn't exist.
     */
    public void clean(){
        AppContext.mPool.execute(()->{
            File file = new File(AppConfig.SDCARD_FOLDER);
            if (file.exists()) {
                //删除目录中所有文件
                cleanDir(file);
            }

            runOnUiThread(()->{
                mTvCacheSize.setText(getString(R.string.ui_mine_mb, 0.00f));
            });

            hideProgress();
        });
    }

    /**
     * Deletes files at every depth but leaves the subdirectories themselves in place.
     */
    private void cleanDir(File file){
        for(File f: file.listFiles()){
            if(f.isFile()){
                f.delete();
            }else{
                cleanDir(f);
            }
        }
    }

    /**
     * Applies one visibility to the settle-info and promote-limit rows and their dividers at once.
     */
    private void setVisibility(int visibility) {
        mSettleinfo.setVisibility(visibility);
        mDividline.setVisibility(visibility);
        mPromote.setVisibility(visibility);
        mline.setVisibility(visibility);
    }

    @Override
    @OnClick({R.id.rl_user_info, R.id.rl_modify_login_phone, R.id.rl_modify_password,
            R.id.rl_settle_info, R.id.rl_subsidy_account, R.id.rl_my_ishua, R.id.rl_promote_limit,
            R.id.rl_settle_card, R.id.rl_discount_coupon, R.id.rl_trade_manage,
            R.id.rl_about_ishua, R.id.rl_robot_clean, R.id.rl_robot_service,
            R.id.tv_header_right_btn, R.id.rl_freeze})
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_user_info:
                Tools.dataCount(UIMineActivity.this, "module_tab", "module_mine", "个人信息");
                // Opening user info needs the page bean; until page data has loaded, a notice is
                // shown instead.
                if (!Tools.checkIsBindCustomer(this)) return;
                if (mInfoBean != null) {
                    intent = new Intent(UIMineActivity.this, UIUserInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mInfoBean", mInfoBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Tools.showNotify("未请求到用户信息");
                }
                break;
            case R.id.rl_modify_login_phone:
                Tools.dataCount(UIMineActivity.this, "module_tab", "module_mine", "修改登录手机号");
                if (!Tools.checkIsBindCustomer(this)) return;
                // When the customer type is "TRANS_CUS" and
                // AppContext.isCanNotTransWithoutSettleCard is set, the add-settle-card dialog
                // replaces the phone-change screen.
                if("TRANS_CUS".equals(AppContext.getCustomerType()) &&
                        AppContext.isCanNotTransWithoutSettleCard){
                    showAddSettleCard();
                    return;
                }

                intent = new Intent(getBaseContext(), UIFindUserName.class);
                intent.putExtra("isLogin", true);
                startActivity(intent);
                break;
            case R.id.rl_modify_password:
                Tools.dataCount(UIMineActivity.this, "module_tab", "module_mine", "修改密码");
                intent = new Intent(UIMineActivity.this, UIChgPwd.class);
                startActivity(intent);
                break;


            case R.id.rl_freeze:
                // The web page receives the customer number and login key as query parameters.
                intent = new Intent(this, UICommonWebView.class);
                intent.putExtra("url", "https://portal.merchant.example/customerAppService/frozenForYS/frozen.html?customerNo="
                        + AppContext.getCustomerNo()+"&loginKey="+AppContext.getLoginKey());
                startActivity(intent);
                break;


            case R.id.rl_settle_card:                                                                   //结算卡
                Tools.dataCount(UIMineActivity.this, "module_tab", "module_mine", "我的结算卡");
                if (!Tools.checkIsBindCustomer(this))
                    return;
                // Does nothing until page data has loaded.
                if (mInfoBean == null) {
                    return;
                }
                // "TRANS_CUS" customers go straight to adding a card; others first fetch the card
                // list, and mLoadSettleCardCall picks the screen and hides the progress shown
                // here.
                if("TRANS_CUS".equals(AppContext.getCustomerType())){
                    startActivity(new Intent(this, UIAddSettlementCard.class));
                    Tools.dataCount(this, "event_settlement_card", "settlement_enter", "我的结算卡入口");
                    return;
                }
                showProgress();
                addSubscription(CustomerAppModel.getInstance().loadSettleCard(mLoadSettleCardCall));
                break;
            case R.id.rl_settle_info:                                                                   //结算信息
                Tools.dataCount(UIMineActivity.this, "module_tab", "module_mine", "结算信息");
                if (!Tools.checkIsBindCustomer(this))
                    return;
                intent = new Intent(UIMineActivity.this, UISettlementInfo.class);
                startActivity(intent);
                break;
            case R.id.rl_subsidy_account:                                                               //补贴账户
                Tools.dataCount(UIMineActivity.this, "module_tab", "module_mine", "补贴账户");
                if (!Tools.checkIsBindCustomer(this)) return;
                intent = new Intent(UIMineActivity.this, UISubsidyAccount.class);
                startActivity(intent);
                break;
            case R.id.rl_my_ishua:          //我的友刷，未绑定时跳转设备列表
                Tools.dataCount(UIMineActivity.this, "module_tab", "module_mine", "我的友刷");
                A.e("绑定标记---" + isHasDevice);
                if (!Tools.checkIsBindCustomer(this)) return;
                // initDevice has already sent users with no bound device, or with user device type
                // "N", to UIDeviceList; after that, isHasDevice from mFindObserver decides: 0
                // marks the device unbound and opens UIDeviceList, while 1 or -1 pass mDeviceList
                // to UIBindList.
                if (initDevice()) {
                    intent = new Intent();
                    if (isHasDevice == 0) {
                        AppContext.setDeviceIsBind(this, false);
                        intent.setClass(this, UIDeviceList.class);
                    } else {
                        intent.putExtra("mList", mDeviceList);
                        intent.setClass(this, UIBindList.class);
                    }
                    startActivity(intent);
                }
                break;
            case R.id.rl_promote_limit:                                                                 //秒到提额
                Tools.dataCount(UIMineActivity.this, "module_tab", "module_mine", "秒到提额");
                if (!Tools.checkIsBindCustomer(this)) return;
                // Checks run in order: settle-card block, then device binding (skipped for
                // agents), then loaded page data; the first one that fails ends the click.
                if("TRANS_CUS".equals(AppContext.getCustomerType())){
                    if(AppContext.isCanNotTransWithoutSettleCard){
                        showAddSettleCard();
                        return;
                    }
                }
                if (!AppContext.isDeviceIsBind() && !AppContext.isAgent) {
                    showNeedBindDevice();
                    return;
                }
                if (mInfoBean == null) {
                    return;
                }
                startActivity(new Intent(UIMineActivity.this, UIPromoteLimit.class));
                break;
            case R.id.rl_discount_coupon://我的优惠券

                Tools.dataCount(UIMineActivity.this, "module_tab", "module_mine", "我的优惠券");
                if (Tools.checkIsBindCustomer(this)) {
                    Intent intent1 = new Intent(getBaseContext(), UIDiscountCoupon.class);
                    startActivity(intent1);
                }
                break;
            case R.id.rl_trade_manage:
                Tools.dataCount(this, "module_tab", "module_mine", "交易管理");
                if (!Tools.checkIsBindCustomer(this)) return;
                Intent i = new Intent(UIMineActivity.this, UITradeManageActivity.class);
                startActivity(i);

                break;
            case R.id.rl_about_ishua:
                Tools.dataCount(this, "module_tab", "module_mine", "关于友刷");
                intent = new Intent(this, UIAboutLFT.class);
                startActivity(intent);
                break;
            case R.id.rl_robot_clean://清理缓存功能
                Tools.dataCount(this, "module_tab", "module_mine", "清除缓存");
                // The progress shown here is hidden by clean after deletion.
                showProgress();
                clean();
                break;
            case R.id.rl_robot_service://常见问题
                Tools.dataCount(this, "module_tab", "module_mine", "常见问题");
                Intent j = new Intent(this, UIIntroduction.class);
                startActivity(j);

                break;
            case R.id.tv_header_right_btn:
                Tools.dataCount(UIMineActivity.this, "module_tab", "module_mine", "退出登录");
                // Logout needs a network; offline, only the no_net notice is shown.
                if (!Tools.isNetAvail(UIMineActivity.this)) {
                    Tools.showNotify(UIMineActivity.this, getResources().getString(R.string.no_net));
                } else {
                    unBindMsgCenterJpush("YOUSHUA");
                }
                break;
            default:
                break;
        }
    }

    private void unBindMsgCenterJpush(String appSid) {
        A.e("极光id" + AppContext.getJpushRegistionId());
        if (!Tools.isNetAvail(UIMineActivity.this)) {
            Tools.showNotify(UIMineActivity.this, getResources().getString(R.string.no_net));
        } else {
            prepareExit();
        }
    }

    /**
     * Sends the message-unbind and logout requests and starts the device close on the pool, then
     * exits at once without waiting for any of them; their observers take no action on the
     * results.
     */
    private void prepareExit() {
        showProgress();
        unBindMsgCenterJpush();
        logout();
        AppContext.mPool.execute(new Runnable() {
            @Override
            public void run() {
                exitWithCloseMachine();
            }
        });
        hideProgress();
        exit();
    }


    private SimpleObserver<MsgCenterBaseResponseBean> unBindJpushObserver = new SimpleObserver<MsgCenterBaseResponseBean>() {
        @Override
        public void onParse(MsgCenterBaseResponseBean bean) {

        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };

    private void unBindMsgCenterJpush() {
        // Skipped when no customer is logged in.
        if(!"noCustomerNo".equals(AppContext.getCustomerNo())) {
            addSubscription(MessageModel.getInstance().unBindMsgCenterJpush("YOUSHUA", unBindJpushObserver));
        }
    }

    /**
     * The logout request carries the operator code and app login key; exitObserver does nothing on
     * success or error.
     */
    private void logout() {
        Map<String, String> map = new HashMap<String, String>();
        // 拼接参数
        map.put("operatorCode", AppContext.getOperatorCode());
        map.put("appLoginKey", AppContext.getLtLoginKey());
        addSubscription(new MobilelrModel().logout(map, exitObserver));
    }

    private SimpleObserver<JSONEntity> exitObserver = new SimpleObserver<JSONEntity>() {

        @Override
        public void onParse(JSONEntity e) {
        }

        @Override
        public void onError(Throwable e) {
        }
    };

    /*关闭硬件*/
    protected void exitWithCloseMachine() {
        // The close call depends on the current device type: TY and TY711 only when lfMposApi
        // reports connected, IC, M7 and WP30 only when Tools.checkBtLink passes, and K205 whenever
        // dorvovanApi exists. Any other case, including a listed type whose condition fails,
        // resets the current type to NULL. The callbacks are empty and any exception is discarded.
        try {
            DeviceType currDevizeType = AppContext.getCurrDevizeType();
            if ((currDevizeType == DeviceType.TY || currDevizeType == DeviceType.TY711) && AppContext.lfMposApi != null && AppContext.lfMposApi.TYMposIsConnected()) {
                AppContext.lfMposApi.TYMposCloseDevice(new com.cylalix.lfmposlib.listener.CloseDeviceListener() {
                    @Override
                    public void onError(int i, String message) {
                    }

                    @Override
                    public void closeSucc() {
                    }
                });
            } else if ((currDevizeType == DeviceType.IC || currDevizeType == DeviceType.M7) && AppContext.AcApi != null && Tools.checkBtLink(currDevizeType)) {
                AppContext.AcApi.closeDevice(new com.dornenex.pos.callback.CloseCallback() {
                    @Override
                    public void closeSucc() {
                    }
                });
            } else if (currDevizeType == DeviceType.K205 && AppContext.dorvovanApi != null) {
                DeviceInfo info = new DeviceInfo();
                AppContext.dorvovanApi.closeDevice(info, new com.dorvovan.lflib.callback.CloseDeviceListener() {
                    @Override
                    public void closeSucc() {
                    }
                });
            }else if (currDevizeType == DeviceType.WP30 && AppContext.mStartCtroller != null && Tools.checkBtLink(currDevizeType)) {
                AppContext.mStartCtroller.MposWP30closeDevice(new com.zallalin.listener.CloseDeviceListener() {
                    @Override
                    public void closeSucc() {

                    }
                });
            } else {
                AppContext.setCurrDevizeType(this, DeviceType.NULL);
            }
        } catch (Exception e) {

        }
    }

    /*退出程序*/
    private void exit() {
        // Clears session state through AppContext.logout and AppManager, then starts UILogin with
        // the CLEAR_TOP and CLEAR_TASK flags.
        AppContext.logout(this);
        AppManager.getInstance().exit();
        Intent intent = new Intent(this, UILogin.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * On "0000", an empty card list opens UIAddSettlementCard and logs a data point; otherwise
     * UISettleCard receives mInfoBean as "infoBean". A null bean or empty code shows the network
     * message, and other codes show returnMsg.
     */
    private SimpleObserver<MySettleCardBackBean> mLoadSettleCardCall = new SimpleObserver<MySettleCardBackBean>() {
        @Override
        public void onParse(MySettleCardBackBean bean) {
            hideProgress();
            if (bean == null || TextUtils.isEmpty(bean.returnCode)) {
                Tools.showNotify(UIMineActivity.this, getString(R.string.network_not_connected));
                return;
            }
            if (TextUtils.equals(bean.returnCode, "0000")) {
                if (bean.getCardList().isEmpty()) {
                    startActivity(new Intent(UIMineActivity.this, UIAddSettlementCard.class));
                    Tools.dataCount(UIMineActivity.this, "event_settlement_card", "settlement_enter", "我的结算卡入口");
                } else {
                    Intent intent = new Intent(UIMineActivity.this, UISettleCard.class);
                    intent.putExtra("infoBean", mInfoBean);
                    startActivity(intent);
                }
            } else {
                Tools.showNotify(UIMineActivity.this, bean.returnMsg);
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };

    private void showAddSettleCard() {
        new RigntsHintDialog(this, "14").show();
    }

    /**
     * Opens UIDeviceList and returns false when no device is bound or the stored user device type
     * is "N"; callers continue only on true.
     */
    private boolean initDevice() {
        if (!AppContext.isDeviceIsBind() || "N".equals(AppContext.getUserDevizeType())) {
            startActivity(new Intent(this, UIDeviceList.class));
            return false;
        }
        return true;
    }

    /**
     * Runs on the main thread: 900 follows a successful page-data load and 1900 follows each
     * device lookup. IsFormal values other than "N" or "Y" leave the name area unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 900:
                if ("N".equals(AppContext.getIsFormal())) {//未提交实名审核
                    mNickName.setText(getString(R.string.complete_userinfo));
                    mNickName.setTextColor(color(R.color._999999));
                    mNickName.setTextSize(14);
                    mNickArrow.setVisibility(View.VISIBLE);
                } else if ("Y".equals(AppContext.getIsFormal())) {
                    mLlUserNumber.setVisibility(View.VISIBLE);
                    // The header image is reloaded once per hasNewHeaderImg flag, which is cleared
                    // right after.
                    if(AppContext.hasNewHeaderImg){
                        setHeaderImg();
                        AppContext.hasNewHeaderImg = false;
                    }
                    mTvUserNumber.setText("商户编号：" + AppContext.getCustomerNo());
                    mNickName.setText(mInfoBean.getName());
                    mNickName.setTextColor(color(R.color._333333));
                    mNickName.setTextSize(14);
                    mNickArrow.setVisibility(View.GONE);
                }
                break;
            case 1900:
                if (!AppContext.isDeviceIsBind()) {
                    mUbind.setVisibility(View.VISIBLE);
                } else {
                    mUbind.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }

    }

    /**
     * The image request is built from AppContext.getLefuMes() plus loginKey, customerNo and
     * phoneNo query parameters.
     */
    private void setHeaderImg() {
        Tools.setUserHeadPic(this, AppContext.getLefuMes() + "user/downloadHeadImg?loginKey=" + AppContext.getLoginKey()
                + "&customerNo=" + AppContext.getCustomerNo() +
                "&phoneNo=" + AppContext.getUserName(), mHeaderImg);
    }

    /**
     * Device state from mFindObserver: 0 means none listed, 1 means a device with a MAC was found,
     * and -1 means the list had devices but none checked had a MAC. It stays 0 until a lookup
     * returns.
     */
    private int isHasDevice = 0;
    /**
     * Each visited device overwrites the SN and the current and user device types, so stored
     * values come from the first device with a MAC, or from the last device if none has one.
     * Example: with [no MAC, MAC], the first sets -1 and the second sets 1 and breaks. The
     * activity flag becomes true if any visited device has IsActivitySn "Y".
     */
    private SimpleObserver<JSONEntity<DeviceInfoListBean>> mFindObserver = new SimpleObserver<JSONEntity<DeviceInfoListBean>>() {
        @Override
        public void onParse(JSONEntity<DeviceInfoListBean> entity) {

            if ("0000".equals(entity.getCode())) {
                DeviceInfoListBean data = entity.getData();
                // A missing or empty list resets the bind, amount, init and activity flags and
                // sets the device type to NULL.
                if (data.getPosList() == null || data.getPosList().isEmpty()) {
                    AppContext.setDeviceIsBind(UIMineActivity.this, false);
                    isHasDevice = 0;
                    AppContext.setDeviceAmount(UIMineActivity.this, 0);
                    AppContext.setInitSuccess(UIMineActivity.this, false);
                    AppContext.setActivityDevice(UIMineActivity.this, false);
                    AppContext.setCurrDevizeType(UIMineActivity.this, DeviceType.NULL);

                } else {
                    AppContext.setDeviceIsBind(UIMineActivity.this, true);
                    mDeviceList = data.getPosList();
                    for (FindDeviceInfoBean bean : mDeviceList) {
                        if ("Y".equals(bean.getIsActivitySn())) {
                            AppContext.setActivityDevice(UIMineActivity.this, true);
                        }
                        AppContext.setSn(UIMineActivity.this, bean.getPosSn());
                        AppContext.setCurrDevizeType(UIMineActivity.this, DeviceType.getDevizeTypeFromName(bean.getType()));
                        AppContext.setUserDevizeType(UIMineActivity.this, bean.getType());
                        if (!TextUtils.isEmpty(bean.getPosMac())) {
                            AppContext.setMachineUniqueID(UIMineActivity.this, bean.getPosMac());
                            AppContext.setDevName(UIMineActivity.this, bean.getPosName());

                            devizeInfo = new DeviceInfo2(AppContext.getCurrDevizeType(), ConnectType.BLUETOOTH);
                            devizeInfo.setName(AppContext.getDevName());
                            devizeInfo.setId(AppContext.getPosMac());
                            AppContext.setDeviceInfo(false, devizeInfo, UIMineActivity.this);
                            isHasDevice = 1;
                            break;
                        } else {
                            isHasDevice = -1;
                        }
                    }
                }
            }
            // Posted even for non-"0000" codes, so the unbind label refreshes from whatever
            // AppContext currently holds.
            EventBus.getDefault().post(HandlerUtils.obtainMessage(1900));
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };

    /**
     * The dialog callback reruns initDevice, then reads AppContext.isHasDevice, not this
     * activity's field: 1 does nothing, -1 opens UIDeviceList with isShow true, and 0 marks the
     * device unbound and passes isShow false. Any other value opens UIDeviceList without the
     * extra.
     */
    private void showNeedBindDevice() {
        if (mBindDialog == null) {
            mBindDialog = new RigntsHintDialog(this, "NINE", getString(R.string.remind_content),
                    getString(R.string.remind_bind), "N", () -> {
                if (initDevice()) {
                    if(AppContext.isHasDevice == 1){
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClass(UIMineActivity.this, UIDeviceList.class);
                    if (AppContext.isHasDevice == -1) {
                        intent.putExtra("isShow", true);
                    } else if (AppContext.isHasDevice == 0) {
                        AppContext.setDeviceIsBind(UIMineActivity.this, false);
                        intent.putExtra("isShow", false);
                    }
                    startActivity(intent);
                }
            });
        }
        mBindDialog.show();
    }

    /**
     * List from the last lookup that returned devices, passed to UIBindList.
     */
    private ArrayList<FindDeviceInfoBean> mDeviceList;
    /**
     * Page data from the last "0000" response; it is null until then, which blocks the user-info,
     * settle-card and promote-limit rows.
     */
    private MinePageDataBean mInfoBean;

}
