/*
 * Drives a WP30 card reader over Bluetooth through the device SDK held in
 * AppPreferences.swiperController. It covers searching, opening, reading the serial number, and a
 * chained key-injection and batch/serial-number setup. Each SDK call reports back through a
 * listener, and the next step starts from that listener's success callback, so the setup runs as
 * one chain: open, optionally download and inject the master key, read user data, fetch keys,
 * inject the MAC key then the PIN key, then write the batch and serial numbers. Results and errors
 * reach the UI only as EventBus posts of HandlerUtils messages with numeric codes. State passed
 * along the chain lives in inherited fields such as step, masterKey, batchPrefix, pinKey, macKey,
 * retryCount and startTime, and in the static AppPreferences fields batchNo and
 * systemTrackingNumber.
 */
package com.ng8.mobile.ui.wp30;

import android.app.Activity;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.zenvito.base.AppLog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.base.device.BaseDeviceController;
import com.ng8.mobile.utils.device.ConnectType;
import com.ng8.mobile.utils.device.DeviceInfo2;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.zallalin.entity.DevChannel;
import com.zallalin.entity.DeviceInfo;
import com.zallalin.entity.MPosDeviceInfo;
import com.zallalin.listener.CloseDeviceListener;
import com.zallalin.listener.DeviceSearchListener;
import com.zallalin.listener.GetDeviceInfoListener;
import com.zallalin.listener.GetUserDataListener;
import com.zallalin.listener.LoadMacKeyListener;
import com.zallalin.listener.LoadMasterKeyListener;
import com.zallalin.listener.LoadPinKeyListener;
import com.zallalin.listener.OpenDeviceListener;
import com.zallalin.listener.SetUserDataListener;

import org.greenrobot.eventbus.EventBus;

/**
 * WP30机具控制类
 */
public class WP30DeviceController extends BaseDeviceController {
    private boolean pending;

    /**
     * deviceInfo is not assigned here, and connect opens a device only when deviceInfo is
     * non-null; otherwise it shows the tying_machine notification.
     */
    public WP30DeviceController(Activity activity) {
        this.activity = activity;
        initDeviceNames();
        AppPreferences.initDeviceSdk(activity, DeviceType.WP30);
    }

    /**
     * Storing the chosen device in deviceInfo lets connect go straight to openDevice without a
     * search.
     */
    public WP30DeviceController(Activity activity, DeviceInfo2 deviceInfo2) {
        this.activity = activity;
        deviceInfo = deviceInfo2;
        initDeviceNames();
        AppPreferences.initDeviceSdk(activity, DeviceType.WP30);
    }

    /**
     * Both tags appear in every recorded error message and are passed into the base-class bind and
     * key flows.
     */
    private void initDeviceNames() {
        errorTag = "init_err_wp30";
        deviceTag = "Wp30";
    }

    @Override
    public void connect(boolean bindAfterConnect, int deviceType) {
        if (CommonUtils.checkBluetoothEnabled()) {
            notBound = bindAfterConnect;
            if (deviceInfo != null) {
                CommonUtils.showCutDialog(activity);
                openDevice(deviceInfo);

            } else if (activity != null) {
                CommonUtils.showNotify(activity, activity.getString(R.string.tying_machine));
            }
        }

    }

    @Override
    public void startSearch(String prefix) {
        if (CommonUtils.checkBluetoothEnabled()) {
            // The search runs on ioExecutor. Only an exception thrown while starting the search
            // reaches the catch below; per-device results arrive through the listener.
            AppPreferences.ioExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        AppPreferences.swiperController.MposWP30startSearchDev(new DeviceSearchListener() {
                            @Override
                            public void discoverOneDevice(DeviceInfo deviceInfo) {
                                // Devices with a null name are skipped. A device named "ABC123" is
                                // posted when prefix is "ABC" and ignored when it is "XYZ".
                                if (deviceInfo != null && deviceInfo.getName() != null) {
                                    AppLog.logInfo("deviceInfo.getName()--" + deviceInfo.getName());
                                    if (deviceInfo.getName().startsWith(prefix)) {
                                        // Each match is posted as a new DeviceInfo2 carrying the
                                        // SDK identifier and name, so subscribers receive one
                                        // event per matching discovery.
                                        DeviceInfo2 info2 = new DeviceInfo2(DeviceType.WP30, ConnectType.BLUETOOTH);
                                        info2.id = deviceInfo.getIdentifier();
                                        info2.name = deviceInfo.getName();
                                        EventBus.getDefault().post(info2);
                                    }
                                }
                            }

                            @Override
                            public void discoverComplete() {
                                // Code 200 tells subscribers the scan has finished, whether or not
                                // any device matched.
                                EventBus.getDefault().post(HandlerUtils.obtainMessage(200));
                            }
                        }, false, true, 20L);
                    } catch (Exception e) {
                        recordSearchError(AppPreferences.machinesWp30, deviceTag + "搜索机具异常" + errorSuffix);
                        AppLog.logVerboseWithThrowable("searchDevice,error:", e);
                        // Code -100 with suffix E00 marks a failure to start the search.
                        EventBus.getDefault().post(HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E00")));
                    }
                }
            });
        }
    }

    @Override
    public void stopSearch(String prefix) {
        // The prefix argument is not used; the SDK stop call takes no filter.
        AppPreferences.swiperController.MposWP30stopSearchDev();
    }

    @Override
    public void openDevice(final DeviceInfo2 device) {
        if (CommonUtils.checkBluetoothEnabled()) {
            // startTime is the reference point for the connection time that saveSerialNumber
            // reports once the whole setup has succeeded.
            startTime = System.currentTimeMillis();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        openBluetoothDevice(device);
                    } catch (Exception e) {
                        // Only exceptions thrown synchronously by the open call land here and post
                        // -300 with E02; SDK-reported failures go through the listener's onError
                        // instead.
                        recordOpenError(AppPreferences.machinesWp30, deviceTag + "打开机具异常" + errorSuffix);
                        EventBus.getDefault().post(HandlerUtils.obtainMessage(-300, "E02:" + e.getMessage()));
                    }

                }
            }).start();
        }
    }

    private void openBluetoothDevice(final DeviceInfo2 device) {
        // Converts the app-side DeviceInfo2 into the SDK's Bluetooth DeviceInfo from its id and
        // name.
        DeviceInfo deviceInfo = new DeviceInfo(DevChannel.BLUETOOTH, device.id, device.name);
        AppLog.logInfo("open device..." + device.getName());
        AppPreferences.swiperController.MposWP30openDevice(deviceInfo, new OpenDeviceListener() {
            @Override
            public void openSucc() {
                // When notBound is true the full key and batch setup runs; when it is false only
                // the serial number is read and the device saved.
                if (notBound) {
                    initDevice();
                } else {
                    fetchDeviceSn(device);
                }
            }

            @Override
            public void onError(int errCode, final String errDesc) {
                // Error code 4 is not recorded, but the connection-failure message is posted for
                // every error code.
                if (errCode != 4) {
                    recordOpenFailure(AppPreferences.machinesWp30, deviceTag + "打开机具失败" + errCode + " " + errDesc + errorSuffix);
                }
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-300, activity.getString(R.string.bt_conn_fail)));
            }
        });
    }

    private void fetchDeviceSn(final DeviceInfo2 chooseDevice) {
        // On success the client serial number is stored, the chosen device is saved, and 817 is
        // posted; on error the failure is recorded and 818 is posted with E05, the code and the
        // description.
        AppPreferences.swiperController.MposWP30getDeviceInfo(new GetDeviceInfoListener() {

            @Override
            public void onError(int errCode, String errDesc) {
                recordSnError(AppPreferences.machinesWp30, deviceTag + "获得SN失败" + errCode + " " + errDesc + errorSuffix);
                AppLog.logInfo("get sn ,errCode:" + errCode + ",:errDesc" + errDesc);
                EventBus.getDefault().post(HandlerUtils.obtainMessage(818, activity.getString(R.string.error_call_dev, ":E05#" + errCode + "#" + errDesc)));

            }

            @Override
            public void onGetDeviceInfoSucc(MPosDeviceInfo deviceInfo) {
                AppLog.logInfo("获取sn succ:" + deviceInfo.getClientSN());
                AppPreferences.setSerialNo(activity, deviceInfo.getClientSN());
                AppPreferences.saveDeviceInfo(false, chooseDevice, activity);
                EventBus.getDefault().post(HandlerUtils.obtainMessage(817));
            }
        });
    }

    @Override
    public void closeDevice() {
        // The success callback is empty, so nothing is posted after closing.
        AppPreferences.swiperController.MposWP30closeDevice(new CloseDeviceListener() {
            @Override
            public void closeSucc() {

            }
        });
    }

    @Override
    public void initDevice() {
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!AppPreferences.isAuthenticated()) {
                        step = "1";
                        downloadKeys(true);
                    } else {
                        fetchUserData();
                    }
                } catch (Exception e) {
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E07")));
                }
            }
        });

    }

    private void downloadKeys(boolean needRetry) {
        // runBindFlow receives the current step and needRetry. onRetry calls downloadKeys(false),
        // so a retried run no longer allows a retry.
        runBindFlow(new BindCallback() {
            @Override
            public void onSuccess(String masterKeyCipher) {
                // The cipher is kept in masterKey so that loadMasterKey can hex-decode it if step
                // routes there.
                masterKey = masterKeyCipher;
                onMasterKeyLoaded();
            }

            @Override
            public void onRetry() {
                downloadKeys(false);
            }
        }, activity, step,
                errorTag, deviceTag, AppPreferences.machinesWp30, needRetry);
    }

    @WorkerThread
    private void onMasterKeyLoaded() {
        try {
            // step "1" means the device was not yet authenticated when the flow started, so
            // the master key is not injected here and the flow goes straight to reading user data.
            // Any other value, as set by retryConnect, injects the master key first.
            if ("1".equals(step)) {
                fetchUserData();
            } else {
                loadMasterKey();
            }
        } catch (Exception e) {
            // Synchronous exceptions from either branch post E08; listener errors are handled
            // inside the called steps.
            EventBus.getDefault().post(HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E08")));
        }

    }

    @WorkerThread
    private void loadMacKeyStep() {
        // Wraps loadMacKey so an exception thrown before the SDK listener is installed posts E09.
        try {
            loadMacKey();

        } catch (Exception e) {
            EventBus.getDefault().post(HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E09")));
        }
    }

    @WorkerThread
    protected void loadMacKey() {
        // macKey is the hex string stored by bindDevice's onKeysReady, so this must run only after
        // that callback.
        byte[] macKeyCipher = CommonUtils.hexStringToBytes(macKey);
        // Injects at key index 0. Success chains straight into loadPinKey, so the PIN key is
        // always injected after the MAC key.
        AppPreferences.swiperController.MposWP30loadMacKey((byte) 0, macKeyCipher, new LoadMacKeyListener() {
            @Override
            public void onLoadMacKeySucc() {
                AppLog.logInfo("导入mac密钥成功");
                loadPinKey();
            }

            @Override
            public void onError(int errCode, String errDesc) {
                AppLog.logInfo("导入mac密钥失败:" + errCode + "," + errDesc);
                // these error codes restart the key flow instead of failing
                if (251 == errCode
                        || 250 == errCode) {
                    retryConnect();
                } else {
                    // The failure is recorded only when the inherited masterKeyDone is true, while
                    // the E10 message is posted either way.
                    if (masterKeyDone) {
                        recordMacKeyError(AppPreferences.machinesWp30, deviceTag + "注入mac秘钥失败 " + errCode + " " + errDesc + errorSuffix);
                    }
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E10" + errCode + "#" + errDesc)));
                }
            }
        });

    }

    /**
     * 导入pin密钥
     */
    protected void loadPinKey() {
        // pinKey also comes from onKeysReady. Success continues to updateBatchNumber.
        byte[] pinKeyCipher = CommonUtils.hexStringToBytes(pinKey);
        AppPreferences.swiperController.MposWP30loadPinKey((byte) 0, pinKeyCipher, new LoadPinKeyListener() {

            @Override
            public void onLoadPinKeySucc() {
                AppLog.logInfo("导入Pin密钥成功");
                updateBatchNumber();

            }

            @Override
            public void onError(int errCode, String errDesc) {
                AppLog.logInfo("导入Pin密钥失败:" + errCode + "," + errDesc);
                // these error codes restart the key flow instead of failing
                if (51717 == errCode
                        || 51714 == errCode
                        || 36357 == errCode
                        || 52 == errCode) {
                    retryConnect();
                } else {
                    // As with the MAC key, recording depends on masterKeyDone, but the E11 message
                    // is always posted.
                    if (masterKeyDone) {
                        recordPinKeyError(AppPreferences.machinesWp30, deviceTag + "注入pin秘钥失败" + errCode + " " + errDesc + errorSuffix);
                    }
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E11" + errCode + "#" + errDesc)));
                }
            }
        });

    }

    /**
     * Compares batchNo, read from the device by fetchUserData, with batchPrefix from the key flow.
     * batchNo must be non-null here, and fetchUserData sets it before the chain reaches this
     * point. Both branches end in saveSerialNumber, whose success finishes the setup.
     */
    public void updateBatchNumber() {
        if (!AppPreferences.batchNo.equals(batchPrefix)) {
            // A new batch restarts the tracking number at "000001" and writes the batch number
            // first, then the serial number.
            AppPreferences.systemTrackingNumber = "000001";
            AppPreferences.batchNo = batchPrefix;
            saveBatchNumber(batchPrefix);
        } else {
            AppPreferences.systemTrackingNumber =
                    CommonUtils.padToSixDigits((Integer.parseInt(AppPreferences.systemTrackingNumber)) + 1);
            saveSerialNumber(AppPreferences.systemTrackingNumber);
        }
    }

    private void saveBatchNumber(String prefix) {
        // Writes the batch number at user-data index 0; its success callback writes the serial
        // number, so the serial write always follows the batch write.
        AppPreferences.swiperController.MposWP30setUserData(0, prefix, new SetUserDataListener() {

            @Override
            public void onSetUserDataSucc() {
                AppLog.logInfo("保存批次号成功");
                saveSerialNumber(AppPreferences.systemTrackingNumber);
            }

            @Override
            public void onError(int errCode, String errDesc) {
                recordBatchError(AppPreferences.machinesWp30, deviceTag + "写入批次号失败" + errCode + " " + errDesc + errorSuffix);
                EventBus.getDefault().post(HandlerUtils.obtainMessage(
                        -100,
                        activity.getString(R.string.error_call_dev, ":E14#")
                                + errCode + "#" + errDesc));
            }
        }, 10);
    }

    private void saveSerialNumber(final String no) {
        // Writes the serial number at user-data index 1. This is the last step of the chain, and
        // its success is reported as code 100.
        AppPreferences.swiperController
                .MposWP30setUserData(1, no, new SetUserDataListener() {

                    @Override
                    public void onSetUserDataSucc() {
                        AppLog.logInfo("1保存流水号成功");
                        // These flags mark initialisation as complete before the success message
                        // is posted.
                        AppPreferences.updateOrders = true;
                        AppPreferences.setInitSuccess(activity, true);
                        // The elapsed time since openDevice set startTime is converted to seconds;
                        // 3456 ms gives 3.456 before twoDecimalFormat is applied.
                        connectionTime = CommonUtils.twoDecimalFormat.format((System.currentTimeMillis() - startTime) / 1000.0d);
                        CommonUtils.reportTradeEvent(activity, "time_count1", "K205_connection_time", connectionTime);
                        EventBus.getDefault().post(HandlerUtils.obtainMessage(100));
                    }

                    @Override
                    public void onError(int errCode, String errDesc) {
                        recordSerialError(AppPreferences.machinesWp30, deviceTag + "写入流水号失败" + errCode + " " + errDesc + errorSuffix);
                        AppLog.logInfo("保存批次号失败errCode:" + errCode + ",errDesc:" + errDesc);
                        EventBus.getDefault().post(HandlerUtils.obtainMessage(
                                -100,
                                activity.getString(R.string.error_call_dev, ":E13#")
                                        + errCode + "#" + errDesc));

                    }
                }, 10);
    }

    public void loadMasterKey() {
        // masterKey is the cipher stored by downloadKeys' onSuccess. Success continues to
        // fetchUserData.
        byte[] plainHex = CommonUtils.hexStringToBytes(masterKey);
        AppPreferences.swiperController.MposWP30loadMasterKey((byte) 0, plainHex, new LoadMasterKeyListener() {

            @Override
            public void onLoadMasterKeySucc() {
                fetchUserData();
            }

            @Override
            public void onError(int errCode, String errDesc) {
                recordMasterKeyError(AppPreferences.machinesWp30, deviceTag + "注入主密钥失败" + errCode + "  " + errDesc + errorSuffix);
                AppLog.logInfo("下载主密钥失败:" + errCode + "," + errDesc);
                // A master-key failure posts -1 with E15 and, unlike the MAC and PIN key steps,
                // does not retry.
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-1, activity.getString(R.string.error_call_dev_e15)));
            }

        });
    }

    @WorkerThread
    private void fetchUserData() {
        // Reads user data at index 0 and splits it into batchNo and systemTrackingNumber, which
        // updateBatchNumber later compares and increments.
        AppPreferences.swiperController.MposWP30getUserData(0, new GetUserDataListener() {
            @Override
            public void onGetUserDataSucc(String mUserData) {
                AppLog.logInfo("读取批次号流水号成功" + mUserData);
                if (TextUtils.isEmpty(mUserData)) {
                    // A null or empty reading falls back to a default whose halves give batch
                    // "000001" and serial "000001".
                    mUserData = "000001000001";
                }
                // first half is the batch number, second half the serial number
                int prefixLen = mUserData.length() / 2;
                AppPreferences.batchNo = mUserData.substring(0, prefixLen);
                AppPreferences.systemTrackingNumber = mUserData.substring(prefixLen, mUserData.length());
                // Binding continues on ioExecutor rather than on the listener's callback thread.
                AppPreferences.ioExecutor.execute(() -> {
                    bindDevice(true);
                });
            }

            @Override
            public void onError(int errCode, String errDesc) {
                recordBatchReadError(AppPreferences.machinesWp30, deviceTag + "获得批次流水失败 : " + errCode + " " + errDesc + errorSuffix);
                AppLog.logInfo("读取批次号失败errCode:" + errCode
                        + ",errDesc:" + errDesc);
                // A read failure posts -1 with E16, the code and the description, and does not
                // retry.
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-1,
                        activity.getString(R.string.error_call_dev, ":E16#") + errCode + "#" + errDesc));
            }
        }, 10);

    }

    public void bindDevice(boolean needRetry) {
        // Passes retryCount and the delay message into runKeyInfoFlow. onFailure restarts from key
        // download through retryConnect, and onRetry repeats the bind once with needRetry false.
        runKeyInfoFlow(new KeyInfoCallback() {
            @Override
            public void onKeysReady(String batchPrefix, String pinKey, String macKey) {
                // The qualified this is needed because the callback parameters shadow the fields
                // of the same names.
                WP30DeviceController.this.batchPrefix = batchPrefix;
                WP30DeviceController.this.pinKey = pinKey;
                WP30DeviceController.this.macKey = macKey;
                // The three stored values feed the rest of the chain: macKey and pinKey feed
                // injection, and batchPrefix feeds updateBatchNumber.
                loadMacKeyStep();
            }

            @Override
            public void onFailure() {
                retryConnect();
            }

            @Override
            public void onRetry() {
                bindDevice(false);
            }
        }, activity, retryCount, activity.getString(R.string.bind_dev_delay10)
                , errorTag, deviceTag, AppPreferences.machinesWp30, needRetry);
    }

    @WorkerThread
    private void retryConnect() {
        // Each retry bumps retryCount, which is passed into runKeyInfoFlow, and sets step to "0"
        // so the next downloaded master key is injected before user data is read.
        retryCount++;
        step = "0";
        // The restart runs on ioExecutor, leaving the SDK callback that triggered it, and calls
        // downloadKeys with a retry allowed again.
        AppPreferences.ioExecutor.execute(() -> {
            downloadKeys(true);
        });
    }

}
