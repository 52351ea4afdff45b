/*
 * Drives a WP30 card reader over Bluetooth through AppContext.mStartCtroller: searching, opening,
 * then either reading the serial number or running initialisation, and closing. Opening runs on
 * its own thread and, once the link is up, notBound chooses between the SN read and
 * initialisation. Initialisation is a chain of callbacks: refresh arguments, inject the master key
 * when reloading, read the stored batch and tracking numbers, fetch the sign-in keys, load the MAC
 * then PIN key, and write the numbers back, posting message 100 at the end. Each step reports
 * through EventBus messages, and some key-load errors restart the chain through reloadArgs.
 */
package com.bramelin.mobile.ui.wp30;

import android.app.Activity;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.zenvito.base.A;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.ng8.mobile.base.device.BaseDeviceController;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.device.DeviceInfo2;
import com.ng8.mobile.utils.device.ConnectType;
import com.ng8.mobile.utils.device.DeviceType;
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
 * Fields used here without being declared, such as activity, deviceInfo, notBound, step, the key
 * strings, batchPrefix, retryCount and startTime, come from BaseDeviceController and are shared by
 * every step of the chain.
 */
public class StartTools extends BaseDeviceController {

    private boolean isFindMyDevice;

    /**
     * Used when no device has been picked yet; this constructor does not set deviceInfo, so
     * connect opens a device only if the base class already holds one.
     */
    public StartTools(Activity activity) {
        this.activity = activity;
        initParam();
        AppContext.initDevice(activity, DeviceType.WP30);
    }

    /**
     * Sets deviceInfo before initParam and device registration, so a later connect can open this
     * device directly.
     */
    public StartTools(Activity activity, DeviceInfo2 deviceInfo) {
        this.activity = activity;
        this.deviceInfo = deviceInfo;
        initParam();
        AppContext.initDevice(activity, DeviceType.WP30);
    }

    /**
     * Runs in both constructors before anything else, so every recorded error and bind flow later
     * gets the WP30 tags.
     */
    private void initParam() {
        errorTag = "init_err_wp30";
        deviceTag = "Wp30";
    }

    @Override
    public void connect(boolean notBound, int mode) {
        // When Tools.checkBluetooth fails, connect does nothing at all, and notBound is not
        // updated either.
        if (Tools.checkBluetooth()) {
            // Stored before opening because openSucc reads it to choose between initDevice and
            // getSN.
            this.notBound = notBound;
            if (deviceInfo != null) {
                Tools.showConnecting(activity);
                openDevice(deviceInfo);
            } else if (activity != null) {
                Tools.showNotify(activity, activity.getString(R.string.tying_machine));
            }
        }
    }

    @Override
    public void startSearch(final String type) {
        if (Tools.checkBluetooth()) {
            // The search runs on the shared pool so the SDK call stays off the caller's thread;
            // anything it throws is recorded and posted as -100 with the E00 suffix.
            AppContext.mPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        com.bramelin.mobile.AppContext.mStartCtroller.MposWP30startSearchDev(new DeviceSearchListener() {
                            @Override
                            public void discoverOneDevice(DeviceInfo deviceInfo) {
                                if (deviceInfo != null && deviceInfo.getName() != null) {
                                    A.i("deviceInfo.getName()--" + deviceInfo.getName());
                                    // Only devices whose advertised name starts with the requested
                                    // type deviceTag are posted as candidates. Devices with a null
                                    // name are skipped.
                                    if (deviceInfo.getName().startsWith(type)) {
                                        // Matching devices are wrapped as Bluetooth WP30
                                        // DeviceInfo2 objects carrying the SDK identifier as id,
                                        // which openDev later passes back to the SDK.
                                        DeviceInfo2 devizeInfo = new DeviceInfo2(DeviceType.WP30,
                                                ConnectType.BLUETOOTH);
                                        devizeInfo.id = deviceInfo.getIdentifier();
                                        devizeInfo.name = deviceInfo.getName();
                                        EventBus.getDefault().post(devizeInfo);
                                    }
                                }
                            }

                            @Override
                            public void discoverComplete() {
                                // Posted once discovery ends, whether or not any device matched
                                // the prefix.
                                EventBus.getDefault().post(HandlerUtils.obtainMessage(200));
                            }
                        }, false, true, 20L);
                    } catch (Exception e) {
                        recordSearchError(AppContext.event_machines_wp30_id,
                                deviceTag+"搜索机具异常"+errorSuffix);
                        A.e("searchDevice,error:", e);
                        EventBus.getDefault().post(
                                HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E00")));
                    }
                }
            });
        }
    }

    @Override
    public void stopSearch(String type) {
        // Unlike the other entry points, stopping the search does not check Bluetooth first.
        com.bramelin.mobile.AppContext.mStartCtroller.MposWP30stopSearchDev();
    }

    @Override
    public void openDevice(final DeviceInfo2 devizeInfo) {
        if (Tools.checkBluetooth()) {
            // startTime is what writeSystemNo subtracts from, so the reported connection time
            // covers opening plus the whole initialisation chain.
            startTime = System.currentTimeMillis();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        openDev(devizeInfo);
                    } catch (Exception e) {
                        // Only exceptions thrown while starting openDev land here; SDK failures
                        // arrive through onError and post -300 as well.
                        recordOpenError(AppContext.event_machines_wp30_id,
                                deviceTag+"打开机具异常"+errorSuffix);
                        EventBus.getDefault().post(
                                HandlerUtils.obtainMessage(-300, "E02:" + e.getMessage()));
                    }
                }
            }).start();
        }
    }

    private void openDev(final DeviceInfo2 devizeInfo) {
        // The SDK DeviceInfo is rebuilt from the id and name kept in DeviceInfo2.
        DeviceInfo d = new DeviceInfo(DevChannel.BLUETOOTH, devizeInfo.id, devizeInfo.name);
        A.i("open device..." + devizeInfo.getName());

        com.bramelin.mobile.AppContext.mStartCtroller.MposWP30openDevice(d, new OpenDeviceListener() {
            @Override
            public void openSucc() {
                //获取到sn号之后，认为打开链接成功；
                if (notBound) {
                    initDevice();
                } else {
                    getSN(devizeInfo);
                }
            }

            @Override
            public void onError(int errCode, String errDesc) {
                // Error code 4 is not recorded as an open failure, but the bt_conn_fail message is
                // still posted for it.
                if (errCode != 4) {
                    recordOpenFailure(AppContext.event_machines_wp30_id,
                            deviceTag + "打开机具失败" + errCode + " " + errDesc + errorSuffix);
                }
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-300, activity.getString(R.string.bt_conn_fail)));
            }
        });
    }

    private void getSN(final DeviceInfo2 chooseDevice) {
        com.bramelin.mobile.AppContext.mStartCtroller.MposWP30getDeviceInfo(new GetDeviceInfoListener() {
            @Override
            public void onGetDeviceInfoSucc(MPosDeviceInfo info) {
                A.i("获取sn succ:" + info.getClientSN());
                // The SN is stored first, then the chosen device is saved with false, and only
                // then is 817 posted, so listeners see both values already set.
                com.bramelin.mobile.AppContext.setSn(activity, info.getClientSN());
                com.bramelin.mobile.AppContext.setDeviceInfo(false, chooseDevice, activity);
                EventBus.getDefault().post(HandlerUtils.obtainMessage(817));
            }

            @Override
            public void onError(int errCode, String errDesc) {
                recordSnError(AppContext.event_machines_wp30_id,
                        deviceTag + "获得SN失败" + errCode + " " + errDesc + errorSuffix);
                A.i("get sn ,errCode:" + errCode + ",:errDesc" + errDesc);
                EventBus.getDefault().post(HandlerUtils.obtainMessage(818,
                        activity.getString(R.string.error_call_dev, ":E05#" + errCode + "#" + errDesc)));
            }
        });
    }

    @Override
    public void closeDevice() {
        // The success callback is empty, so closing posts no message and changes no state here.
        com.bramelin.mobile.AppContext.mStartCtroller.MposWP30closeDevice(new CloseDeviceListener() {
            @Override
            public void closeSucc() {
            }
        });
    }

    @Override
    public void initDevice() {
        com.bramelin.mobile.AppContext.mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Once AppContext reports the arguments as updated, the chain skips straight
                    // to reading user data. Otherwise step "1" marks the first pass, so
                    // processUpdateArgs signs in without re-injecting the master key.
                    if (!com.bramelin.mobile.AppContext.isUpdateArgsSucc()) {
                        step = "1";
                        updateArgs(true);
                    } else {
                        startSignIn();
                    }
                } catch (Exception e) {
                    EventBus.getDefault().post(
                            HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E07")));
                }
            }
        });
    }

    private void updateArgs(boolean isFirst) {
        // runBindFlow passes the master key hex to onSuccess. onRetry calls updateArgs again with
        // isFirst false, and the current step value rides along each time.
        runBindFlow(new BindCallback() {
            @Override
            public void onSuccess(String t) {
                masterKey = t;
                processUpdateArgs();
            }

            @Override
            public void onRetry() {
                updateArgs(false);
            }
        }, activity, step, errorTag, deviceTag, AppContext.event_machines_wp30_id, isFirst);
    }

    @WorkerThread
    private void processUpdateArgs() {
        try {
            // Flag "1" is set on the first pass from initDevice, where the arguments are only
            // refreshed before sign-in. Any other value comes from reloadArgs, which needs the
            // master key re-injected before signing in again.
            if ("1".equals(step)) {
                startSignIn();
            } else {
                injectMasterKey();
            }
        } catch (Exception e) {
            EventBus.getDefault().post(
                    HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E08")));
        }
    }

    @WorkerThread
    private void startProcessSignIn() {
        try {
            processSignIn();
        } catch (Exception e) {
            EventBus.getDefault().post(
                    HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E09")));
        }
    }

    @WorkerThread
    protected void processSignIn() {
        // The MAC key hex set by buildSigninData is converted to bytes; the MAC, PIN and master
        // key loads all use key slot 0.
        byte[] macKeyData = Tools.hexString2ByteArray(macKey);
        com.bramelin.mobile.AppContext.mStartCtroller.MposWP30loadMacKey((byte) 0, macKeyData, new LoadMacKeyListener() {

            @Override
            public void onLoadMacKeySucc() {
                A.i("导入mac密钥成功");
                injectPinkey();
            }

            @Override
            public void onError(int errCode, String errDesc) {
                A.i("导入mac密钥失败:" + errCode + "," + errDesc);
                // Errors 250 and 251 restart the chain through reloadArgs without recording or
                // posting anything; every other code ends the chain with an E10 message.
                if (errCode == 251 || errCode == 250) {
                    reloadArgs();
                    return;
                }
                // The failure is only counted when masterKeyDone is set. The error message is
                // posted either way.
                if (masterKeyDone) {
                    recordMacKeyError(AppContext.event_machines_wp30_id,
                            deviceTag + "注入mac秘钥失败 " + errCode + " " + errDesc + errorSuffix);
                }
                EventBus.getDefault().post(
                        HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev,
                                ":E10" + errCode + "#" + errDesc)));
            }
        });
    }

    protected void injectPinkey() {
        // Runs only after the MAC key loaded; the PIN key comes from the same buildSigninData
        // result.
        byte[] pinKeyData = Tools.hexString2ByteArray(pinKey);
        com.bramelin.mobile.AppContext.mStartCtroller.MposWP30loadPinKey((byte) 0, pinKeyData, new LoadPinKeyListener() {

            @Override
            public void onLoadPinKeySucc() {
                A.i("导入Pin密钥成功");
                processBatchNo();
            }

            @Override
            public void onError(int errCode, String errDesc) {
                A.i("导入Pin密钥失败:" + errCode + "," + errDesc);
                // These four codes reload the arguments silently like the MAC case; for any other
                // code the failure is recorded only when masterKeyDone is set, and E11 is posted.
                if (errCode == 51717 || errCode == 51714 || errCode == 36357 || errCode == 52) {
                    reloadArgs();
                    return;
                }
                if (masterKeyDone) {
                    recordPinKeyError(AppContext.event_machines_wp30_id,
                            deviceTag + "注入pin秘钥失败" + errCode + " " + errDesc + errorSuffix);
                }
                EventBus.getDefault().post(
                        HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev,
                                ":E11" + errCode + "#" + errDesc)));
            }
        });
    }

    public void processBatchNo() {
        // When the batch number read from the device differs from the batchPrefix returned with
        // the keys, the tracking number restarts at "000001" and both halves are written. For
        // example, stored "000003" and prefix "000004" lead to writeBatchNo("000004"), then
        // writeSystemNo("000001").
        if (!com.bramelin.mobile.AppContext.batchNo.equals(batchPrefix)) {
            com.bramelin.mobile.AppContext.systemTrackingNumber = "000001";
            com.bramelin.mobile.AppContext.batchNo = batchPrefix;
            writeBatchNo(batchPrefix);
            return;
        }
        // Same batch: the tracking number is parsed and bumped, so "000041" becomes 42 before
        // Tools.formatSystemTrackingNo formats it; a non-numeric value makes parseInt throw. Only
        // the tracking half is written then.
        com.bramelin.mobile.AppContext.systemTrackingNumber = Tools.formatSystemTrackingNo(Integer
                .parseInt(com.bramelin.mobile.AppContext.systemTrackingNumber) + 1);
        writeSystemNo(com.bramelin.mobile.AppContext.systemTrackingNumber);
    }

    private void writeBatchNo(String batchNo) {
        // Batch and tracking numbers are the two halves of the user data that startSignIn reads
        // whole; the batch number is the first half (type 0).
        com.bramelin.mobile.AppContext.mStartCtroller.MposWP30setUserData(0, batchNo, new SetUserDataListener() {
            @Override
            public void onSetUserDataSucc() {
                A.i("保存批次号成功");
                // Chains into the tracking-number write, so a new batch always has its tracking
                // number written too.
                writeSystemNo(com.bramelin.mobile.AppContext.systemTrackingNumber);
            }

            @Override
            public void onError(int errCode, String errDesc) {
                recordBatchError(AppContext.event_machines_wp30_id,
                        deviceTag + "写入批次号失败" + errCode + " " + errDesc + errorSuffix);
                EventBus.getDefault().post(
                        HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E14#") + errCode + "#"
                                + errDesc));
            }
        }, 10);
    }

    private void writeSystemNo(String systemNo) {
        // The tracking number is the second half of the user data (type 1); the batch number,
        // the first half, is written by writeBatchNo (type 0).
        com.bramelin.mobile.AppContext.mStartCtroller.MposWP30setUserData(1, systemNo, new SetUserDataListener() {
            @Override
            public void onSetUserDataSucc() {
                A.i("1保存流水号成功");
                // Order flag and init success are set only after the tracking number is written,
                // which is the last step of a successful chain.
                com.bramelin.mobile.AppContext.updateOrders = true;
                com.bramelin.mobile.AppContext.setInitSuccess(activity, true);
                // Elapsed time since openDevice is logged in seconds; 2,350 ms is formatted from
                // 2.35.
                connectionTime = Tools.df.format((System.currentTimeMillis() - startTime) / 1000.0);
                // The formatted seconds are reported under the connection-time counter before
                // message 100 announces success.
                Tools.dataCount(activity, "time_count1", "K205_connection_time", connectionTime);
                EventBus.getDefault().post(HandlerUtils.obtainMessage(100));
            }

            @Override
            public void onError(int errCode, String errDesc) {
                recordSerialError(AppContext.event_machines_wp30_id,
                        deviceTag + "写入流水号失败" + errCode + " " + errDesc + errorSuffix);
                A.i("保存批次号失败" + "errCode:" + errCode + ",errDesc:" + errDesc);
                EventBus.getDefault().post(
                        HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E13#") + errCode + "#"
                                + errDesc));
            }
        }, 10);
    }

    public void injectMasterKey() {
        // masterKey is the value runBindFlow delivered to updateArgs. On success the chain returns
        // to startSignIn, so a reload goes through the same sign-in steps again.
        byte[] masterKeyData = Tools.hexString2ByteArray(masterKey);
        com.bramelin.mobile.AppContext.mStartCtroller.MposWP30loadMasterKey((byte) 0, masterKeyData, new LoadMasterKeyListener() {
            @Override
            public void onLoadMasterKeySucc() {
                startSignIn();
            }

            @Override
            public void onError(int errCode, String errDesc) {
                recordMasterKeyError(AppContext.event_machines_wp30_id,
                        deviceTag + "注入主密钥失败" + errCode + "  " + errDesc + errorSuffix);
                A.i("下载主密钥失败:" + errCode + "," + errDesc);
                // Unlike other failures this posts -1 with the dedicated e15 string and no error
                // code detail.
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-1, activity.getString(R.string.error_call_dev_e15)));
            }
        });
    }

    @WorkerThread
    private void startSignIn() {
        // Reads both halves at once with type 0 and a length argument of 10, the same value the
        // two writes pass.
        com.bramelin.mobile.AppContext.mStartCtroller.MposWP30getUserData(0, new GetUserDataListener() {

            @Override
            public void onGetUserDataSucc(String userData) {
                A.i("读取批次号流水号成功" + userData);
                // A device with no stored data falls back to batch "000001" and tracking "000001".
                if (TextUtils.isEmpty(userData)) {
                    userData = "000001000001";
                }
                // The data is split at half its length: "000007000123" has length 12, giving batch
                // "000007" and tracking "000123". For an odd length such as 13, the batch gets 6
                // characters and the tracking number the other 7.
                int len = userData.length() / 2;
                AppContext.batchNo = userData.substring(0, len);
                AppContext.systemTrackingNumber = userData.substring(len, userData.length());

                // Key fetching is moved onto the pool so it does not run inside the SDK callback.
                com.bramelin.mobile.AppContext.mPool.execute(new Runnable() {

                    @Override
                    public void run() {
                        buildSigninData(true);
                    }
                });
            }

            @Override
            public void onError(int errCode, String errDesc) {
                recordBatchReadError(AppContext.event_machines_wp30_id,
                        deviceTag + "获得批次流水失败 : " + errCode + " " + errDesc + errorSuffix);
                A.i("读取批次号失败" + "errCode:" + errCode + ",errDesc:" + errDesc);
                EventBus.getDefault().post(
                        HandlerUtils.obtainMessage(-1, activity.getString(R.string.error_call_dev, ":E16#") + errCode + "#"
                                + errDesc));
            }
        }, 10);
    }

    public void buildSigninData(boolean isFirst) {
        // runKeyInfoFlow receives the current retryCount and the delay text. On success it hands
        // back batch number, PIN key and MAC key; onFailure reloads the arguments, and onRetry
        // repeats with isFirst false.
        runKeyInfoFlow(new KeyInfoCallback() {
            @Override
            public void onKeysReady(String batchNo, String pinKey, String macKey) {
                // batchPrefix is what processBatchNo compares against the batch number read from
                // the device.
                batchPrefix = batchNo;
                StartTools.this.pinKey = pinKey;
                StartTools.this.macKey = macKey;
                // Wrapped so an exception while loading keys posts -100 with E09 instead of
                // escaping on the worker thread.
                startProcessSignIn();
            }

            @Override
            public void onFailure() {
                reloadArgs();
            }

            @Override
            public void onRetry() {
                buildSigninData(false);
            }
        }, activity, retryCount, activity.getString(R.string.bind_dev_delay10), errorTag, deviceTag,
                AppContext.event_machines_wp30_id, isFirst);
    }

    @WorkerThread
    private void reloadArgs() {
        // The increased retryCount is what the next buildSigninData passes to runKeyInfoFlow. Step
        // "0" makes processUpdateArgs inject the fresh master key before signing in again.
        retryCount++;
        step = "0";
        // updateArgs runs on the pool because reloadArgs is reached from SDK error callbacks and
        // key-flow failures.
        com.bramelin.mobile.AppContext.mPool.execute(new Runnable() {

            @Override
            public void run() {
                updateArgs(true);
            }
        });
    }
}
