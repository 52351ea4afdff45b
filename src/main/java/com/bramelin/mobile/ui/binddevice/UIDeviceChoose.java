/*
 * Shows the devices found by a search for the model named in AppContext.choseDevice and lets the
 * user pick one. An unbound pick is opened so it can be bound; an already bound pick is reopened
 * and initialised. prepareSearch, startSearch and linkingDevice each turn that model string into
 * an SDK close, a search controller or a DeviceType. Found devices and progress codes arrive over
 * EventBus as DeviceInfo2 and Message objects and are handled in onEvent and onMessage. Server
 * results come back from DeviceChoosePresenter through the DeviceChooseView callbacks, and after a
 * successful bind a countdown timer retries initialisation until an init-success message cancels
 * it.
 */
package com.bramelin.mobile.ui.binddevice;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.A;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.bramelin.mobile.activity.adapter.AdptDeviceChoose;
import com.ng8.mobile.activity.machines.UIBindList;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.base.device.BaseDeviceController;
import com.bramelin.mobile.service.DevStatcSrvc;
import com.bramelin.mobile.ui.K205.DorvoVanTools;
import com.bramelin.mobile.ui.UICommonWebView;
import com.bramelin.mobile.ui.ic.IcTools;
import com.bramelin.mobile.ui.ty.TyTools;
import com.bramelin.mobile.ui.wp30.StartTools;
import com.bramelin.mobile.utils.MPermissionUtils;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.device.DeviceInfo2;
import com.ng8.mobile.utils.device.ConnectType;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.okhttp.responseBean.BaseResponseBean;
import com.ng8.okhttp.responseBean.FindDeviceInfoBean;
import com.dorvovan.lflib.entity.DeviceInfo;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UIDeviceChoose extends BaseActivity<DeviceChoosePresenter> implements PtrHandler, DeviceChooseView {
    @BindView(R.id.ptr_list_view)
    PtrClassicFrameLayout mPtrFrame;
    @BindView(R.id.rv_list_view)
    RecyclerView mRcListView;
    @BindView(R.id.tv_device_no_get_notice)
    TextView mTvNotice;
    @BindView(R.id.tv_notice_info)
    TextView mTvNoticeInfo;
    /**
     * Despite the names, mAaOut fades from alpha 0 to 1 and so shows the notice, while mAaIn fades
     * from 1 to 0 and hides it. The initializer block gives both 500 ms and fillAfter, so the view
     * keeps its final alpha instead of snapping back.
     */
    private AlphaAnimation mAaOut = new AlphaAnimation(0, 1);
    private AlphaAnimation mAaIn = new AlphaAnimation(1, 0);
    /**
     * Starts false, which matches the hidden state that initViews sets with mAaIn; onClick flips
     * it after every toggle so the next tap runs the opposite animation.
     */
    private boolean isChecked;    //提示语可见与不可见的标志
    /**
     * Row view of the earlier selection; onItemClick enables it again, so only the latest
     * selection stays disabled.
     */
    private View mVPrevListHolder;
    /**
     * Row view of the current selection, disabled while it is opened, bound or initialised; the
     * failure handlers in onMessage and bindDeviceFailed enable it again so the row can be tapped
     * to retry.
     */
    private View mVListHolder;
    private boolean mIsVip;
    private AdptDeviceChoose mAdapter;
    private BaseDeviceController mBaseTools;
    private PreBindDialog mDialog;
    private boolean isNeedBackMain;
    /**
     * Device record rebuilt from the stored type and name by hasDeviceNoInit and alreadyInit; it
     * is separate from choseDevice, the row the user tapped.
     */
    DeviceInfo2 devizeInfo;
    /**
     * Device taken from the adapter on tap; after a bind its id and name are sent to the server
     * and stored in AppContext.
     */
    private DeviceInfo2 choseDevice;
    private BindDirectionDialog mDirectionDialog;
    /**
     * ViewHolder of the selected row; the message handlers use it to hide and stop the loading
     * indicator when a step ends.
     */
    private AdptDeviceChoose.ViewHolder holder;
    /**
     * Started only by bindDeviceSuccess: it runs for 51 s with 1 s ticks and shows the remaining
     * seconds in the notice.
     */
    private CountDownTimer mTimer = new CountDownTimer(51000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            long l = millisUntilFinished / 1000;
            A.i("秒数---" + l);
            mTvNoticeInfo.setText(getString(R.string.machines_bind_success1,l));
            // millisUntilFinished / 1000 truncates, so a tick at 40 999 ms gives 40. Values ending
            // in 1 (41, 31, 21, 11, 1) call initDevice again, which gives roughly one init retry
            // every ten seconds.
            if (l % 10 == 1) {
                mBaseTools.initDevice();
            }
        }

        @Override
        public void onFinish() {
            // Reached only when no init-success message cancelled the timer first; the stored init
            // flag picks between the retry prompt and the plain bind-success text.
            if(!AppContext.isInitSuccess()){
                mTvNoticeInfo.setText("终端初始化失败，请点击重试");
            }else {
                mTvNoticeInfo.setText(getString(R.string.machines_bind_success));
            }
        }
    };

    {
        mAaOut.setDuration(500);
        mAaOut.setFillAfter(true);
        mAaIn.setDuration(500);
        mAaIn.setFillAfter(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so DeviceInfo2 and Message events posted
        // while the screen is stopped are not delivered here.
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
        Tools.figureCount(this, "load_device_search");
        // The presenter is attached before any search starts, so its view callbacks always have a
        // target.
        mPresenter = new DeviceChoosePresenter();
        mPresenter.attachView(this);

        isNeedBackMain = this.getIntent().getBooleanExtra("isNeedBackMain", false);
        mDialog = new PreBindDialog();
        mDialog.setListener(this);
        // Closes any earlier SDK connection and initialises the SDK for the chosen model before
        // the search starts.
        prepareSearch();
        mTvNoticeInfo.setTextColor(Color.BLACK);
        mTvNoticeInfo.setText(getString(R.string.machines_searching));
        // From API 23 the first search waits for the location permission. If it is denied, only a
        // notice is shown, but a pull-to-refresh still calls startSearch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//版本是否不低于23
            MPermissionUtils.requestPermissionsResult(this, 1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new MPermissionUtils.OnPermissionListener() {
                @Override
                public void onPermissionGranted() {
                    startSearch();
                }

                @Override
                public void onPermissionDenied() {
                    Tools.showNotify(UIDeviceChoose.this, "定位未授权");
                }
            });
        } else {
            startSearch();
        }
        mPtrFrame.setPtrHandler(this);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mAdapter = new AdptDeviceChoose(this);
        mRcListView.setLayoutManager(new LinearLayoutManager(this));
        mRcListView.setAdapter(mAdapter);
        // Hides the no-device notice at start, which matches isChecked being false.
        mTvNotice.startAnimation(mAaIn);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Lets a pull start only when the list is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A refresh drops earlier results and searches again. startSearch builds a fresh
        // controller in mBaseTools, and message 200 ends the refresh indicator.
        mAdapter.clear();
        mTvNoticeInfo.setTextColor(Color.BLACK);
        mTvNoticeInfo.setText(getString(R.string.machines_searching));
        startSearch();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passing the results to MPermissionUtils lets it call the listener registered in
        // initViews.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    @OnClick({R.id.cb_no_device, R.id.tv_header_left_btn})
    public void onClick(View v) {
        // cb_no_device toggles the no-device notice: the first tap fades it in and the next fades
        // it out.
        switch (v.getId()) {
            case R.id.tv_header_left_btn:
                Tools.figureCount(this, "load_device_back");
                finish();
                break;
            case R.id.cb_no_device:
                Tools.figureCount(this, "click_device_notfind");
                if (!isChecked) {
                    mTvNotice.startAnimation(mAaOut);
                } else {
                    mTvNotice.startAnimation(mAaIn);
                }
                isChecked = !isChecked;
                break;
            // tv_protocol and tv_submit are not in the @OnClick list, so they are handled only
            // when another caller invokes onClick directly; mDialog got this activity as its
            // listener in initViews.
            case R.id.tv_protocol:
                startActivity(new Intent(getBaseContext(), UICommonWebView.class).putExtra("url", A.LEFU_CUSTOMERAPP_SERVICE + "frozenForTYB/agreement.html"));
                break;
            case R.id.tv_submit:
                // Sends the bind request with the cached serial and customer number, then closes
                // the pre-bind dialog.
                mPresenter.bindDevice(AppContext.getSn(), AppContext.getCustomerNo());
                mDialog.dismiss();
                break;
            default:
        }
    }

    /**
     * Handles a tap on row p; the flow then goes on in onMessage as open, bind and init progress
     * is reported.
     */
    public void onItemClick(int p) {
        Tools.figureCount(this, "click_device_select");
        // Ends any running refresh indicator before the selection goes ahead.
        mPtrFrame.refreshComplete();
        choseDevice = mAdapter.getDevizeInfo(p);
        // Only one row is disabled at a time: the last selection is enabled before the new one is
        // disabled, which blocks repeated taps on the row being processed.
        if (mVPrevListHolder != null) {
            mVPrevListHolder.setEnabled(true);
        }
        mVListHolder = mRcListView.getLayoutManager().findViewByPosition(p);
        mVListHolder.setEnabled(false);
        holder = (AdptDeviceChoose.ViewHolder) mRcListView.getChildViewHolder(mVListHolder);

        // With no binding yet, the type is set and the device opened so it can be bound. When
        // already bound, the open connection is closed first and the device reopened; message 817
        // then starts initialisation.
        if (!AppContext.isDeviceIsBind()) {
            A.e("去绑定");
            linkingDevice();
        } else {
            //已绑定
            A.e("去初始化前打开设备---" + choseDevice.getDevizeType());
            mBaseTools.closeDevice();
            mBaseTools.openDevice(choseDevice);
        }
        mVPrevListHolder = mVListHolder;
    }

    /**
     * Sets Bluetooth mode and maps the model string to a DeviceType. M7 and I21B both give IC, and
     * TY711 and TYhestia711 both give TY711. An unlisted model keeps the type the adapter supplied
     * and is opened anyway.
     */
    private void linkingDevice() {
        //1.设置连接方式
        choseDevice.setDevizeMode(ConnectType.BLUETOOTH);
        switch (AppContext.choseDevice) {
            case "TY633":
                //1.1设置机具类型
                choseDevice.setDevizeType(DeviceType.TY);
                break;
            case "M7":
            case "I21B":
                //1.1设置机具类型
                choseDevice.setDevizeType(DeviceType.IC);
                break;
            case "TY711":
            case "TYhestia711":
                //1.1设置机具类型
                choseDevice.setDevizeType(DeviceType.TY711);
                break;
            case "K205":
                choseDevice.setDevizeType(DeviceType.K205);
                break;

            case "WP30":
                choseDevice.setDevizeType(DeviceType.WP30);
                break;
            default:
                break;
        }
        A.e("打开" + AppContext.choseDevice);
        mBaseTools.openDevice(choseDevice);
    }

    /**
     * des 绑定前 需要判断之前是否 有绑定未解除  或者之前有 初始化
     */
    private void prepareSearch() {
        // Disconnects the SDK that matches the stored device type, if that SDK object exists. The
        // close callbacks are empty, so nothing waits for the close and its errors are ignored.
        A.e("搜索设备前准备工作");
        if ((AppContext.getCurrDevizeType() == DeviceType.TY || AppContext.getCurrDevizeType() == DeviceType.TY711) && AppContext.lfMposApi != null) {
            AppContext.lfMposApi.TYMposCloseDevice(new com.cylalix.lfmposlib.listener.CloseDeviceListener() {
                @Override
                public void closeSucc() {
                }

                @Override
                public void onError(int errorCode, String msg) {

                }
            });
        } else if ((AppContext.getCurrDevizeType() == DeviceType.IC || AppContext.getCurrDevizeType() == DeviceType.M7) && AppContext.AcApi != null) {
            AppContext.AcApi.closeDevice(new com.dornenex.pos.callback.CloseCallback() {
                @Override
                public void closeSucc() {
                }
            });
        } else if (AppContext.getCurrDevizeType() == DeviceType.K205 && AppContext.dorvovanApi != null) {
            AppContext.dorvovanApi.closeDevice(new DeviceInfo(), new com.dorvovan.lflib.callback.CloseDeviceListener() {
                @Override
                public void closeSucc() {
                }
            });
        } else if (AppContext.getCurrDevizeType() == DeviceType.WP30 && AppContext.mStartCtroller != null) {
            AppContext.mStartCtroller.MposWP30closeDevice(new com.zallalin.listener.CloseDeviceListener() {
                @Override
                public void closeSucc() {
                }
            });
        }
        A.i("chooseDev" + AppContext.choseDevice);
        // Initialises the SDK for the chosen model. The literal "NULL" skips the unsupported-model
        // dialog that any other unknown model gets.
        if ("TY633".equals(AppContext.choseDevice)) {//    设置机具类型
            AppContext.initDevice(this, DeviceType.TY);
        } else if ("TY711".equals(AppContext.choseDevice) || "TYhestia711".equals(AppContext.choseDevice)) {
            AppContext.initDevice(this, DeviceType.TY711);
        } else if ("I21B".equals(AppContext.choseDevice)) {
            AppContext.initDevice(this, DeviceType.IC);
        } else if ("M7".equals(AppContext.choseDevice)) {
            AppContext.initDevice(this, DeviceType.M7);
        } else if ("K205".equals(AppContext.choseDevice)) {
            AppContext.initDevice(this, DeviceType.K205);
        } else if ("WP30".equals(AppContext.choseDevice)) {
            AppContext.initDevice(this, DeviceType.WP30);
        } else if (!"NULL".equals(AppContext.choseDevice)) {
            Tools.bindMachinesDialogNoSupport(this, AppContext.getDevName(), getString(R.string.machines_no_support_way), getString(R.string.machines_no_support_go_down));
        }

    }

    /**
     * Builds the controller for the chosen model and starts its search with a family key: I21B and
     * M7 share IcTools with key "AC", and both TY711 models use TyTools with "TY711". For "NULL"
     * or an unsupported model, mBaseTools is not replaced.
     */
    private void startSearch() {
        A.e("开始搜索设备");
        if ("TY633".equals(AppContext.choseDevice)) {
            mBaseTools = new TyTools(this);
            mBaseTools.startSearch("TY");
        } else if ("TY711".equals(AppContext.choseDevice) || "TYhestia711".equals(AppContext.choseDevice)) {
            mBaseTools = new TyTools(this);
            mBaseTools.startSearch("TY711");
        } else if ("I21B".equals(AppContext.choseDevice) || "M7".equals(AppContext.choseDevice)) {
            mBaseTools = new IcTools(this);
            mBaseTools.startSearch("AC");
        } else if ("K205".equals(AppContext.choseDevice)) {
            mBaseTools = new DorvoVanTools(this);
            mBaseTools.startSearch("K205");
        } else if ("WP30".equals(AppContext.choseDevice)) {
            mBaseTools = new StartTools(this);
            mBaseTools.startSearch("WP30");
        } else if (!"NULL".equals(AppContext.choseDevice)) {
            Tools.bindMachinesDialogNoSupport(this, AppContext.getDevName(), getString(R.string.machines_no_support_way), getString(R.string.machines_no_support_go_down));
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceInfo2 cccDevice) {
        // Adds each DeviceInfo2 posted on the bus to the list, on the main thread.
        mAdapter.addDevize(cccDevice);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        // Handles progress codes posted on the bus. All cases except 200 and 1 use holder,
        // mVListHolder or choseDevice, so they expect a row to have been tapped first.
        switch (msg.what) {
            //搜索设备完成
            case 200:
                // Message 200 ends a search. With at least one device the notice turns black with
                // a completion text; with an empty list it turns red and asks the user to pull
                // again.
                if (mAdapter.mDataList.size() > 0) {
                    mTvNoticeInfo.setTextColor(Color.BLACK);
                    mTvNoticeInfo.setText("搜索设备完成");
                } else {
                    mTvNoticeInfo.setTextColor(Color.RED);
                    mTvNoticeInfo.setText("未发现设备，请下拉重试");
                }
                mPtrFrame.refreshComplete();
                break;
            //初始化成功
            case 100:
                // Reports the device with true here, while bindDeviceSuccess reports it with
                // false. It then cancels and clears the retry timer so onFinish cannot overwrite
                // the success text.
                mPresenter.updateDevice(choseDevice.getId(), choseDevice.getName(), true);
                mTvNoticeInfo.setTextColor(Color.BLACK);
                mTvNoticeInfo.setText("机具初始化成功");
                holder.ivLoading.setVisibility(View.GONE);
                holder.ivLoading.clearAnimation();
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                break;

            //参数更新失败
            case -1:
                mVListHolder.setEnabled(true);
                AppContext.setUpdateArgsSucc(this, false);
                // Stores a record built from the chosen type and connection mode, passing true,
                // and marks the argument update as failed; the row is enabled again for a retry.
                AppContext.setDeviceInfo(true, new DeviceInfo2(choseDevice.getDevizeType(), choseDevice.getDevizeMode()), this);
                mTvNoticeInfo.setTextColor(Color.RED);
                mTvNoticeInfo.setText("设备初始化失败，原因：" + msg.obj);
                holder.ivLoading.setVisibility(View.GONE);
                holder.ivLoading.clearAnimation();
                break;
            //参数更新成功
            case 1:
                AppContext.setUpdateArgsSucc(this, true);
                break;
            //初签到失败
            case -2:
                mVListHolder.setEnabled(true);
                AppContext.setInitSuccess(this, false);
                String reasion = (String) msg.obj;
                A.e("返回初签到失败原因" + reasion);
                // If the reason is null or contains the bind_dev_delay10 text, the notice and
                // spinner stay as they are; any other reason is shown in red.
                if (reasion != null && !reasion.contains(getString(R.string.bind_dev_delay10))) {
                    mTvNoticeInfo.setTextColor(Color.RED);
                    mTvNoticeInfo.setText("设备初始化失败，原因：" + msg.obj);
                    holder.ivLoading.setVisibility(View.GONE);
                    holder.ivLoading.clearAnimation();
                }
                break;
            //初始化失败
            case -100:
                mVListHolder.setEnabled(true);
                AppContext.setInitSuccess(this, false);
                String info = (String) msg.obj;
                mTvNoticeInfo.setTextColor(Color.RED);
                mTvNoticeInfo.setText("设备初始化失败，原因：" + info);
                holder.ivLoading.setVisibility(View.GONE);
                holder.ivLoading.clearAnimation();
                break;
            //打开设备失败
            case 818:
                mVListHolder.setEnabled(true);
                String infotext = (String) msg.obj;
                mTvNoticeInfo.setTextColor(Color.RED);
                mTvNoticeInfo.setText("打开设备失败，原因：" + infotext);
                holder.ivLoading.setVisibility(View.GONE);
                holder.ivLoading.clearAnimation();
                break;
            //打开设备成功
            case 817:
                mTvNoticeInfo.setTextColor(Color.BLACK);
                // Once the device opens, a bound device goes straight to initDevice. An unbound
                // one goes to the freeze check only with a non-empty serial and a customer number
                // other than the literal "noCustomerNo"; otherwise progress is hidden and a
                // failure notice shown.
                if (AppContext.isDeviceIsBind()) {
                    mTvNoticeInfo.setText("正在初始化设备");
                    holder.ivLoading.setVisibility(View.GONE);
                    holder.ivLoading.clearAnimation();
                    mBaseTools.initDevice();
                } else {
                    mTvNoticeInfo.setText("正在绑定设备");
                    holder.ivLoading.setVisibility(View.GONE);
                    holder.ivLoading.clearAnimation();
                    A.i("获取sn成功，去绑定机具");
                    String sn = AppContext.getSn();
                    if (!TextUtils.isEmpty(sn) && !"noCustomerNo".equals(AppContext.getCustomerNo())) {
                        mPresenter.isFreezeMachine(sn);
                    } else {
                        hideProgress();
                        Tools.showNotify(getApplicationContext(), "获取数据失败");
                    }
                }
                break;
            //正在绑定
            case 300:
                mTvNoticeInfo.setTextColor(Color.BLACK);
                mTvNoticeInfo.setText("正在绑定设备");
                holder.ivLoading.setVisibility(View.GONE);
                holder.ivLoading.clearAnimation();
                break;
            // Only enables the row again; the notice text and spinner are left unchanged.
            case -300:
                mVListHolder.setEnabled(true);
                break;


            default:
                break;
        }
    }


    @Override
    public void destroy() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mBaseTools != null) {
            mBaseTools.stopSearch(AppContext.choseDevice);
        }
        mBaseTools = null;
    }

    @Override
    public void bindDeviceFailed(String errorMsg) {
        mVListHolder.setEnabled(true);
        mTvNoticeInfo.setTextColor(Color.RED);
        mTvNoticeInfo.setText(getString(R.string.bind_device_error, errorMsg));
        holder.ivLoading.setVisibility(View.GONE);
        holder.ivLoading.clearAnimation();
    }

    @Override
    public void isVip(boolean isVip) {
        // Keeps the VIP flag for the intent built in uploadSuccess and also stores it as the
        // activity-device flag.
        mIsVip = isVip;
        AppContext.setActivityDevice(this, isVip);
    }

    @Override
    public void bindDeviceSuccess() {

        AppContext.setDeviceIsBind(this, true);
        AppContext.setUserDevizeType(this, AppContext.choseDevice);
        AppContext.initDevice(this, AppContext.getCurrDevizeType());

        AppContext.isAgent = true;
        AppContext.setDeviceIsBind(this, true);
        AppContext.setUserDevizeType(this, AppContext.choseDevice);
        AppContext.setMachineUniqueID(this, choseDevice.getId());
        AppContext.setDevName(this, choseDevice.getName());
        //开启后台检测服务
        startService(new Intent(this, DevStatcSrvc.class));
        mTvNoticeInfo.setTextColor(Color.BLACK);
        mTvNoticeInfo.setText(R.string.machines_bind_success);
        holder.ivLoading.setVisibility(View.GONE);
        holder.ivLoading.clearAnimation();
        //查询 保存机具信息
        mPresenter.findDeviceInfo();
        mPresenter.updateDevice(choseDevice.getId(), choseDevice.getName(), false);
        mTimer.start();
    }

    @Override
    public void isActivityDevice(boolean isActivityDevice) {
        AppContext.setActivityDevice(this, isActivityDevice);
    }

    @Override
    public void deviceBind(boolean deviceBind) {
        AppContext.setDeviceIsBind(this, deviceBind);
    }

    @Override
    public void hasDeviceNoInit() {
        AppContext.setDeviceAmount(this, 1);
        devizeInfo = new DeviceInfo2(AppContext.getCurrDevizeType(), ConnectType.BLUETOOTH);
        devizeInfo.setName(AppContext.getDevName());
        AppContext.setDeviceInfo(false, devizeInfo, this);
    }

    @Override
    public void setDeviceCache(FindDeviceInfoBean bean) {
        // Caches the server record so the serial and device type reflect the server, with the type
        // name mapped to a DeviceType.
        AppContext.setSn(this, bean.getPosSn());
        AppContext.setUserDevizeType(this, bean.getType());
        AppContext.setCurrDevizeType(this, DeviceType.getDevizeTypeFromName(bean.getType()));
    }

    @Override
    public void setDeviceAmount(int posCount) {
        AppContext.setDeviceAmount(this, posCount);
    }

    @Override
    public void setInitSuccess(boolean isInitSuccess) {
        AppContext.setInitSuccess(this, isInitSuccess);
    }

    @Override
    public void alreadyInit(FindDeviceInfoBean bean) {
        // The unique ID comes from the server's posMac and the name from posName, not from the
        // tapped row as in bindDeviceSuccess.
        AppContext.setMachineUniqueID(this, bean.getPosMac());
        AppContext.setDevName(this, bean.getPosName());
        devizeInfo = new DeviceInfo2(AppContext.getCurrDevizeType(), ConnectType.BLUETOOTH);
        devizeInfo.setName(AppContext.getDevName());
        AppContext.setDeviceInfo(false, devizeInfo, this);
    }

    @Override
    public void uploadSuccess(BaseResponseBean data) {
        //跳转到绑定机具列表
        Intent intent = new Intent(this, UIBindList.class)
                .putExtra("IsVip", mIsVip);
        startActivity(intent);
        finish();
    }

    @Override
    public void showActivityDialog() {
        // Shows the pre-bind dialog built in initViews under the tag "pre_dialog".
        mDialog.show(getSupportFragmentManager(), "pre_dialog");
    }

    @Override
    public void showDirectionDialog(String message) {
        //显示操作指引
        mDirectionDialog = new BindDirectionDialog();
        // Back presses and outside taps can't close this guide. Its button is the only way out,
        // and it sends the same bind request as the tv_submit case.
        mDirectionDialog.setCancelable(false);
        mDirectionDialog.setFreezeAmount(message);
        mDirectionDialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.bindDevice(AppContext.getSn(), AppContext.getCustomerNo());
                mDirectionDialog.dismiss();
            }
        });
        mDirectionDialog.show(getSupportFragmentManager(), "direction_dialog");
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_device_choose;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses dialogs still visible at destroy; mDirectionDialog stays null unless
        // showDirectionDialog ran.
        if (mDialog != null && mDialog.isVisible()) {
            mDialog.dismiss();
        }

        if (mDirectionDialog != null && mDirectionDialog.isVisible()) {
            mDirectionDialog.dismiss();
        }
    }
}
