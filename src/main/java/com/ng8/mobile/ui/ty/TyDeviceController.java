/*
 * Drives a Bluetooth reader through search, connection and initialisation, using the static reader
 * API and background executor held in AppPreferences and reporting results as EventBus messages.
 * After opening, an unbound reader runs binding (skipped for authenticated users), an optional
 * master key load, a read of the stored batch and trace numbers, a key fetch, the MAC then PIN key
 * loads, and writes the numbers back. A bound reader only has its serial number read. Steps chain
 * through listener callbacks and share base-class fields such as step, masterKey, pinKey, macKey,
 * batchPrefix and retryCount, each set before the next step reads it.
 */
package com.ng8.mobile.ui.ty;

import android.app.Activity;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.zenvito.base.AppLog;
import com.zenvito.log.AppLogger;
import com.zenvito.utils.AssetFileUtils;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.base.device.BaseDeviceController;
import com.ng8.mobile.utils.device.DeviceInfo2;
import com.ng8.mobile.utils.device.ConnectType;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.model.cache.TradeModel;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.PosUpdateBean;
import com.ng8.okhttp.retrofit.SimpleObserver;
import com.cylalix.lfmposlib.listener.CloseDeviceListener;
import com.cylalix.lfmposlib.listener.DeviceSearchListener;
import com.cylalix.lfmposlib.listener.DownloadCallback;
import com.cylalix.lfmposlib.listener.EnterFirmwareUpdateModeListener;
import com.cylalix.lfmposlib.listener.GetUserDataListener;
import com.cylalix.lfmposlib.listener.LoadMacKeyListener;
import com.cylalix.lfmposlib.listener.LoadMasterKeyListener;
import com.cylalix.lfmposlib.listener.LoadPinKeyListener;
import com.cylalix.lfmposlib.listener.LoadTransKeyListener;
import com.cylalix.lfmposlib.listener.OpenDeviceListener;
import com.cylalix.lfmposlib.listener.SetUserDataListener;
import com.zallalin.entity.DeviceInfo;

import iso8583.utils.ISO8583Utile;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class TyDeviceController extends BaseDeviceController {

    /**
     * True from startSearch until the search completes, fails or is stopped; stopSearch does
     * nothing while it is false.
     */
    private boolean searching;
    private byte keyIndex;
    protected final byte modeOn = 0x01;
    protected final byte modeOff = 0x00;

    /**
     * Both constructors set the report tags first and initialise the reader SDK for the device
     * type currently saved in AppPreferences.
     */
    public TyDeviceController(Activity activity) {
        this.activity = activity;
        initTags();
        AppPreferences.initDeviceSdk(activity, AppPreferences.getCurrentDeviceType());
    }

    public TyDeviceController(Activity activity, DeviceInfo2 deviceInfo) {
        this.activity = activity;
        this.deviceInfo = deviceInfo;
        initTags();
        AppPreferences.initDeviceSdk(activity, AppPreferences.getCurrentDeviceType());
    }

    private void initTags() {
        errorTag = "init_err_ty";
        deviceTag = "ty";
    }

    /**
     * Does nothing when Bluetooth is off. notBound is stored before opening because the open
     * success callback reads it to choose between initDevice and fetchSerialNumber. Without a
     * chosen device only a notice is shown, and with no activity either, nothing happens.
     */
    @Override
    public void connect(boolean notBound, int transType) {
        if (CommonUtils.checkBluetoothEnabled()) {
            this.notBound = notBound;
            if (null != deviceInfo) {
                CommonUtils.showCutDialog(activity);
                openDevice(deviceInfo);
            } else if (activity != null) {
                CommonUtils.showNotify(activity, activity.getString(R.string.tying_machine));
            }
        }
    }

    /**
     * 搜索机具
     */
    @Override
    public void startSearch(final String dnPrefix) {
        if (!CommonUtils.checkBluetoothEnabled()) return;
        searching = true;
        // The search runs on ioExecutor, and the flag is set first so a stopSearch call made right
        // after startSearch still sees it as true.
        AppPreferences.ioExecutor.execute(() -> searchDevices(dnPrefix));
    }

    private void searchDevices(final String dnPrefix) {
        DeviceSearchListener deviceSearchListener = new DeviceSearchListener() {
            @Override
            public void discoverOneDevice(DeviceInfo deviceInfo) {
                onDeviceDiscovered(deviceInfo, dnPrefix);
            }

            @Override
            public void discoverComplete() {
                searching = false;
                // Completion clears the flag and posts message 200 whether or not any device
                // matched.
                EventBus.getDefault().post(HandlerUtils.obtainMessage(200));
            }
        };
        try {
            AppPreferences.lfMposApi.TYMposStartSearchDev(deviceSearchListener, false, true, 60);
        } catch (Exception e) {
            // A failure to start the search is recorded, clears the flag and posts message -100
            // with code E00.
            recordSearchError(AppPreferences.machinesTy, deviceTag + "搜索机具异常" + errorSuffix);
            searching = false;
            EventBus.getDefault().post(HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E00")));
        }
    }

    private void onDeviceDiscovered(DeviceInfo deviceInfo, String dnPrefix) {
        // Entries with no name are dropped, since the prefix filter below needs one.
        if (deviceInfo == null || deviceInfo.getName() == null) return;

        AppLog.logInfo(deviceInfo.getName());

        // Only names starting with dnPrefix are passed on, each as a new DeviceInfo2 posted to
        // EventBus. Nothing here removes repeats, so every matching report is posted.
        if (deviceInfo.getName().startsWith(dnPrefix)) {
            DeviceInfo2 device = new DeviceInfo2(DeviceType.TY, ConnectType.BLUETOOTH);
            device.id = deviceInfo.getIdentifier();
            device.name = deviceInfo.getName();
            EventBus.getDefault().post(device);
        }
    }

    @Override
    public void stopSearch(String dnPrefix) {
        if (searching) {
            AppLog.logInfo("停止搜索..");
            AppPreferences.ioExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        AppPreferences.lfMposApi.TYMposStopSearchDev();
                    } catch (Exception e) {
                        CommonUtils.reportTradeEvent(activity, AppPreferences.initFailTag, errorTag, "停止搜索异常");
                        AppLog.logVerboseWithThrowable("stopDev ,err:", e);
                        EventBus.getDefault().post(HandlerUtils.obtainMessage(-300, activity.getString(R.string.error_call_dev, ":E01")));
                    }
                }
            });
            // The flag is cleared right away, without waiting for the queued stop call to run or
            // fail.
            searching = false;
            AppLog.logInfo("停止搜索888");
        }
    }


    /**
     * 连接机具
     */
    @Override
    public void openDevice(DeviceInfo2 device) {
        if (!CommonUtils.checkBluetoothEnabled()) return;
        // The startTime set here is what saveTransactionNumber later subtracts to report the
        // connection time.
        startTime = System.currentTimeMillis();
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Exceptions thrown while starting the open are recorded and posted as -300
                    // with E02 and the exception message; errors the library reports through the
                    // listener go to onError instead.
                    connectAndOpen(device);
                } catch (Exception e) {
                    recordOpenError(AppPreferences.machinesTy, deviceTag + "打开机具异常" + errorSuffix);
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(-300, "E02:" + e.getMessage()));
                }
            }
        });
    }

    private void connectAndOpen(DeviceInfo2 device) {

        // Copies the id and name into the library's DeviceInfo type, which is what the open call
        // takes.
        DeviceInfo deviceInfo = new DeviceInfo();

        deviceInfo.setIdentifier(device.id);
        deviceInfo.setName(device.name);

        AppLog.logInfo("open device..." + device.getName());
        AppPreferences.lfMposApi.TYMposOpenDevice(deviceInfo, new OpenDeviceListener() {

            @Override
            public void openSucc() {
                AppLog.logInfo("open device success");
                // Same branch as in FirmwareVersionListener: notBound from connect decides between
                // full initialisation and a serial number read.
                if (notBound) {
                    initDevice();
                } else {
                    fetchSerialNumber(device);
                }
            }

            @Override
            public void onError(int errorCode, String errorDesc) {
                // onOpenError only decides whether to record the failure; message -300 with E03 is
                // posted for every error code.
                onOpenError(errorCode, errorDesc);
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-300, activity.getString(R.string.bt_conn_fail) + ":E03"));
            }
        });
    }

    public void loadTransKey(String transKey, DeviceInfo2 di) {
        // The key string goes through buildDesKey. Success and failure are only logged, and
        // nothing in the connection flow waits on this call.
        byte[] kcv = CommonUtils.buildDesKey(transKey);
        AppPreferences.lfMposApi.TYMposLoadTransKey(keyIndex, kcv, new LoadTransKeyListener() {
            @Override
            public void onLoadTransKeySucc() {
                AppLogger.debug("onLoadTransKeySucc");
            }

            @Override
            public void onError(int errorCode, String errorDesc) {

                AppLogger.error(String.format("TYMposLoadTransKey error: %d, %s", errorCode, errorDesc));
            }
        });
    }

    public void getDeviceVersion(DeviceInfo2 di) {
        logDebug("getDeviceVersion() di: " + di);
        // The listener gets this controller and the device so its callbacks can go on to the
        // update check, binding or the serial read.
        AppPreferences.lfMposApi.TYMposGetDeviceInfo(new FirmwareVersionListener(this, di));
    }

    /**
     * Reports the reader to the server, which answers with the firmware it should run.
     */
    void queryUpdateInfo(String posType, final Action1<PosUpdateBean> callback) {
        TradeModel.getInstance().posStatusUpdate(AppPreferences.getSerialNo(), posType,
                new SimpleObserver<JSONEntity<PosUpdateBean>>() {
                    @Override
                    public void onParse(JSONEntity<PosUpdateBean> entity) {
                        // A missing entity is passed on as null, which FirmwareVersionListener
                        // logs before stopping.
                        callback.call(entity == null ? null : entity.getData());
                    }
                });
    }

    public void startFirmwareUpdate() {
        // Runs on ioExecutor rather than inside the server response callback that calls it.
        AppPreferences.ioExecutor.execute(this::enterFirmwareUpdateMode);
    }

    private void enterFirmwareUpdateMode() {
        // The whole image is read from a fixed asset before update mode is entered, so it is ready
        // when the success callback hands it to uploadFirmware.
        byte[] firmware = AssetFileUtils.readAssetBytes(activity, "pkg_MP46CM_V04.23.00.R2875_0_0.dat");
        try {
            AppPreferences.lfMposApi.TYMposEnterFirmwareUpdateMode(new EnterFirmwareUpdateModeListener() {
                @Override
                public void onEnterFirmwareUpdateModeSucc() {
                    logDebug("onEnterFirmwareUpdateModeSuccess");
                    uploadFirmware(firmware);
                }

                @Override
                public void onError(int errorCode, String errorDesc) {
                    logDebug("onError--" + errorCode + "--" + errorDesc);
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown by the call itself are caught; errors reported through the
            // listener are handled in its onError.
            logDebug(e.getMessage());
        }
    }

    public void uploadFirmware(byte[] firmware) {
        AppPreferences.lfMposApi.TYMposUpdateFirmware(firmware, new DownloadCallback() {
            @Override
            public void onDownloadProgress(int per, int total) {
                logDebug("onDownloadProgress--" + per + "---" + total);
            }

            @Override
            public void onDownloadError(int code) {
                AppLogger.info("onDownloadError--" + code);
                // On an upload error the device is closed and message -4 is posted; completion
                // only logs.
                closeMposDevice();
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-4, activity.getString(R.string.update_dev_error)));
            }

            @Override
            public void onDownloadComplete() {
                AppLogger.info("onDownloadComplete--");
            }
        });
    }

    static void logDebug(String text) {
    }

    private void onOpenError(int errorCode, String errorDesc) {
        // Error code 33 is never recorded; every other code is.
        if (errorCode != 33) {
            recordOpenFailure(AppPreferences.machinesTy, deviceTag + ", 打开机具失败:  " + errorCode + " " + errorDesc + ", " + errorSuffix);
        }
    }

    @Override
    public void initDevice() {
        AppPreferences.ioExecutor.execute(this::checkDeviceStatus);
    }

    private void checkDeviceStatus() {
        try {
            // A user who is not authenticated goes through binding with step "1", which then
            // leads straight to reading the batch number. An authenticated user skips binding.
            if (!AppPreferences.isAuthenticated()) {
                step = "1";
                bindDevice(true);
            } else {
                readBatchNumber();
            }
        } catch (Exception e) {
            // Any exception from either branch is posted as -100 with E07.
            EventBus.getDefault().post(HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E07")));
        }
    }

    void fetchSerialNumber(DeviceInfo2 di) {
        // Passed as the last argument of TYMposGetUserData, its timeout.
        int timeout = 6000;

        final DeviceInfo2 chooseDevice = di;

        // Reads user-data slot 1 and saves the result as the serial number, then saves the chosen
        // device and posts 817. Failures are recorded and posted as 818 with E05, the code and the
        // description.
        AppPreferences.lfMposApi.TYMposGetUserData(1, new GetUserDataListener() {
            @Override
            public void onGetUserDataSucc(String displayData) {
                AppLog.logInfo("获取sn succ:" + displayData);
                AppPreferences.setSerialNo(activity, displayData);
                AppPreferences.saveDeviceInfo(false, chooseDevice, activity);
                EventBus.getDefault().post(HandlerUtils.obtainMessage(817));
            }


            @Override
            public void onError(int errorCode, String errDesc) {
                recordSnError(AppPreferences.machinesTy, deviceTag + "获得SN失败" + errorCode + " " + errDesc + errorSuffix);
                AppLog.logInfo("get sn ,errCode:" + errorCode + ",:errDesc" + errDesc);
                EventBus.getDefault().post(HandlerUtils.obtainMessage(818, activity.getString(R.string.error_call_dev, ":E05#" + errorCode + "#" + errDesc)));
            }
        }, timeout);
    }

    /**
     * t is passed on to runBindFlow. A bind retry requested by the flow calls back here with
     * false, while retryBind always passes true.
     */
    private void bindDevice(final boolean t) {
        BindCallback callback = new BindCallback() {
            @Override
            public void onSuccess(String masterKey) {
                // Kept in the field for loadMasterKey, which onBindReady calls when step is not
                // "1".
                TyDeviceController.this.masterKey = masterKey;
                onBindReady();
            }

            @Override
            public void onRetry() {
                bindDevice(false);
            }
        };

        runBindFlow(callback, activity, step, errorTag, deviceTag,
                AppPreferences.machinesTy, t);
    }

    @WorkerThread
    private void onBindReady() {
        try {
            // With step "1", as set in checkDeviceStatus, the master key is not loaded. Any
            // other value, such as "0" set by resetAndRetry, loads the master key first and then
            // reads the batch number.
            if ("1".equals(step)) {
                readBatchNumber();
            } else {
                loadMasterKey();
            }
        } catch (Exception e) {
            // E08 covers exceptions raised while starting either next step.
            EventBus.getDefault().post(HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E08")));
        }
    }

    @WorkerThread
    private void loadMacKeyStep() {

        try {
            // Wraps loadMacKey so that an exception from the key build or the load call is posted
            // as E09 rather than escaping the key-info callback.
            loadMacKey();
        } catch (Exception e) {
            EventBus.getDefault().post(HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E09")));
        }
    }

    @WorkerThread
    protected void loadMacKey() {

        // macKey is set by fetchKeyInfo's onKeysReady before this step runs.
        byte[] mackey = CommonUtils.buildDesKey(macKey);

        // The MAC key goes into index 0, and only its success starts the PIN key load, so the MAC
        // key always loads first.
        byte macidx = 0;
        AppPreferences.lfMposApi.TYMposLoadMacKey(macidx, mackey, new LoadMacKeyListener() {
            @Override
            public void onLoadMacKeySucc() {
                loadPinKey();
            }

            @Override
            public void onError(int err, String errDesc) {
                AppLog.logInfo("导入mac密钥失败:" + err + "," + errDesc);
                // These error codes restart from binding with step "0" and an incremented
                // retryCount instead of reporting a failure. The same list is used for the PIN key
                // below.
                if (51717 == err || 51714 == err || 36357 == err || 52 == err) {
                    resetAndRetry();
                } else {
                    onMacKeyError(err, errDesc);
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E10" + err + "#" + errDesc)));
                }
            }
        });
    }

    private void onMacKeyError(int err, String errDesc) {
        // Failed MAC key loads are recorded only when masterKeyDone is set. The E10 message is
        // posted in every case.
        if (masterKeyDone) {
            recordMacKeyError(AppPreferences.machinesTy, deviceTag + "注入mac秘钥失败 " + err + " " + errDesc + errorSuffix);
        }
    }

    protected void loadPinKey() {
        // Loaded into index 0 using the pinKey set by onKeysReady; success moves on to the batch
        // and trace number check.
        byte pinidx = 0;

        byte[] pinkey = CommonUtils.buildDesKey(pinKey);

        AppPreferences.lfMposApi.TYMposLoadPinKey(pinidx, pinkey, new LoadPinKeyListener() {
            @Override
            public void onLoadPinKeySucc() {

                AppLog.logInfo("导入Pin密钥成功");
                verifyBatchNumber();
            }

            @Override
            public void onError(int err, String errDesc) {
                AppLog.logInfo("导入Pin密钥失败:" + err + "," + errDesc);
                if (51717 == err || 51714 == err || 36357 == err || 52 == err) {
                    resetAndRetry();
                } else {
                    // Other codes are recorded only when masterKeyDone is set, and E11 is posted
                    // either way.
                    onPinKeyError(err, errDesc);
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E11" + err + "#" + errDesc)));
                }
            }
        });
    }

    private void onPinKeyError(int err, String errDesc) {
        if (masterKeyDone) {
            recordPinKeyError(AppPreferences.machinesTy, deviceTag + "注入pin秘钥失败" + err + " " + errDesc + errorSuffix);
        }
    }

    public void verifyBatchNumber() {
        // Compares the batch number read from the reader with batchPrefix from the key info. If
        // batchPrefix is a different valid decimal string, say stored 000003 and new 000004, the
        // trace number restarts at 000001 and both are written. Otherwise the trace number goes up
        // by one, so 000041 becomes 42 before padToSixDigits, and only it is written.
        if (!AppPreferences.batchNo.equals(batchPrefix) &&
                ISO8583Utile.isValidDecString(batchPrefix)) {
            AppPreferences.systemTrackingNumber = "000001";
            AppPreferences.batchNo = batchPrefix;
            saveBatchNumber(batchPrefix);
        } else {
            AppPreferences.systemTrackingNumber = CommonUtils.padToSixDigits(Integer.parseInt(AppPreferences.systemTrackingNumber) + 1);
            saveTransactionNumber(AppPreferences.systemTrackingNumber);
        }
    }

    /**
     * Writes the batch number to user-data slot 0. The trace number is written only after this
     * succeeds, so a failure posts E14 and stops the flow before initialisation is marked
     * successful.
     */
    private void saveBatchNumber(String batchPrefix) {
        AppPreferences.lfMposApi.TYMposSetUserData(0, batchPrefix, new SetUserDataListener() {
            @Override
            public void onSetUserDataSucc() {
                AppLog.logInfo("保存批次号成功");
                saveTransactionNumber(AppPreferences.systemTrackingNumber);
            }

            @Override
            public void onError(int err, String errDesc) {
                recordBatchError(AppPreferences.machinesTy, deviceTag + "写入批次号失败" + err + " " + errDesc + errorSuffix);
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E14#") + err + "#" + errDesc));
            }
        }, 6000);
    }

    private void saveTransactionNumber(String transactionNumber) {
        AppPreferences.lfMposApi.TYMposSetUserData(1, transactionNumber, new SetUserDataListener() {
            @Override
            public void onSetUserDataSucc() {
                AppLog.logInfo("1保存流水号成功");
                // Only this success path marks initialisation as done and posts message 100, the
                // last step of the chain.
                AppPreferences.updateOrders = true;
                AppPreferences.setInitSuccess(activity, true);
                // Elapsed seconds since openDevice set startTime; for example 12345 ms becomes
                // 12.345 before formatting.
                connectionTime = CommonUtils.twoDecimalFormat.format((System.currentTimeMillis() - startTime) / 1000d);
                CommonUtils.reportTradeEvent(activity, "time_count1", "TY633_connection_time", connectionTime);
                EventBus.getDefault().post(HandlerUtils.obtainMessage(100));
            }

            @Override
            public void onError(int err, String errDesc) {
                recordSerialError(AppPreferences.machinesTy, deviceTag + "写入流水号失败" + err + " " + errDesc + errorSuffix);
                AppLog.logInfo("保存批次号失败errCode:" + err + ",errDesc:" + errDesc);
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E13#") + err + "#" + errDesc));
            }
        }, 6000);
    }

    public void loadMasterKey() {
        // Loaded into index 0. Success reads the batch number, while a failure posts -1 with E15
        // and does not retry.
        byte mkIdx = 0;
        // masterKey comes from the bind flow's onSuccess callback.
        byte[] masterKeyStr = CommonUtils.buildDesKey(masterKey);
        AppPreferences.lfMposApi.TYMposLoadMasterKey(mkIdx, masterKeyStr, new LoadMasterKeyListener() {
            @Override
            public void onLoadMasterKeySucc() {
                readBatchNumber();
            }

            @Override
            public void onError(int err, String errDesc) {
                recordMasterKeyError(AppPreferences.machinesTy, deviceTag + "注入主密钥失败" + err + "  " + errDesc + errorSuffix);
                AppLog.logInfo("下载主密钥失败:" + err + "," + errDesc);
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-1, activity.getString(R.string.error_call_dev_e15)));
            }
        });
    }

    @WorkerThread
    private void readBatchNumber() {
        // Slot 0 holds the batch and trace numbers as one string, read with the same timeout used
        // for the writes.
        AppPreferences.lfMposApi.TYMposGetUserData(0, new GetUserDataListener() {
            @Override
            public void onGetUserDataSucc(String displayData) {
                AppLog.logInfo("读取批次号流水号成功" + displayData);

                // An empty or non-decimal value falls back to 000001000001, that is batch 000001
                // and trace 000001.
                if (TextUtils.isEmpty(displayData) || !ISO8583Utile.isValidDecString(displayData)) {
                    displayData = "000001000001";
                }

                // The string is split at half its length: 000002000015 gives batch 000002 and
                // trace 000015, while an odd length such as 13 gives a 6-character batch and a
                // 7-character trace.
                int length = displayData.length() / 2;

                AppPreferences.batchNo = displayData.substring(0, length);
                AppPreferences.systemTrackingNumber = displayData.substring(length, displayData.length());

                AppLog.logInfo("debug-6");
                // Each half is checked again and reset to 000001 on its own if it is not a valid
                // decimal string.
                if (!ISO8583Utile.isValidDecString(AppPreferences.batchNo)) {
                    AppPreferences.batchNo = "000001";
                }

                if (!ISO8583Utile.isValidDecString(AppPreferences.systemTrackingNumber)) {
                    AppPreferences.systemTrackingNumber = "000001";
                }

                // Starts the key-info request with retry true; the flow's onRetry calls back with
                // false.
                fetchKeyInfo(true);
            }

            @Override
            public void onError(int err, String errDesc) {
                recordBatchReadError(AppPreferences.machinesTy, deviceTag + "获得批次流水失败" + err + " " + errDesc + errorSuffix);
                AppLog.logInfo("读取批次号失败errCode:" + err + ",errDesc:" + errDesc);
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-1, activity.getString(R.string.error_call_dev, ":E16#") + err + "#" + errDesc));
            }
        }, 6000);
    }

    public void fetchKeyInfo(final boolean retry) {

        KeyInfoCallback callback = new KeyInfoCallback() {
            @Override
            public void onKeysReady(String batchNo, String pinKey, String macKey) {
                // verifyBatchNumber, loadMacKey and loadPinKey read these fields, so they must be
                // set before loadMacKeyStep starts the chain.
                batchPrefix = batchNo;
                TyDeviceController.this.pinKey = pinKey;
                TyDeviceController.this.macKey = macKey;
                loadMacKeyStep();
            }

            @Override
            public void onFailure() {
                // A failed key fetch restarts from binding through resetAndRetry, like the listed
                // key-load error codes.
                resetAndRetry();
            }

            @Override
            public void onRetry() {
                fetchKeyInfo(false);
            }
        };

        // retryCount, raised by each resetAndRetry, and the delay message are passed to the shared
        // base-class flow.
        runKeyInfoFlow(callback, activity, retryCount, activity.getString(R.string.bind_dev_delay10),
                errorTag, deviceTag, AppPreferences.machinesTy, retry);
    }

    @WorkerThread
    private void resetAndRetry() {
        // Step "0" makes the next onBindReady load the master key before reading the batch number.
        // The rebind is queued on ioExecutor instead of running inside the failing listener
        // callback.
        retryCount++;
        step = "0";
        AppPreferences.ioExecutor.execute(this::retryBind);
    }

    private void retryBind() {
        bindDevice(true);
    }

    private void closeMposDevice() {
        // Close results are ignored, and callers do not wait for the device to close.
        CloseDeviceListener listener = new CloseDeviceListener() {
            @Override
            public void closeSucc() {
            }

            @Override
            public void onError(int err, String errDesc) {
            }
        };
        AppPreferences.lfMposApi.TYMposCloseDevice(listener);
    }

    @Override
    public void closeDevice() {
        // Queued on ioExecutor like the other reader calls.
        AppPreferences.ioExecutor.execute(this::closeMposDevice);
    }
}
