/*
 * Searches for a card-reader terminal of the model stored in AppPreferences.pendingOrderId, lists
 * what it finds and, when a row is tapped, either binds that device to the customer or, if a
 * device is already bound, reopens and initializes it. prepareSearch closes any earlier SDK device
 * and initializes the SDK for the model. startSearch runs once location permission is granted and
 * again on every pull-to-refresh; it creates the controller kept in mBaseTools, which reports back
 * through EventBus. Found devices arrive as DeviceInfo2 events. Progress and failures arrive as
 * Message events whose what code sets the status text, the stored flags and the next step.
 * Presenter callbacks store bind results, start a countdown that retries initialization, and after
 * a successful upload open the bind list or simply close. choseDevice, holder and mVListHolder are
 * set by a row tap, and the Message handlers read them.
 */
package com.ng8.mobile.ui.binddevice;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.AppLog;
import com.zenvito.base.AppPrefs;
import com.zenvito.environment.EnvironmentHelper;
import com.dornenex.pos.callback.CloseCallback;
import com.dorvovan.lflib.callback.CloseDeviceListener;
import com.dorvovan.lflib.entity.DeviceInfo;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.activity.adapter.AdptDeviceChoose;
import com.ng8.mobile.activity.machines.UIBindList;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.base.device.BaseDeviceController;
import com.ng8.mobile.ui.K205.K205ConnectPresenter;
import com.ng8.mobile.ui.UICommonWebView;
import com.ng8.mobile.ui.ic.IcDevicePresenter;
import com.ng8.mobile.ui.ty.TyDeviceController;
import com.ng8.mobile.ui.wp30.WP30DeviceController;
import com.ng8.mobile.utils.PermissionUtils;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.PermissionHelper;
import com.ng8.mobile.utils.device.ConnectType;
import com.ng8.mobile.utils.device.DeviceInfo2;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.okhttp.responseBean.BaseResponseBean;
import com.ng8.okhttp.responseBean.FindDeviceInfoBean;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Activity that receives presenter results through BindDeviceView and drives pull-to-refresh
 * through PtrHandler; the views below are injected by ButterKnife from activity_device_choose.
 */
public class UIDeviceChoose extends BaseActivity<BindDevicePresenter> implements BindDeviceView, PtrHandler {
    @BindView(R.id.ptr_list_view)
    PtrClassicFrameLayout mPtrFrame;
    @BindView(R.id.tv_notice_info)
    TextView mTvNoticeInfo;
    @BindView(R.id.tv_device_no_get_notice)
    TextView mTvNotice;
    @BindView(R.id.rv_list_view)
    RecyclerView mRcListView;

    /**
     * Read from the launch intent, defaulting to false when the extra is absent.
     */
    private boolean isNeedBackMain;
    /**
     * When true, uploadSuccess only finishes this screen instead of also opening UIBindList.
     */
    private boolean ismember;
    private AdptDeviceChoose mAdapter;
    /**
     * mVListHolder is the row of the current selection and mVPrevListHolder the row before it; the
     * previous row is re-enabled on the next tap, so at most one row stays disabled.
     */
    private View mVListHolder, mVPrevListHolder;
    /**
     * View holder of the tapped row; the Message handlers and bind callbacks hide its loading
     * image, so they expect a row to have been tapped first.
     */
    private AdptDeviceChoose.ViewHolder holder;
    /**
     * Device from the tapped row; linkingDevice rewrites its mode and type, and its id and name
     * are stored and uploaded after binding.
     */
    private DeviceInfo2 choseDevice;
    DeviceInfo2 devizeInfo;
    /**
     * Tracks the "no device" checkbox; false means the notice text is faded out, which matches the
     * fade started in initViews.
     */
    private boolean isChecked = false;
    /**
     * mAaOut fades from transparent to opaque and so shows the notice; mAaIn fades from opaque to
     * transparent and so hides it.
     */
    private AlphaAnimation mAaOut = new AlphaAnimation(0f, 1f);
    private AlphaAnimation mAaIn = new AlphaAnimation(1f, 0f);
    /**
     * Search and connection controller for the current model; it stays null until startSearch
     * builds one, and destroy clears it again.
     */
    private BaseDeviceController mBaseTools;
    private BindDirectionDialog mDirectionDialog;
    private PreBindDialog mDialog;
    /**
     * Set by the isVip callback and passed to UIBindList as the "IsVip" extra.
     */
    private boolean mIsVip;


    public UIDeviceChoose() {
        // Both fades last 500 ms, and fillAfter keeps the final alpha after the animation ends, so
        // a hidden notice does not pop back into view.
        mAaOut.setDuration(500);
        mAaOut.setFillAfter(true);
        mAaIn.setDuration(500);
        mAaIn.setFillAfter(true);
    }

    /**
     * 51-second countdown with one tick per second; bindDeviceSuccess starts it, and case 100 of
     * onMessage cancels it once initialization succeeds.
     */
    private CountDownTimer mTimer = new CountDownTimer(51000, 1000) {
        @Override
        public void onTick(long l) {
            // Integer division gives the whole seconds left, e.g. 40999 ms gives 40.
            long s = l / 1000;
            AppLog.logInfo("秒数---" + s);
            mTvNoticeInfo.setText(getString(R.string.machines_bind_success1, s));
            // Retries initialization each time the seconds left end in 1, e.g. at 41, 31, 21, 11
            // and 1, which is about every ten seconds.
            if ((s % 10) == 1) {
                mBaseTools.initDevice();
            }
        }

        @Override
        public void onFinish() {
            // Runs only if the timer was not cancelled, meaning case 100 never arrived; if the
            // stored init flag is still false, the user is prompted to retry.
            if (!AppPreferences.isInitSuccess()) {
                mTvNoticeInfo.setText("终端初始化失败，请点击重试");
            } else {
                mTvNoticeInfo.setText(getString(R.string.machines_bind_success));
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means events posted while the
        // activity is stopped are not handled here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initViews() {
        setTitle(R.string.device_choice);
        CommonUtils.reportStatus((Context) this, "load_device_search");
        // The presenter is attached before anything that can call back into this view.
        mPresenter = new BindDevicePresenter();
        mPresenter.attachView(this);
        isNeedBackMain = getIntent().getBooleanExtra("isNeedBackMain", false);
        ismember = getIntent().getBooleanExtra("ismember", false);
        mDialog = new PreBindDialog();
        // The dialog gets this activity as its listener; onClick handles the tv_submit and
        // tv_protocol ids, which are not in the @OnClick list.
        mDialog.setListener(this);
        // prepareSearch runs before the permission request, so the SDK is set up before
        // startSearch can build a controller on grant.
        prepareSearch();
        mTvNoticeInfo.setTextColor(Color.BLACK);
        mTvNoticeInfo.setText(getString(R.string.machines_searching));
        requestPermission(getString(R.string.permission_content_bind_device));
        mPtrFrame.setPtrHandler(this);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mAdapter = new AdptDeviceChoose(this);
        mRcListView.setLayoutManager(new LinearLayoutManager(this));
        mRcListView.setAdapter(mAdapter);
        // Starts the fade-out at launch so the notice begins hidden, which matches isChecked being
        // false.
        mTvNotice.startAnimation(mAaIn);
    }

    private void requestPermission(String permission) {
        // Request code 9 asks for fine location, which Android requires for Bluetooth scanning; if
        // the user refuses, no search starts and mBaseTools stays null.
        PermissionUtils.requestPermissions(this, 9, permission, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                startSearch();
            }

            @Override
            public void onDenied() {
                PermissionHelper.getInstance().showConfirmDialog(UIDeviceChoose.this, permission);
            }
        });
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Lets a pull start only when the list is already scrolled to the top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Clears the list before searching again so devices from the last search do not remain;
        // startSearch then replaces mBaseTools with a new controller.
        mAdapter.clearDevices();
        mTvNoticeInfo.setTextColor(Color.BLACK);
        mTvNoticeInfo.setText(getString(R.string.machines_searching));
        startSearch();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the result to PermissionUtils so the callback given in requestPermission gets
        // onGranted or onDenied.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @OnClick({R.id.cb_no_device, R.id.tv_header_left_btn})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_no_device:
                CommonUtils.reportStatus((Context) this, "click_device_notfind");
                // Fades the notice out if it is showing and in if it is hidden, then flips
                // isChecked (XOR with true is the same as negating it).
                if (isChecked) {
                    mTvNotice.startAnimation(mAaIn);
                } else {
                    mTvNotice.startAnimation(mAaOut);
                }
                isChecked ^= true;
                break;
            case R.id.tv_header_left_btn:
                CommonUtils.reportStatus((Context) this, "load_device_back");
                finish();
                break;
            case R.id.tv_submit:
                // Binds using the stored serial and customer numbers, then closes the pre-bind
                // dialog.
                mPresenter.bindDevice(AppPreferences.getSerialNo(), AppPreferences.getCustomerNo());
                mDialog.dismiss();
                break;
            case R.id.tv_protocol:
                Intent intent = new Intent(getBaseContext(), UICommonWebView.class);
                // Agreement page URL is the environment's customer service base with a fixed path
                // added.
                intent.putExtra("url", EnvironmentHelper.getInstance().getNgCustomerAppService() + "frozenForTYB/agreement.html");
                startActivity(intent);
                break;
        }
    }

    public void onItemClick(int position) {
        CommonUtils.reportStatus((Context) this, "click_device_select");
        // Stops any running refresh indicator, so a pull cannot keep going while a device is being
        // opened.
        mPtrFrame.refreshComplete();
        choseDevice = mAdapter.getDevice(position);
        if (mVPrevListHolder != null) {
            mVPrevListHolder.setEnabled(true);
        }
        mVListHolder = mRcListView.getLayoutManager().findViewByPosition(position);
        // Disables the tapped row so it cannot be tapped again while busy; the failure cases in
        // onMessage and bindDeviceFailed enable it again.
        mVListHolder.setEnabled(false);
        holder = (AdptDeviceChoose.ViewHolder)
                mRcListView.getChildViewHolder(mVListHolder);
        // An unbound account opens the device in order to bind it; a bound one closes and reopens
        // the controller. Either way the open result comes back as Message 817 or 818.
        if (!AppPreferences.isDeviceIsBind()) {
            //去绑定
            AppLog.logVerbose("去绑定");
            linkingDevice();
        } else {
            //去初始化
            AppLog.logVerbose("去初始化前打开设备---" + choseDevice.devizeType);
            mBaseTools.closeDevice();
            mBaseTools.openDevice(choseDevice);
        }

        mVPrevListHolder = mVListHolder;
    }

    /**
     * 绑定设备
     */
    private void linkingDevice() {
        // Forces Bluetooth mode and maps the model code to a DeviceType, e.g. "TYhestia711"
        // becomes TY711 and "M7" becomes IC. A code that matches no case leaves the type from the
        // adapter as it was.
        choseDevice.setDevizeMode(ConnectType.BLUETOOTH);
        switch (AppPreferences.pendingOrderId) {
            case "TY633":
                choseDevice.setDevizeType(DeviceType.TY);
                break;
            case "TY711":
            case "TYhestia711":
                choseDevice.setDevizeType(DeviceType.TY711);
                break;
            case "I21B":
            case "M7":
                choseDevice.setDevizeType(DeviceType.IC);
                break;
            case "K205":
                choseDevice.setDevizeType(DeviceType.K205);
                break;
            case "MP46":
                choseDevice.setDevizeType(DeviceType.MP46);
                break;
            case "WP30":
                choseDevice.setDevizeType(DeviceType.WP30);
                break;
        }
        AppLog.logVerbose("打开" + AppPreferences.pendingOrderId);
        mBaseTools.openDevice(choseDevice);
    }

    private void prepareSearch() {
        AppLog.logVerbose("搜索设备前准备工作");
        // Closes the SDK device of the previously stored type, if its shared instance exists; the
        // close callbacks are empty, so the outcome is ignored.
        if ((AppPreferences.getCurrentDeviceType() == DeviceType.TY
                || AppPreferences.getCurrentDeviceType() == DeviceType.TY711
                || AppPreferences.getCurrentDeviceType() == DeviceType.MP46)
                && AppPreferences.lfMposApi != null) {
            AppPreferences.lfMposApi.TYMposCloseDevice(new com.cylalix.lfmposlib.listener.CloseDeviceListener() {

                @Override
                public void onError(int arg0, String arg1) {

                }

                @Override
                public void closeSucc() {

                }

            });
        } else if ((AppPreferences.getCurrentDeviceType() == DeviceType.IC
                || AppPreferences.getCurrentDeviceType() == DeviceType.M7)
                && AppPreferences.lefuDevice != null) {
            AppPreferences.lefuDevice.closeDevice(new CloseCallback() {
                @Override
                public void closeSucc() {
                }
            });
        } else if (AppPreferences.getCurrentDeviceType() == DeviceType.K205 && AppPreferences.readCardSwiper != null) {
            DeviceInfo deviceInfo = new DeviceInfo();
            AppPreferences.readCardSwiper.closeDevice(deviceInfo, new CloseDeviceListener() {
                @Override
                public void closeSucc() {
                }
            });
        } else if (AppPreferences.getCurrentDeviceType() == DeviceType.WP30 && AppPreferences.swiperController != null) {
            AppPreferences.swiperController.MposWP30closeDevice(new com.zallalin.listener.CloseDeviceListener() {
                @Override
                public void closeSucc() {
                }
            });
        }
        AppLog.logInfo("chooseDev" + AppPreferences.pendingOrderId);
        // Initializes the SDK that matches the chosen model. The text "NULL" means no model was
        // chosen, so nothing is initialized and no dialog appears; any other unknown code shows
        // the no-support dialog.
        if ("TY633".equals(AppPreferences.pendingOrderId)) {
            AppPreferences.initDeviceSdk(UIDeviceChoose.this, DeviceType.TY);
        } else if ("TY711".equals(AppPreferences.pendingOrderId) || "TYhestia711".equals(AppPreferences.pendingOrderId)) {
            AppPreferences.initDeviceSdk(UIDeviceChoose.this, DeviceType.TY711);
        } else if ("MP46".equals(AppPreferences.pendingOrderId)) {
            // MP46 uses the TY711 SDK type here, while startSearch passes "MP46" as the search key
            // to the TY controller.
            AppPreferences.initDeviceSdk(UIDeviceChoose.this, DeviceType.TY711);
        } else if ("I21B".equals(AppPreferences.pendingOrderId)) {
            AppPreferences.initDeviceSdk(UIDeviceChoose.this, DeviceType.IC);
        } else if ("M7".equals(AppPreferences.pendingOrderId)) {
            AppPreferences.initDeviceSdk(UIDeviceChoose.this, DeviceType.M7);
        } else if ("K205".equals(AppPreferences.pendingOrderId)) {
            AppPreferences.initDeviceSdk(UIDeviceChoose.this, DeviceType.K205);
        } else if ("WP30".equals(AppPreferences.pendingOrderId)) {
            AppPreferences.initDeviceSdk(UIDeviceChoose.this, DeviceType.WP30);
        } else if (!"NULL".equals(AppPreferences.pendingOrderId)) {
            CommonUtils.showNoSupportDialog(this, AppPreferences.getDeviceName(), getString(R.string.machines_no_support_way),
                    getString(R.string.machines_no_support_go_down));
        }
    }

    private void startSearch() {
        AppLog.logVerbose("开始搜索设备");
        // Builds the controller and search key for each model: I21B and M7 share the IC controller
        // with the key "AC". For an unmatched code, mBaseTools is left as it was.
        if ("TY633".equals(AppPreferences.pendingOrderId)) {
            mBaseTools = new TyDeviceController(UIDeviceChoose.this);
            mBaseTools.startSearch("TY");
        } else if ("TY711".equals(AppPreferences.pendingOrderId) || "TYhestia711".equals(AppPreferences.pendingOrderId)) {
            mBaseTools = new TyDeviceController(UIDeviceChoose.this);
            mBaseTools.startSearch("TY711");
        } else if ("MP46".equals(AppPreferences.pendingOrderId)) {
            mBaseTools = new TyDeviceController(UIDeviceChoose.this);
            mBaseTools.startSearch("MP46");
        } else if ("I21B".equals(AppPreferences.pendingOrderId) || "M7".equals(AppPreferences.pendingOrderId)) {
            mBaseTools = new IcDevicePresenter(UIDeviceChoose.this);
            mBaseTools.startSearch("AC");
        } else if ("K205".equals(AppPreferences.pendingOrderId)) {
            mBaseTools = new K205ConnectPresenter(UIDeviceChoose.this);
            mBaseTools.startSearch("K205");
        } else if ("WP30".equals(AppPreferences.pendingOrderId)) {
            mBaseTools = new WP30DeviceController(UIDeviceChoose.this);
            mBaseTools.startSearch("WP30");
        } else if (!"NULL".equals(AppPreferences.pendingOrderId)) {
            CommonUtils.showNoSupportDialog(this, AppPreferences.getDeviceName(), getString(R.string.machines_no_support_way),
                    getString(R.string.machines_no_support_go_down));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceInfo2 deviceInfo2) {
        // Each device that the controller reports during a search is added to the list as it
        // arrives.
        mAdapter.addDevice(deviceInfo2);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        // Negative codes and 818 are failures: they re-enable the tapped row, show red text and
        // stop the row's loading image. 300 and 817 report progress, 100 reports a finished
        // initialization and 200 a finished search.
        switch (msg.what) {//界面提示
            case -4:
                mVListHolder.setEnabled(true);
                String strFindDevicePromat = (String) msg.obj;
                mTvNoticeInfo.setTextColor(Color.RED);
                mTvNoticeInfo.setText(strFindDevicePromat);
                holder.ivLoading.setVisibility(View.GONE);
                holder.ivLoading.clearAnimation();
                break;
            case -300:
                // Only re-enables the row and leaves the status text unchanged.
                mVListHolder.setEnabled(true);
                break;
            case 300:
                mTvNoticeInfo.setTextColor(Color.BLACK);
                mTvNoticeInfo.setText("正在绑定设备");
                holder.ivLoading.setVisibility(View.GONE);
                holder.ivLoading.clearAnimation();
                break;
            case -2:
                mVListHolder.setEnabled(true);
                AppPreferences.setInitSuccess(this, false);
                // msgBc is declared in this case, and because all cases share one switch scope,
                // case -100 reuses it after assigning it first.
                String msgBc = "";
                msgBc = (String) msg.obj;
                AppLog.logVerbose("返回初签到失败原因" + msgBc);
                // A null reason, or one containing the bind_dev_delay10 text, is not shown; the
                // row is re-enabled but the loading image keeps running.
                if (msgBc != null && !msgBc.contains(getString(R.string.bind_dev_delay10))) {
                    mTvNoticeInfo.setTextColor(Color.RED);
                    mTvNoticeInfo.setText("设备初始化失败，原因：" + msg.obj);
                    holder.ivLoading.setVisibility(View.GONE);
                    holder.ivLoading.clearAnimation();
                }
                break;
            case -100:
                mVListHolder.setEnabled(true);
                AppPreferences.setInitSuccess(this, false);
                msgBc = (String) msg.obj;
                mTvNoticeInfo.setTextColor(Color.RED);
                mTvNoticeInfo.setText("设备初始化失败，原因：" + msgBc);
                holder.ivLoading.setVisibility(View.GONE);
                holder.ivLoading.clearAnimation();
                break;
            case -1:
                mVListHolder.setEnabled(true);
                AppPreferences.setAuthenticated(this, false);
                // Saves the chosen device's type and mode with a true first argument, even though
                // initialization failed.
                DeviceInfo2 devizeInfo2 = new DeviceInfo2(choseDevice.getDevizeType(),
                        choseDevice.getDevizeMode());
                AppPreferences.saveDeviceInfo(true, devizeInfo2, this);
                mTvNoticeInfo.setTextColor(Color.RED);
                mTvNoticeInfo.setText("设备初始化失败，原因：" + msg.obj);
                holder.ivLoading.setVisibility(View.GONE);
                holder.ivLoading.clearAnimation();
                break;
            case 1:
                AppPreferences.setAuthenticated(this, true);
                break;
            case 818:
                mVListHolder.setEnabled(true);
                String strPromatMsg = (String) msg.obj;
                mTvNoticeInfo.setTextColor(Color.RED);
                mTvNoticeInfo.setText("打开设备失败，原因：" + strPromatMsg);
                holder.ivLoading.setVisibility(View.GONE);
                holder.ivLoading.clearAnimation();
                break;
            case 817:
                mTvNoticeInfo.setTextColor(Color.BLACK);
                // The device opened successfully. A bound account goes on to initialize the
                // device; an unbound one checks the bind status on the server.
                if (AppPreferences.isDeviceIsBind()) {
                    mTvNoticeInfo.setText("正在初始化设备");
                    holder.ivLoading.setVisibility(View.GONE);
                    holder.ivLoading.clearAnimation();
                    mBaseTools.initDevice();
                } else {
                    mTvNoticeInfo.setText("正在绑定设备");
                    holder.ivLoading.setVisibility(View.GONE);
                    holder.ivLoading.clearAnimation();
                    AppLog.logInfo("获取sn成功，去绑定机具");
                    String sn = AppPreferences.getSerialNo();
                    // Stops if the serial number is empty or the customer number is the
                    // "noCustomerNo" value; break leaves the switch without querying the bind
                    // status.
                    if (TextUtils.isEmpty(sn) || "noCustomerNo".equals(AppPreferences.getCustomerNo())) {
                        hideProgress();
                        CommonUtils.showNotify(getApplicationContext(), "获取数据失败");
                        break;
                    }
                    mPresenter.queryBindStatus(sn);

                }

                break;
            case 100://设备初始化成功
                // Uploads the device info with true, whereas bindDeviceSuccess uploads with false.
                mPresenter.uploadDeviceInfo(choseDevice.getId(), choseDevice.getName(),true);
                mTvNoticeInfo.setTextColor(Color.BLACK);
                mTvNoticeInfo.setText("机具初始化成功");
                holder.ivLoading.setVisibility(View.GONE);
                holder.ivLoading.clearAnimation();
                if (mTimer != null) {
                    mTimer.cancel();
                    // Nulling the timer lets destroy and any later case 100 skip it.
                    mTimer = null;
                }
                break;
            case 200://搜索设备完成
                // Decides between the success text and the prompt to retry by pulling, based on
                // how many devices the adapter holds.
                if (mAdapter.devices.size() > 0) {
                    mTvNoticeInfo.setTextColor(Color.BLACK);
                    mTvNoticeInfo.setText("搜索设备完成");
                } else {
                    mTvNoticeInfo.setTextColor(Color.RED);
                    mTvNoticeInfo.setText("未发现设备，请下拉重试");
                }
                mPtrFrame.refreshComplete();
                break;
            default:
                break;
        }
    }

    /**
     * 销毁所有资源
     */
    @Override
    public void destroy() {
        // Stops the countdown and the current model's search, then drops the controller.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mBaseTools != null) {
            mBaseTools.stopSearch(AppPreferences.pendingOrderId);
        }
        mBaseTools = null;
    }

    @Override
    public void bindDeviceFailed(String msg) {
        // Re-enables the row, shows the error text and records the failure under the chosen model
        // code.
        mVListHolder.setEnabled(true);
        mTvNoticeInfo.setTextColor(Color.RED);
        mTvNoticeInfo.setText(getString(R.string.bind_device_error, msg));
        holder.ivLoading.setVisibility(View.GONE);
        holder.ivLoading.clearAnimation();
        CommonUtils.recordBindFailure(AppPreferences.pendingOrderId);
    }


    @Override
    public void isVip(boolean isVip) {
        // Both this and isActivityDevice write the activity-open preference, so whichever runs
        // last decides its value.
        this.mIsVip = isVip;
        AppPreferences.setActivityOpen(this, isVip);
    }

    @Override
    public void bindDeviceSuccess() {
        // Stores the bind state, model, device id and name, and initializes the SDK for the
        // current type. It then refreshes the device list, uploads the device info and starts the
        // countdown that keeps retrying initialization until case 100 arrives.
        AppPrefs.getInstance().setNeedShowSwipeRemind(true);
        AppPreferences.setDeviceIsBind(UIDeviceChoose.this, true);
        AppPreferences.setUserDeviceType(UIDeviceChoose.this, AppPreferences.pendingOrderId);
        AppPreferences.initDeviceSdk(UIDeviceChoose.this,
                AppPreferences.getCurrentDeviceType());
        AppPreferences.isTradeRunning = true;
        AppPreferences.setDeviceIsBind(UIDeviceChoose.this, true);
        AppPreferences.setUserDeviceType(UIDeviceChoose.this, AppPreferences.pendingOrderId);
        AppPreferences.setMachineUniqueID(UIDeviceChoose.this, choseDevice.getId());
        AppPreferences.setDeviceName(UIDeviceChoose.this, choseDevice.getName());
        CommonUtils.onReset();
        mTvNoticeInfo.setTextColor(Color.BLACK);
        mTvNoticeInfo.setText(R.string.machines_bind_success);
        holder.ivLoading.setVisibility(View.GONE);
        holder.ivLoading.clearAnimation();
        mPresenter.queryDeviceList();
        mPresenter.uploadDeviceInfo(choseDevice.getId(), choseDevice.getName(), false);
        // Starts the retry countdown for initialization.
        mTimer.start();
    }

    @Override
    public void isActivityDevice(boolean isActivityDevice) {
        AppPreferences.setActivityOpen(this, isActivityDevice);
    }

    @Override
    public void deviceBind(boolean deviceBind) {
        AppPreferences.setDeviceIsBind(this, deviceBind);
    }

    @Override
    public void hasDeviceNoInit() {
        // A device that is bound but not initialised sets the device amount to 1 before the device
        // info is saved.
        AppPreferences.setDeviceAmount(this, 1);
        // Saves a Bluetooth device entry of the current type under the stored name, with false as
        // the first argument.
        devizeInfo = new DeviceInfo2(AppPreferences.getCurrentDeviceType(),
                ConnectType.BLUETOOTH);
        devizeInfo.setName(AppPreferences.getDeviceName());
        AppPreferences.saveDeviceInfo(false, devizeInfo, this);
    }

    @Override
    public void setDeviceCache(FindDeviceInfoBean bean) {
        // Caches the server's serial number and type name, and converts that name to a DeviceType
        // for the current type.
        AppPreferences.setSerialNo(this, bean.getPosSn());
        AppPreferences.setUserDeviceType(this, bean.getType());
        AppPreferences.setCurrentDeviceType(this, DeviceType.getDevizeTypeFromName(bean.getType()));
    }

    @Override
    public void setDeviceAmount(int num) {
        AppPreferences.setDeviceAmount(this, num);
    }

    @Override
    public void setInitSuccess(boolean success) {
        AppPreferences.setInitSuccess(this, success);
    }

    @Override
    public void alreadyInit(FindDeviceInfoBean deviceInfo) {
        // The server's posMac value becomes the stored unique machine ID before the device entry
        // is saved.
        AppPreferences.setMachineUniqueID(this, deviceInfo.getPosMac());
        AppPreferences.setDeviceName(this, deviceInfo.getPosName());
        devizeInfo = new DeviceInfo2(AppPreferences.getCurrentDeviceType(),
                ConnectType.BLUETOOTH);
        devizeInfo.setName(AppPreferences.getDeviceName());
        AppPreferences.saveDeviceInfo(false, devizeInfo, this);
    }

    @Override
    public void uploadSuccess(BaseResponseBean bean) {
        // Non-members go on to the bind list along with the VIP flag; this screen closes in every
        // case.
        if (!ismember) {
            Intent intent = new Intent(this, UIBindList.class);
            intent.putExtra("IsVip", mIsVip);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void showActivityDialog() {
        mDialog.show(getSupportFragmentManager(), "pre_dialog");
    }

    @Override
    public void showDirectionDialog(String amount) {
        mDirectionDialog = new BindDirectionDialog();
        // The dialog cannot be cancelled, so the user must confirm. Confirming binds with the
        // stored serial and customer numbers, the same way tv_submit does.
        mDirectionDialog.setCancelable(false);
        mDirectionDialog.setAmount(amount);
        mDirectionDialog.setListener(view -> {
            mPresenter.bindDevice(AppPreferences.getSerialNo(), AppPreferences.getCustomerNo());
            mDirectionDialog.dismiss();
        });
        mDirectionDialog.show(getSupportFragmentManager(), "direction_dialog");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes whichever dialog is still showing when the activity is destroyed.
        if (mDialog != null && mDialog.isVisible()) {
            mDialog.dismiss();
        }
        if (mDirectionDialog != null && mDirectionDialog.isVisible()) {
            mDirectionDialog.dismiss();
        }
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_device_choose;
    }
}
