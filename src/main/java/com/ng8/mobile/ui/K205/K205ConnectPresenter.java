/*
 * Drives a Bluetooth card reader through search, connection and terminal setup, and reports each
 * outcome by posting objects or HandlerUtils messages on the default EventBus instead of returning
 * values. A search posts each matching DeviceInfo2 and then message 200. Opening a device either
 * only reads and saves its serial number (817) or runs the full setup, depending on the notBound
 * flag set in connect. Setup is a chain of asynchronous SDK callbacks: binding when not
 * authenticated, reading batch data, fetching keys, loading the MAC key and then the PIN key, and
 * finally writing the batch and tracking numbers, after which message 100 is posted. The steps
 * share state through inherited fields (step, masterKey, macKey, pinKey, batchPrefix, retryCount,
 * startTime) and static AppPreferences fields, and certain key-load error codes restart the chain
 * through retryBinding.
 */
package com.ng8.mobile.ui.K205;

import android.app.Activity;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.zenvito.base.AppLog;
import com.dorvovan.lflib.callback.CloseDeviceListener;
import com.dorvovan.lflib.callback.DeviceSearchListener;
import com.dorvovan.lflib.callback.GetUserDataListener;
import com.dorvovan.lflib.callback.LoadMacKeyListener;
import com.dorvovan.lflib.callback.LoadMasterKeyListener;
import com.dorvovan.lflib.callback.LoadPinKeyListener;
import com.dorvovan.lflib.callback.OpenDeviceListener;
import com.dorvovan.lflib.callback.SetUserDataListener;
import com.dorvovan.lflib.entity.DeviceInfo;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.base.device.BaseDeviceController;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.device.ConnectType;
import com.ng8.mobile.utils.device.DeviceInfo2;
import com.ng8.mobile.utils.device.DeviceType;
import org.greenrobot.eventbus.EventBus;

/**
 * <pre>
 *      connect controller
 * </pre>
 */
public class K205ConnectPresenter extends BaseDeviceController {
    /* 蓝牙搜索标记 */
    private boolean    searching;

    /* 构造器-1 */
    public K205ConnectPresenter(Activity activity) {
        this.activity = activity;
        initTags();
        // Sets up the device SDK for the K205 type before any method here calls
        // AppPreferences.readCardSwiper, the shared instance through which every device call goes.
        AppPreferences.initDeviceSdk(activity, DeviceType.K205);
    }

    /* 构造器-2 */
    public K205ConnectPresenter(Activity activity, DeviceInfo2 deviceInfo) {
        this.activity = activity;
        // The device given here is the one connect opens; without it, connect only shows the
        // tying_machine notice.
        this.deviceInfo = deviceInfo;
        initTags();
        AppPreferences.initDeviceSdk(activity, DeviceType.K205);
    }

    /* 标记 */
    private void initTags() {
        // errorTag and deviceTag label every reported error from this controller.
        errorTag = "init_err_k205";
        deviceTag = "k205";
    }

    /* 连接或提示连接 */
    @Override
    public void connect(boolean checkCardSupport, int tag) {
        // Returns silently when Bluetooth is off; notBound is left unchanged in that case.
        if (!CommonUtils.checkBluetoothEnabled()) return;
        // Read later in openSucc: true runs the full setup through initDevice, false only fetches
        // the serial number.
        notBound = checkCardSupport;
        if (deviceInfo != null) {// 连接指定机具
            // The dialog is shown on the calling thread before openDevice moves the actual open
            // onto a new thread.
            CommonUtils.showCutDialog(activity);
            openDevice(deviceInfo);
        } else { // 未指定机具,提示选择机具
            if (activity != null) CommonUtils.showNotify(activity, activity.getString(R.string.tying_machine));
        }
    }

    /**
     * Runs the search on ioExecutor and reports only through EventBus: a DeviceInfo2 for each
     * device whose name starts with namePrefix, message 200 at completion, or -100 with E00 if the
     * search call throws. Devices with a null name are skipped, and nothing here removes a device
     * the SDK reports twice.
     */
    @Override
    public void startSearch(final String namePrefix) {
        if (!CommonUtils.checkBluetoothEnabled()) return;
        // Set before the task is queued, so a stopSearch called right after still sees an active
        // search and issues the stop.
        searching = true;// 打开搜索标记
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {// 搜索蓝牙机具
                    AppPreferences.readCardSwiper.startSearchDev(new DeviceSearchListener() {

                        @Override
                        public void discoverOneDevice(DeviceInfo deviceInfo) {
                            if (deviceInfo != null && deviceInfo.getName() != null) {
                                AppLog.logInfo("deviceInfo.getName()--" + deviceInfo.getName());
                                if (deviceInfo.getName().startsWith(namePrefix)) {
                                    // Only the identifier and name are kept, with the type fixed
                                    // to K205 over Bluetooth; doOpenDevice later rebuilds the SDK
                                    // DeviceInfo from these two values.
                                    DeviceInfo2 d = new DeviceInfo2(DeviceType.K205, ConnectType.BLUETOOTH);
                                    d.id = deviceInfo.getIdentifier();
                                    d.name = deviceInfo.getName();
                                    EventBus.getDefault().post(d);
                                }
                            }
                        }

                        @Override
                        public void discoverComplete() {
                            // Cleared so that a later stopSearch skips the stop call once the SDK
                            // has finished on its own.
                            searching = false;
                            EventBus.getDefault().post(HandlerUtils.obtainMessage(200));// 搜索完成
                        }
                    }, false, true, 10);// 10秒搜索时间
                } catch (Exception e) {
                    // Failures go through the inherited recordSearchError with errorSuffix
                    // appended, the same pattern the other record helpers in this class follow.
                    recordSearchError(AppPreferences.machinesK205, deviceTag + "搜索机具异常" + errorSuffix);
                    searching = false;
                    AppLog.logVerboseWithThrowable("searchDevice,error:", e);
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E00")));
                }
            }
        });
    }

    /* 停止搜索 */
    @Override
    public void stopSearch(String tag) {
        // The flag is cleared at once on the calling thread, before the queued stop runs, so a
        // second call right after does nothing. A failure in the queued stop is reported as a
        // trade event under initFailTag and posted as -300 with E01.
        if (searching) {// 打开了搜索标记
            AppPreferences.ioExecutor.execute(new Runnable() {
                @Override
                public void run() { // 停止搜索
                    try {
                        AppPreferences.readCardSwiper.stopSearchDev();
                    } catch (Exception e) {
                        CommonUtils.reportTradeEvent(activity, AppPreferences.initFailTag, errorTag, "停止搜索异常");
                        AppLog.logVerboseWithThrowable("stopDev ,err:", e);
                        EventBus.getDefault().post(HandlerUtils.obtainMessage(-300, activity.getString(R.string.error_call_dev, ":E01")));
                    }
                }
            });
            searching = false;// 重置搜索标
        }
    }

    /* 连接机具 */
    @Override
    public void openDevice(final DeviceInfo2 device) {
        // Returns without posting anything when Bluetooth is off. Exceptions thrown while starting
        // the open are posted as -300 with "E02:" plus the exception message, while errors the SDK
        // reports through onError arrive separately as -300 with bt_conn_fail.
        if (!CommonUtils.checkBluetoothEnabled()) return;
        // Base time for connectionTime, which saveFlowNumber computes only after the whole setup
        // chain succeeds.
        startTime = System.currentTimeMillis(); // 记录开始时间
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    doOpenDevice(device);
                } catch (Exception e) {
                    recordOpenError(AppPreferences.machinesK205, deviceTag + "打开机具异常" + errorSuffix);
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(-300, "E02:" + e.getMessage()));
                }
            }
        }).start();
    }

    /* 连接机具主体逻辑 */
    private void doOpenDevice(final DeviceInfo2 device) {
        // Builds the SDK's own DeviceInfo from the DeviceInfo2 id and name, with the channel
        // always set to "BLUETOOTH".
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setIdentifier(device.id);
        deviceInfo.setName(device.name);
        deviceInfo.setDevChannel("BLUETOOTH");
        AppLog.logInfo("open device..." + device.getName());
        AppPreferences.readCardSwiper.openDevice(deviceInfo, new OpenDeviceListener() {
            @Override
            public void openSucc() { // 打开机具成功
                AppLog.logInfo("open device success");
                // notBound comes from connect; when it is false the connection only
                // reads and saves the serial number and posts 817, skipping key injection.
                if (notBound) { // 需要刷卡
                    initDevice();
                } else { // 只需打开连接机具,则需要获取SN
                    fetchSerialNumber(device); // 获取SN
                }
            }

            @Override
            public void onError(int errCode, String desc) {// 异常
                recordOpenFailure(AppPreferences.machinesK205, deviceTag + "打开机具失败" + errCode + " " + desc + errorSuffix);
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-300, activity.getString(R.string.bt_conn_fail)));
            }
        });
    }

    /* 准备刷卡 */
    @Override
    public void initDevice() {
        // Picks where setup starts. If the app is not authenticated, it binds with step "1", which
        // after success goes on to readBatchFlow; otherwise it reads batch data directly. Every
        // later step runs in SDK callbacks, so this try only catches exceptions thrown while
        // starting the chain (E07).
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!AppPreferences.isAuthenticated()) { // 走绑定流程
                        // Step "1" tells resumeAfterBind to skip the master key and read batch
                        // data. retryBinding sets "0" instead.
                        step = "1";
                        bindDevice(true);
                    } else { // 取批次号
                        readBatchFlow();
                    }
                } catch (Exception e) {
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E07")));
                }
            }
        });
    }

    // 获取SN
    private void fetchSerialNumber(final DeviceInfo2 chooseDevice) {
        // Reads user data with index 1 and treats the returned string as the serial number. On
        // success it stores the serial number and the chosen device, then posts 817. An error
        // posts 818 with E05, errCode and desc.
        AppPreferences.readCardSwiper.getUserData(1, new GetUserDataListener() {
            @Override
            public void onGetUserDataSucc(String deviceSN) {
                AppLog.logInfo("获取sn succ:" + deviceSN);
                AppPreferences.setSerialNo(activity, deviceSN);
                AppPreferences.saveDeviceInfo(false, chooseDevice, activity);
                EventBus.getDefault().post(HandlerUtils.obtainMessage(817));
            }

            @Override
            public void onError(int errCode, String desc) {
                recordSnError(AppPreferences.machinesK205, deviceTag + "获得SN失败" + errCode + " " + desc + errorSuffix);
                EventBus.getDefault().post(HandlerUtils.obtainMessage(818,
                        activity.getString(R.string.error_call_dev, ":E05#" + errCode + "#" + desc)));
            }
        }, 6000);
    }

    /* 绑定流程--入口点 */
    private void bindDevice(boolean retryIfErr) {
        // The inherited runBindFlow does the binding, and on success the master key hex it returns
        // is kept for loadMasterKey. onRetry re-enters with retryIfErr false, so the retried bind
        // passes false to runBindFlow.
        runBindFlow(new BindCallback() {
            @Override
            public void onSuccess(String masterKeyHex) {
                masterKey = masterKeyHex;
                resumeAfterBind();
            }
            @Override
            public void onRetry() {
                bindDevice(false);// 绑定重试
            }
        }, activity, step, errorTag, deviceTag, AppPreferences.machinesK205, retryIfErr);
    }

    // 绑定成功
    @WorkerThread
    private void resumeAfterBind() {
        // Any exception thrown while starting the next step is posted as -100 with E08.
        try {
            // step is "1" on the first bind from initDevice and "0" after retryBinding.
            if ("1".equals(step)) { // "1" --> 读批次流水
                readBatchFlow();
            } else { // "0" --> 注入主密钥
                loadMasterKey();
            }
        } catch (Exception e) {
            EventBus.getDefault().post(HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E08")));
        }
    }

    /* 注入mac密钥 */
    @WorkerThread
    private void loadMacKeyTask() {
        try {
            loadMacKey();
        } catch (Exception e) {
            EventBus.getDefault().post(HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E09")));
        }
    }

    /* 注入mac密钥 */
    @WorkerThread
    protected void loadMacKey() { // 注入MAC密钥
        // Converts macKey, set by onKeysReady in startBinding, from hex to bytes and loads it with
        // a first argument of 0, as the PIN and master key loads also do. Success moves on to
        // loadPinKey.
        byte[] macKeys = CommonUtils.hexStringToBytes(macKey);
        AppPreferences.readCardSwiper.loadMacKey((byte) 0, macKeys, new LoadMacKeyListener() {
            @Override
            public void onLoadMacKeySucc() { // 注入MAC密钥成功--导入pin
                AppLog.logInfo("导入mac密钥成功");
                loadPinKey();
            }

            @Override
            public void onError(int errCode, String error) {
                AppLog.logInfo("导入mac密钥失败:" + errCode + "," + error);
                // These codes trigger a rebind with step "0", which injects a fresh master key
                // before the MAC and PIN keys are loaded again; any other code ends the flow with
                // an E10 message.
                if (24 == errCode
                        || 51714 == errCode || 36357 == errCode || errCode == 52) {
                    retryBinding();
                } else {
                    // The failure is recorded only when masterKeyDone is set, but the E10 message
                    // is posted either way.
                    if (masterKeyDone) recordMacKeyError(AppPreferences.machinesK205, deviceTag + "注入mac秘钥失败 " + errCode + " " + error + errorSuffix);
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E10" + errCode + "#" + error)));
                }
            }
        });
    }

    /* 注入pin密钥 */
    protected void loadPinKey() {
        // Converts pinKey from hex the same way loadMacKey does. Success moves on to the batch and
        // tracking numbers.
        byte[] pinKeys = CommonUtils.hexStringToBytes(pinKey);
        AppPreferences.readCardSwiper.loadPinKey((byte) 0, pinKeys, new LoadPinKeyListener() {
            @Override
            public void onLoadPinKeySucc() { // 注入PIN密钥成功
                AppLog.logInfo("导入Pin密钥成功");
                prepareBatchNumber(); // 保存批次流水号
            }

            @Override
            public void onError(int errCode, String error) {
                AppLog.logInfo("导入Pin密钥失败:" + errCode + "," + error);
                // The rebind codes differ from loadMacKey's: 51717 takes the place of 24, while
                // 51714, 36357 and 52 trigger rebinding in both.
                if (51717 == errCode
                        || 51714 == errCode || 36357 == errCode || errCode == 52) {
                    retryBinding();
                } else {
                    if (masterKeyDone) recordPinKeyError(AppPreferences.machinesK205, deviceTag + "注入pin秘钥失败" + errCode + " " + error + errorSuffix);
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E11" + errCode + "#" + error)));
                }
            }
        });
    }

    /* 准备流水号 */
    public void prepareBatchNumber() {
        // Compares the stored batch with batchPrefix from the key flow. For example, stored
        // "000003" against "000004" resets tracking to "000001", writes the batch, and then writes
        // the tracking number from saveBatchNumber's success. With the same batch and tracking
        // "000041", the value parses as 41, becomes 42, is formatted by padToSixDigits, and only
        // the tracking number is written.
        if (!AppPreferences.batchNo.equals(batchPrefix)) { // 批次号变化,流水号重置
            AppPreferences.systemTrackingNumber = "000001";
            AppPreferences.batchNo = batchPrefix;
            saveBatchNumber(batchPrefix);
        } else { // 批次号不变,流水号+1
            AppPreferences.systemTrackingNumber = CommonUtils.padToSixDigits(Integer.parseInt(AppPreferences.systemTrackingNumber) + 1);
            saveFlowNumber(AppPreferences.systemTrackingNumber);
        }
    }

    /* 注入批次号 */
    private void saveBatchNumber(String code) {
        // Writes the batch to user data index 0. Only its success goes on to write the tracking
        // number, so a failure posts E14 and leaves the tracking number unwritten on the device.
        AppPreferences.readCardSwiper.setUserData(0, code, new SetUserDataListener() {
            @Override
            public void onSetUserDataSucc() {
                AppLog.logInfo("保存批次号成功");
                saveFlowNumber(AppPreferences.systemTrackingNumber);
            }

            @Override
            public void onError(int errCode, String desc) {
                recordBatchError(AppPreferences.machinesK205, deviceTag + "写入批次号失败" + errCode + " " + desc + errorSuffix);
                EventBus.getDefault().post(HandlerUtils
                    .obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E14#") + errCode + "#" + desc));
            }
        }, 6000);
    }
    /* 写流水号 */
    private void saveFlowNumber(String code) {
        // Last step of setup: writes the tracking number to user data index 1. Its success handler
        // is the only place that marks init success and posts 100.
        AppPreferences.readCardSwiper.setUserData(1, code, new SetUserDataListener() {
            @Override
            public void onSetUserDataSucc() {
                AppLog.logInfo("1" + "保存流水号成功");
                // updateOrders and the init-success flag are set before message 100 is posted, so
                // subscribers reacting to 100 already see them.
                AppPreferences.updateOrders = true;
                AppPreferences.setInitSuccess(activity, true);
                // Elapsed time from startTime, set in openDevice, in seconds to two
                // decimals; 2345 ms is reported as "2.35".
                connectionTime = CommonUtils.twoDecimalFormat.format((double) (System.currentTimeMillis() - startTime) / 1000.0);
                CommonUtils.reportTradeEvent(activity, "time_count1", "K205_connection_time", connectionTime);
                EventBus.getDefault().post(HandlerUtils.obtainMessage(100));
            }

            @Override
            public void onError(int errCode, String desc) {
                recordSerialError(AppPreferences.machinesK205, deviceTag + "写入流水号失败" + errCode + " " + desc + errorSuffix);
                AppLog.logInfo("保存批次号失败errCode:" + errCode + ",errDesc:" + desc);
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E13#") + errCode + "#" + desc));
            }
        }, 6000);
    }

    /* 注入主密钥 */
    public void loadMasterKey() {
        // masterKey comes from bindDevice's onSuccess. This method is reached only through
        // resumeAfterBind with step "0", that is, after retryBinding. Success continues with
        // readBatchFlow, which fetches the keys again.
        byte[] keys = CommonUtils.hexStringToBytes(masterKey);
        AppPreferences.readCardSwiper.loadMasterKey((byte) 0, keys, new LoadMasterKeyListener() {
            @Override
            public void onLoadMasterKeySucc() { // 注入成功--读批次流水
                readBatchFlow();
            }

            @Override
            public void onError(int errCode, String error) {
                recordMasterKeyError(AppPreferences.machinesK205, deviceTag + "注入主密钥失败" + errCode + "  " + error + errorSuffix);
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-1, activity.getString(R.string.error_call_dev_e15)));
            }
        });
    }

    /* 读批次流水 */
    @WorkerThread
    private void readBatchFlow() {
        AppPreferences.readCardSwiper.getUserData(0, new GetUserDataListener() {
            @Override
            public void onGetUserDataSucc(String userData) {
                AppLog.logInfo("读取批次号流水号成功" + userData);
                // Reads user data index 0 and splits it at half its length. "000003000127" has
                // length 12 and half 6, giving batch "000003" and tracking "000127". An odd length
                // such as 11 gives a 5-character batch and a 6-character tracking number. An empty
                // result uses the default, which gives "000001" for both.
                userData = TextUtils.isEmpty(userData) ? "000001000001" : userData; // 为空时使用默认批次号和流水号
                int userDataHalfLength = userData.length() / 2;
                AppPreferences.batchNo = userData.substring(0, userDataHalfLength);// 前半部分:批次号
                AppPreferences.systemTrackingNumber = userData.substring(userDataHalfLength, userData.length());// 后半部分:流水号
                // startBinding(true) is queued on ioExecutor rather than run inside the SDK
                // callback.
                AppPreferences.ioExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        startBinding(true);
                    }
                });
            }

            @Override
            public void onError(int errCode, String desc) {
                recordBatchReadError(AppPreferences.machinesK205, deviceTag + "获得批次流水失败" + errCode + " " + desc + errorSuffix);
                AppLog.logInfo("读取批次号失败errCode:" + errCode + ",errDesc:" + desc);
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-1, activity.getString(R.string.error_call_dev, ":E16#") + errCode + "#" + desc));
            }
        }, 6000);
    }

    /* 注入密钥 */
    public void startBinding(final boolean first) {
        // The inherited runKeyInfoFlow supplies the batch prefix, PIN key and MAC key. first is
        // true when called from readBatchFlow and false when the flow asks for another attempt
        // through onRetry, while onFailure escalates to a full rebind through retryBinding.
        runKeyInfoFlow(new KeyInfoCallback() {
            @Override
            public void onKeysReady(String batchKey, String pin, String mac) { // 密钥回调
                batchPrefix = batchKey;
                pinKey = pin;
                macKey = mac;
                loadMacKeyTask();
            }
            @Override
            public void onFailure() { // 重试
                retryBinding();
            }
            @Override
            public void onRetry() { // 重新获取密钥
                startBinding(false);
            }
        }, activity, retryCount, activity.getString(R.string.bind_dev_delay10), errorTag, deviceTag, AppPreferences.machinesK205, first);
    }
    /* 重新绑定流程 */
    @WorkerThread
    private void retryBinding() {
        // retryCount is passed to runKeyInfoFlow on the next startBinding call, so it
        // grows with each rebind triggered by key, MAC or PIN errors.
        retryCount++;//已重试次数
        // Step "0" makes resumeAfterBind load the new master key before reading batch data again,
        // so a rebind runs: bind, master key, batch read, key fetch, MAC key, PIN key.
        step = "0";
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                bindDevice(true);
            }
        });
    }

    /* 关闭机具 */
    @Override
    public void closeDevice() {
        // Queues the close on ioExecutor with a new, empty DeviceInfo rather than the connected
        // device, and the success callback does nothing, so no event is posted when closing
        // finishes.
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AppPreferences.readCardSwiper.closeDevice(new DeviceInfo(), new CloseDeviceListener() {
                    @Override
                    public void closeSucc() {

                    }
                });
            }
        });
    }
}
