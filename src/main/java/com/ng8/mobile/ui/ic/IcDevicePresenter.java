/*
 * Drives a Bluetooth card reader through the SDK object AppPreferences.lefuDevice: it searches for
 * readers, opens one, and then either only reads and saves its SN or runs the full key download.
 * The key download goes from initDevice through the bind request and optional master key load to
 * the batch/serial read, the session key request, the MAC then PIN key loads, and finally writing
 * batch and serial numbers back to the reader. Each step starts the next from the previous SDK
 * callback, and most blocking work is posted to AppPreferences.ioExecutor. Progress and failures
 * reach the UI only as EventBus messages with numeric codes, such as 100 when keys are done, 817
 * when the SN is saved, and 818, -100 or -1 on failure. The steps share state through fields
 * inherited from BaseDeviceController, such as step, masterKey, pinKey, macKey, batchPrefix,
 * retryCount and masterKeyDone.
 */
package com.ng8.mobile.ui.ic;

import android.app.Activity;
import android.support.annotation.MainThread;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.dornenex.pos.OpenParams;
import com.dornenex.pos.callback.CloseCallback;
import com.dornenex.pos.callback.MacKeyCallback;
import com.dornenex.pos.callback.MasterKeyCallback;
import com.dornenex.pos.callback.OpenCallback;
import com.dornenex.pos.callback.PinKeyCallback;
import com.dornenex.pos.callback.SearchCallback;
import com.dornenex.pos.callback.SetDataCallback;
import com.dornenex.pos.callback.UserDataCallback;
import com.zenvito.base.AppLog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.base.device.BaseDeviceController;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.device.ConnectType;
import com.ng8.mobile.utils.device.DeviceInfo2;
import com.ng8.mobile.utils.device.DeviceType;

import iso8583.utils.ISO8583Utile;

import org.greenrobot.eventbus.EventBus;

public class IcDevicePresenter extends BaseDeviceController {
    /**
     * The reader most recently passed to openDevice. onSnReceived saves it together with the SN.
     */
    private DeviceInfo2 device;
    /**
     * Collects each distinct data string from failed MAC or PIN key loads, comma-terminated after
     * the "E3:" prefix. Every session key request receives it as a string, and nothing in this
     * class clears it.
     */
    private StringBuffer keyLog = new StringBuffer("E3:");

    /**
     * This constructor does not set deviceInfo, so connect only shows a notice unless deviceInfo
     * is set elsewhere.
     */
    public IcDevicePresenter(Activity act) {
        this.activity = act;
        initLabels();
        // The SDK is initialised for the current device type before any lefuDevice call this
        // object makes.
        AppPreferences.initDeviceSdk(act, AppPreferences.getCurrentDeviceType());
    }

    public IcDevicePresenter(Activity act, DeviceInfo2 device) {
        this.activity = act;
        this.deviceInfo = device;
        initLabels();
        AppPreferences.initDeviceSdk(act, AppPreferences.getCurrentDeviceType());
    }

    /**
     * These tags prefix every recorded error message and are passed into the bind and key-info
     * flows.
     */
    private void initLabels() {
        this.errorTag = "init_err_ic";
        this.deviceTag = "ic";
    }

    @Override
    public void connect(boolean isReady, int step) {
        // Kept until the open succeeds, where it chooses between the key download and the SN-only
        // read.
        this.notBound = isReady;
        // With no target reader known, nothing is opened and the user only gets a notice.
        if (this.deviceInfo != null) {
            CommonUtils.showCutDialog(this.activity);
            openDevice(this.deviceInfo);
        } else if (this.activity != null) {
            CommonUtils.showNotify(this.activity, this.activity.getString(R.string.tying_machine));
        }
    }

    /**
     * Runs the SDK search on ioExecutor with a 6000 ms timeout. Each reader found is filtered by
     * matchDevice against prefix, and completion posts message 200. A synchronous exception from
     * startSearch is recorded as a search error.
     */
    @Override
    public void startSearch(final String prefix) {
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AppPreferences.lefuDevice.startSearch(new SearchCallback() {
                        @Override
                        public void onSearchComplete() {
                            EventBus.getDefault().post(HandlerUtils.obtainMessage(200));
                        }

                        @Override
                        public void onDeviceFound(OpenParams paramOpenParam) {
                            IcDevicePresenter.this.matchDevice(paramOpenParam, prefix);
                        }
                    }, false, true, 6000L);
                } catch (Exception e) {
                    IcDevicePresenter.this.recordSearchError(AppPreferences.machinesIc, deviceTag + "搜索机具异常" + errorSuffix);
                }
            }
        });
    }

    private void matchDevice(OpenParams paramOpenParam, String sn) {
        AppLog.logVerbose("搜索到的设备" + paramOpenParam.getDeviceAddress() + "---" + paramOpenParam.getName());
        // Only readers whose name starts with the given prefix are posted. For example, prefix
        // "ABC" accepts "ABC123" but not "XABC", and an empty prefix accepts any named reader.
        if (paramOpenParam != null && paramOpenParam.getName() != null && paramOpenParam.getName().startsWith(sn)) {
            // The result is always typed as an IC reader over Bluetooth, with the address as id.
            DeviceInfo2 deviceInfo = new DeviceInfo2(DeviceType.IC, ConnectType.BLUETOOTH);
            deviceInfo.setId(paramOpenParam.getDeviceAddress());
            deviceInfo.setName(paramOpenParam.getName());
            EventBus.getDefault().post(deviceInfo);
        }
    }

    @Override
    @MainThread
    public void stopSearch(String match) {
        // The match argument is not used, and an exception from stopSearch is dropped without
        // being recorded.
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AppPreferences.lefuDevice.stopSearch();
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void openDevice(final DeviceInfo2 deviceInfo) {
        // startTime is the base that onKeyInjectionDone measures the connection time from.
        this.startTime = System.currentTimeMillis();
        this.device = deviceInfo;
        final OpenParams openParams = new OpenParams();
        openParams.setDeviceAddress(deviceInfo.getId());
        openParams.setName(deviceInfo.getName());
        AppLog.logInfo("开始打开设备..." + deviceInfo.name + ",address:" + deviceInfo.id);
        // The open runs on ioExecutor. Only exceptions thrown while starting the open land in this
        // catch and post -300 with "E02:"; failures reported later arrive through
        // OpenCallback.onError instead.
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IcDevicePresenter.this.connectDevice(openParams);
                } catch (Exception e) {
                    IcDevicePresenter.this.recordOpenError(AppPreferences.machinesIc, IcDevicePresenter.this.deviceTag + "打开机具异常" + IcDevicePresenter.this.errorSuffix);
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(-300, "E02:" + e.getMessage()));
                }
            }
        });
    }

    private void connectDevice(OpenParams openParams) {
        AppLog.logInfo("open device..." + openParams.getName());
        AppPreferences.lefuDevice.openDevice(openParams, new OpenCallback() {
            @Override
            public void onSuccess() {
                try {
                    // notBound set in connect chooses the flow after connecting. When true,
                    // the full key download runs. When false, only the SN is read and saved.
                    if (notBound) {
                        initDevice();
                    } else {
                        fetchSn();
                    }
                } catch (Exception exception) {
                    // This only catches what initDevice or fetchSn throw while starting their
                    // work, and it reports it as 818 with code E04.
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(818, "POS异常，错误码:E04"));
                }
            }

            @Override
            public void onError(int resultCode, String data) {
                // The failure is always posted as 818 with the code and data, even when
                // onOpenError records nothing.
                onOpenError(resultCode, data);
                EventBus.getDefault().post(HandlerUtils.obtainMessage(818, activity.getString(R.string.bt_conn_fail) + resultCode + ":" + data));
            }
        });
    }

    private void onOpenError(int resultCode, String data) {
        // Result code -1 is not recorded as an open failure. The caller still posts it to the UI.
        if (resultCode != -1) {
            recordOpenFailure(AppPreferences.machinesIc, deviceTag + "打开机具失败" + resultCode + " " + data + errorSuffix);
        }
    }

    private void fetchSn() {
        // Reads user-data slot 1 with a 6000 ms timeout, the same slot index that
        // writeSerialNumber writes.
        AppPreferences.lefuDevice.getUserData(1, new UserDataCallback() {
            @Override
            public void onError(int resultCode, String data) {
                recordSnError(AppPreferences.machinesIc, deviceTag + "获得SN失败" + resultCode + " " + data + errorSuffix);
                EventBus.getDefault().post(HandlerUtils.obtainMessage(818, "打开设备失败，原因：" + data));
            }

            @Override
            public void onSuccess(String sn) {
                onSnReceived(sn);
                // 817 is posted only after the SN and device have been saved.
                EventBus.getDefault().post(HandlerUtils.obtainMessage(817));
            }
        }, 6000);
    }

    private void onSnReceived(String sn) {
        AppLog.logInfo("get the sn succ:" + sn);
        AppPreferences.setSerialNo(this.activity, sn);
        AppPreferences.saveDeviceInfo(false, this.device, this.activity);
    }

    @Override
    public void initDevice() {
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // An unauthenticated app first runs the bind request with step "1". An
                    // authenticated one skips binding and master key loading and starts at the
                    // batch/serial read.
                    if (!AppPreferences.isAuthenticated()) {
                        step = "1";
                        requestSerial(true);
                    } else {
                        fetchBatchSerial();
                    }
                } catch (Exception e) {
                    // Only exceptions thrown while starting either branch reach here, and they
                    // post -100 ":E07".
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(-100, ":E07"));
                }
            }
        });
    }

    private void requestSerial(boolean isKey) {
        // On the callback's onRetry() the request is retried with isKey false. Every retry goes through
        // this same method, with no count kept here.
        runBindFlow(new BindCallback() {
            @Override
            public void onSuccess(String s) {
               // The bind result becomes the master key that injectMasterKey loads when step is
               // not "1".
               masterKey = s;
               dispatchKeyStep();
            }

            @Override
            public void onRetry() {
               requestSerial(false);
            }
        }, this.activity, this.step, this.errorTag, this.deviceTag, AppPreferences.machinesIc, isKey);
    }

    private void dispatchKeyStep() {
        try {
            // Step "1" (the first pass from initDevice) goes straight to the batch read without
            // loading a master key. Any other step, such as the "0" set by nextSerial, loads the
            // master key first.
            if ("1".equals(this.step)) {
                fetchBatchSerial();
            } else {
                injectMasterKey();
            }
        } catch (Exception e) {
            EventBus.getDefault().post(HandlerUtils.obtainMessage(-100, ":E08"));
        }
    }

    public void injectMasterKey() {
        // The hex-form key string is turned into DES key bytes and loaded at key index 0. The MAC
        // and PIN keys use the same index.
        byte[] desKey = CommonUtils.buildDesKey(this.masterKey);
        AppPreferences.lefuDevice.loadMasterKey(Byte.valueOf((byte) 0), desKey, new MasterKeyCallback() {
            @Override
            public void onError(int resultCode, String data) {
                recordMasterKeyError(AppPreferences.machinesIc, deviceTag + "注入主密钥失败" + resultCode + "  " + data + errorSuffix);
                // A master key failure posts -1 with the E15 text and ends the chain, with no
                // retry.
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-1, activity.getString(R.string.error_call_dev_e15)));
            }

            @Override
            public void onSuccess() {
                // Once set, masterKeyDone makes later MAC or PIN load failures get recorded. This
                // class sets it true here and never resets it.
                masterKeyDone = true;
                fetchBatchSerial();
            }
        });
    }

    private void fetchBatchSerial() {
        // Slot 0 holds the batch number and serial concatenated. It is read with a 6000 ms
        // timeout.
        AppPreferences.lefuDevice.getUserData(0, new UserDataCallback() {
            @Override
            public void onError(int resultCode, String data) {
                recordBatchReadError(AppPreferences.machinesIc, deviceTag + "获得批次流水失败 : " + resultCode + " " + data + errorSuffix);
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E16#") + resultCode + "#" + data));
            }

            @Override
            public void onSuccess(String serialNo) {
                saveBatchSerial(serialNo);
                // The session key request is moved onto ioExecutor instead of running on the SDK
                // callback thread.
                AppPreferences.ioExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        requestSessionKeys(true);
                    }
                });
            }
        }, 6000);
    }

    private void saveBatchSerial(String serialNo) {
        AppLog.logInfo("读取批次号流水号成功" + serialNo);
        // An empty or non-decimal value is replaced with "000001000001", giving batch "000001" and
        // serial "000001".
        if (TextUtils.isEmpty(serialNo) || !ISO8583Utile.isValidDecString(serialNo)) {
            serialNo = "000001000001";
        }
        // first half is the batch number, second half the serial number
        int halfLength = serialNo.length() / 2;
        // For example, "000123000045" gives halfLength 6, batch "000123" and serial "000045". An
        // odd length such as "1234567" gives halfLength 3, batch "123" and serial "4567".
        AppPreferences.batchNo = serialNo.substring(0, halfLength);
        AppPreferences.systemTrackingNumber = serialNo.substring(halfLength, serialNo.length());
        if (!ISO8583Utile.isValidDecString(AppPreferences.batchNo)) {
            AppPreferences.batchNo = "000001";
        }
        if (!ISO8583Utile.isValidDecString(AppPreferences.systemTrackingNumber)) {
            AppPreferences.systemTrackingNumber = "000001";
        }
    }

    public void requestSessionKeys(boolean logMeta) {
        // Each request passes the current retryCount and a snapshot of keyLog. The logMeta flag is
        // true on a first request and false on retries.
        runKeyInfoFlow(new KeyInfoCallback() {
            @Override
            public void onKeysReady(String batchSerialNumber, String pinKeys, String macKeys) {
                // The server's batch number is kept in batchPrefix, and saveSerialNumber compares
                // it with the reader's batch.
                batchPrefix = batchSerialNumber;
                pinKey = pinKeys;
                macKey = macKeys;
                injectMacKeyAsync();
            }

            @Override
            public void onFailure() {
                // A failure starts a new pass that repeats the bind, the master key load and the
                // batch read.
                nextSerial();
            }

            // onRetry() repeats the request with logMeta false, keeping the same retryCount and
            // keyLog.
            @Override
            public void onRetry() {
                requestSessionKeys(false);
            }
        }, this.activity, this.retryCount, this.keyLog.toString(), this.errorTag, this.deviceTag, AppPreferences.machinesIc, logMeta);
    }

    /**
     * This is reached when the server asks for a new serial or when a MAC or PIN key load fails.
     * It raises retryCount and resets step to "0", so the next pass also reinjects the master
     * key before retrying.
     */
    private void nextSerial() {
        this.retryCount++;
        this.step = "0";
        // requestSerial(true) runs on ioExecutor. The raised retryCount reaches runKeyInfoFlow on
        // the next key request.
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                requestSerial(true);
            }
        });
    }

    @WorkerThread
    private void injectMacKeyAsync() {
        // Exceptions thrown synchronously while starting the MAC key load post -100 with E09.
        // Errors reported by the SDK go through MacKeyCallback instead.
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    injectMacKey();
                } catch (Exception e) {
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E09")));
                }
            }
        });
    }

    protected void injectMacKey() {
        byte[] desKey = CommonUtils.buildDesKey(this.macKey);
        // On error, the failure is recorded if the master key was loaded, the error data is added
        // to keyLog, and a new pass starts through nextSerial. On success, the PIN key is loaded
        // next.
        AppPreferences.lefuDevice.loadMacKey(Byte.valueOf((byte) 0), desKey, new MacKeyCallback() {
            @Override
            public void onError(int resultCode, String data) {
               onMacKeyError(resultCode, data);
               recordKeyId(data);
               nextSerial();
            }

            @Override
            public void onSuccess() {
                AppLog.logInfo("导入mac密钥成功");
                injectPinKey();
            }
        });
    }

    private void onMacKeyError(int resultCode, String data) {
        // The failure is recorded only after a master key load has succeeded in this instance, so
        // a first pass on the authenticated path, where no master key was loaded, records nothing.
        if (this.masterKeyDone) {
            recordMacKeyError(AppPreferences.machinesIc, deviceTag + "注入mac秘钥失败 " + resultCode + " " + data + errorSuffix);
        }
    }

    private void recordKeyId(String el) {
        // Duplicates are skipped by substring check. Starting from "E3:", error "05" gives
        // "E3:05,", and a second "05" leaves it unchanged.
        if (!this.keyLog.toString().contains(el)) {
            this.keyLog.append(el);
            this.keyLog.append(",");
        }
    }

    protected void injectPinKey() {
        byte[] desKey = CommonUtils.buildDesKey(this.pinKey);
        // Same pattern as the MAC load. On error, the failure is recorded when masterKeyDone is
        // set and a new pass starts. On success, the counters are updated.
        AppPreferences.lefuDevice.loadPinKey(Byte.valueOf((byte) 0), desKey, new PinKeyCallback() {
            @Override
            public void onError(int resultCode, String data) {
                onPinKeyError(resultCode, data);
                recordKeyId(data);
                nextSerial();
            }

            @Override
            public void onSuccess() {
                AppLog.logInfo("导入Pin密钥成功");
                saveSerialNumber();
            }
        });
    }

    private void onPinKeyError(int resultCode, String data) {
        // The same masterKeyDone rule as for MAC load failures applies here.
        if (this.masterKeyDone) {
            recordPinKeyError(AppPreferences.machinesIc, deviceTag + "注入pin秘钥失败" + resultCode + " " + data + errorSuffix);
        }
    }

    public void saveSerialNumber() {
        // When the server batch matches the reader's batch, the serial number goes up by one,
        // padded through padToSixDigits (serial 45 becomes 46), and only the serial slot is
        // written.
        if (AppPreferences.batchNo.equals(this.batchPrefix)) {
            // Integer.parseInt only succeeds here because saveBatchSerial left systemTrackingNumber
            // numeric. A value set elsewhere that is not numeric would throw on this line.
            AppPreferences.systemTrackingNumber = CommonUtils.padToSixDigits(Integer.parseInt(AppPreferences.systemTrackingNumber) + 1);
            writeSerialNumber(AppPreferences.systemTrackingNumber);
            return;
        }
        // A different server batch restarts the serial at "000001". The new batch is written to
        // slot 0 before the serial goes to slot 1.
        AppPreferences.systemTrackingNumber = "000001";
        AppPreferences.batchNo = this.batchPrefix;
        writeBatchNumber(this.batchPrefix);
    }

    private void writeBatchNumber(String serialNo) {
        // Slot 0 takes the batch number, with a 6000 ms timeout. The serial is written only after
        // this succeeds, so a failure here leaves the serial slot unchanged and posts -100 with
        // E13.
        AppPreferences.lefuDevice.setUserData(0, serialNo, new SetDataCallback() {
            @Override
            public void onError(int resultCode, String data) {
                recordBatchError(AppPreferences.machinesIc, deviceTag + "写入批次号失败" + resultCode + " " + data + errorSuffix);
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E13#") + resultCode + "#" + data));
            }

            @Override
            public void onSuccess() {
                AppLog.logInfo("保存批次号成功");
                writeSerialNumber(AppPreferences.systemTrackingNumber);
            }
        }, 6000);
    }

    private void writeSerialNumber(String serialNo) {
        // Slot 1 takes the serial number. Only success here completes the key download: it marks
        // initialisation done and posts 100.
        AppPreferences.lefuDevice.setUserData(1, serialNo, new SetDataCallback() {
            @Override
            public void onError(int resultCode, String data) {
                recordSerialError(AppPreferences.machinesIc, deviceTag + "写入流水号失败" + resultCode + " " + data + errorSuffix);
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E14#") + resultCode + "#" + data));
            }

            @Override
            public void onSuccess() {
                onKeyInjectionDone();
                EventBus.getDefault().post(HandlerUtils.obtainMessage(100));
            }
        }, 6000);
    }

    private void onKeyInjectionDone() {
        AppLog.logInfo("更新批次号+流水号，成功");
        AppPreferences.updateOrders = true;
        AppPreferences.setInitSuccess(this.activity, true);
        // Elapsed time in seconds since openDevice. For example, 3456 ms gives 3.456 before
        // twoDecimalFormat formats it, and the result is reported as a trade event.
        this.connectionTime = CommonUtils.twoDecimalFormat.format(((double) (System.currentTimeMillis() - this.startTime)) / 1000.0d);
        CommonUtils.reportTradeEvent(this.activity, "time_count2", "I21B_connection_time", this.connectionTime);
    }

    @Override
    public void closeDevice() {
        // The close is posted to ioExecutor, and only the success callback is handled, with a log
        // line.
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
              AppPreferences.lefuDevice.closeDevice(new CloseCallback() {
                    @Override
                    public void closeSucc() {
                      AppLog.logInfo("close the IC bluetooth --");
                    }
                });
            }
        });
    }
}
