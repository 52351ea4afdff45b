/*
 * Drives one Bluetooth card terminal through AppContext.lfMposApi: searching for it, opening it,
 * and then either recording its serial number or running the initialization chain. Most device
 * calls are queued on AppContext.mPool, and their results arrive in listener callbacks that report
 * progress and failures by posting HandlerUtils messages on the EventBus. With notBound true, an
 * opened device runs initDevice, optionally the bind flow, then startSignIn, buildSigninData, the
 * MAC key load, the PIN key load, processBatchNo and the batch and trace number writes. Fields not
 * declared here, such as step, retryCount, masterKey, pinKey, macKey and batchPrefix, carry data
 * between these stages, and listed key-load errors loop back through reloadArgs.
 */
package com.bramelin.mobile.ui.ty;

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
import com.cylalix.lfmposlib.listener.CloseDeviceListener;
import com.cylalix.lfmposlib.listener.DeviceSearchListener;
import com.cylalix.lfmposlib.listener.GetUserDataListener;
import com.cylalix.lfmposlib.listener.LoadMacKeyListener;
import com.cylalix.lfmposlib.listener.LoadMasterKeyListener;
import com.cylalix.lfmposlib.listener.LoadPinKeyListener;
import com.cylalix.lfmposlib.listener.OpenDeviceListener;
import com.cylalix.lfmposlib.listener.SetUserDataListener;
import com.zallalin.entity.DeviceInfo;

import iso8583.utils.ISO8583Utile;

import org.greenrobot.eventbus.EventBus;

public class TyTools extends BaseDeviceController {

    /**
     * Set when a search starts and cleared on search completion, on a search exception, or in
     * stopSearch. While it is false, stopSearch does nothing.
     */
    private boolean isSearching;

    /**
     * deviceInfo stays unset here, so connect on an instance built this way only shows the
     * tying_machine notice instead of opening a device.
     */
    public TyTools(Activity ctx) {
        activity = ctx;
        initParam();
        AppContext.initDevice(activity, AppContext.getCurrDevizeType());
    }

    /**
     * The stored device is the one connect opens, and the one getSN later saves through
     * AppContext.setDeviceInfo.
     */
    public TyTools(Activity ctx, DeviceInfo2 deviceInfo) {
        activity = ctx;
        this.deviceInfo = deviceInfo;
        initParam();
        AppContext.initDevice(activity, AppContext.getCurrDevizeType());
    }

    /**
     * Runs before AppContext.initDevice so that errorTag and deviceTag are set for every later statistics
     * and log call.
     */
    private void initParam() {
        errorTag = "init_err_ty";
        deviceTag = "ty";
    }

    @Override
    public void connect(final boolean notBound, int count) {
        // If Tools.checkBluetooth returns false, this method neither stores notBound nor posts any
        // message.
        if(Tools.checkBluetooth()) {
            // Kept in a field because openSucc runs later on a callback and reads it to choose
            // between initDevice and getSN.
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
        if(Tools.checkBluetooth()) {
            isSearching = true;
            // The library search runs on the pool. Found devices are filtered by
            // showDiscoverDevice, and completion clears isSearching and posts 200.
            AppContext.mPool.execute(() -> {
                try {
                    AppContext.lfMposApi.TYMposStartSearchDev(new DeviceSearchListener() {
                        @Override
                        public void discoverOneDevice(DeviceInfo deviceInfo) {
                            showDiscoverDevice(deviceInfo, type);
                        }

                        @Override
                        public void discoverComplete() {
                            isSearching = false;
                            EventBus.getDefault().post(HandlerUtils.obtainMessage(200));
                        }
                    }, false, true, 60);
                } catch (Exception e) {
                    // A synchronous failure is reported to statistics and clears the flag, so a
                    // later stopSearch will not call the library. It then posts -100 with E00.
                    recordSearchError(AppContext.event_machines_ty633_id, deviceTag + "搜索机具异常" + errorSuffix);
                    isSearching = false;
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E00")));
                }
            });
        }
    }

    /**
     * Forwards a found device to EventBus subscribers as a DeviceInfo2 of type TY over Bluetooth,
     * carrying the identifier and name. For example, with namePrefix "ab", a device named "abc1"
     * is posted and one named "xab" is skipped.
     */
    private void showDiscoverDevice(DeviceInfo info, String namePrefix) {
        // Devices that are null or have no name are dropped before startsWith, which would throw
        // on a null name.
        if (info == null || info.getName() == null) return;
        A.i(info.getName());
        if (info.getName().startsWith(namePrefix)) {
            DeviceInfo2 devize = new DeviceInfo2(DeviceType.TY, ConnectType.BLUETOOTH);
            devize.id = info.getIdentifier();
            devize.name = info.getName();
            EventBus.getDefault().post(devize);
        }
    }

    @Override
    public void stopSearch(String type) {
        if(isSearching) {
            A.i("停止搜索..");
            AppContext.mPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        AppContext.lfMposApi.TYMposStopSearchDev();
                    } catch (Exception e) {
                        Tools.dataCount(activity, AppContext.event_init_err_id, errorTag, "停止搜索异常");
                        A.e("stopDev ,err:", e);
                        EventBus.getDefault().post(HandlerUtils.obtainMessage(-300, activity.getString(R.string.error_call_dev, ":E01")));
                    }
                }
            });
            // The flag is cleared as soon as the stop call is queued, before it runs, so a stop
            // that later fails still leaves isSearching false.
            isSearching = false;
            A.i("停止搜索888");
        }
    }

    @Override
    public void openDevice(final DeviceInfo2 di) {
        if(Tools.checkBluetooth()) {
            // startTime is taken here, so the connectionTime computed in writeSystemNo covers
            // opening, any bind flow, key loading and both user-data writes.
            startTime = System.currentTimeMillis();
            AppContext.mPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Only exceptions thrown while starting openDev land in this catch and
                        // post -300 with E02 and the exception message. Failures reported later by
                        // the library arrive through onError instead.
                        openDev(di);
                    } catch (Exception e) {
                        recordOpenError(AppContext.event_machines_ty633_id, deviceTag + "打开机具异常" + errorSuffix);
                        EventBus.getDefault().post(HandlerUtils.obtainMessage(-300, "E02:" + e.getMessage()));
                    }
                }
            });
        }
    }

    private void openDev(DeviceInfo2 di) {
        // Copies the id and name into the library's own DeviceInfo type, which TYMposOpenDevice
        // takes.
        DeviceInfo info = new DeviceInfo();
        info.setIdentifier(di.id);
        info.setName(di.name);
        A.i("open device..." + di.getName());
        AppContext.lfMposApi.TYMposOpenDevice(info, new OpenDeviceListener() {
            @Override
            public void openSucc() {
                A.i("open device success");
                // notBound picks the path after opening: true runs the full key and sign-in
                // chain, false only reads the SN and saves the chosen device, then posts 817.
                if (notBound) {
                    initDevice();
                } else {
                    getSN(di);
                }
            }

            @Override
            public void onError(int arg0, String arg1) {
                countOpenDevErr(arg0, arg1);
                // Every open failure posts -300 with E03, including codes that countOpenDevErr
                // keeps out of statistics.
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-300, activity.getString(R.string.bt_conn_fail) + ":E03"));
            }
        });
    }

    private void countOpenDevErr(int sn, String info) {
        // 错误码 33 不上报统计
        if (sn != 33) {
            recordOpenFailure(AppContext.event_machines_ty633_id,
                    deviceTag + ", 打开机具失败:  " + sn + " " + info + ", " + errorSuffix);
        }
    }

    @Override
    public void initDevice() {
        AppContext.mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // AppContext.isUpdateArgsSucc decides whether the bind flow runs before
                    // sign-in. Setting step to "1" here is what later sends processUpdateArgs
                    // straight to startSignIn.
                    if (!AppContext.isUpdateArgsSucc()) {
                        step = "1";
                        updateArgs(true);
                    } else {
                        startSignIn();
                    }
                } catch (Exception e) {
                    // Only exceptions raised while starting either branch are caught here;
                    // listener failures later in the chain post their own codes.
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E07")));
                }
            }
        });
    }

    private void getSN(final DeviceInfo2 chooseDevice) {
        // On success, the SN and the chosen device are stored in AppContext before 817 is posted,
        // so handlers of 817 can read both. A failure posts 818 with E05, the error code and the
        // message.
        AppContext.lfMposApi.TYMposGetUserData(1, new GetUserDataListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                recordSnError(AppContext.event_machines_ty633_id,
                        deviceTag + "获得SN失败" + errCode + " " + errMsg + errorSuffix);
                A.i("get sn ,errCode:" + errCode + ",:errDesc" + errMsg);
                EventBus.getDefault().post(HandlerUtils.obtainMessage(818, activity.getString(R.string.error_call_dev, ":E05#" + errCode + "#" + errMsg)));
            }

            @Override
            public void onGetUserDataSucc(String sn) {
                A.i("获取sn succ:" + sn);
                AppContext.setSn(activity, sn);
                AppContext.setDeviceInfo(false, chooseDevice, activity);
                EventBus.getDefault().post(HandlerUtils.obtainMessage(817));
            }
        }, 6000);
    }
    /**
     * isFirst is true on the first call and when called from reloadArgs, and false when
     * runBindFlow asks for a retry through onRetry. onSuccess stores the returned string as
     * masterKey, which injectMasterKey loads when step is "0".
     */
    private void updateArgs( boolean isFirst) {

        runBindFlow(new BindCallback() {
            @Override
            public void onSuccess(String msg) {
                masterKey = msg;
                processUpdateArgs();
            }

            @Override
            public void onRetry() {
                updateArgs(false);
            }
        }, activity, step, errorTag, deviceTag, AppContext.event_machines_ty633_id, isFirst);
    }

    /**
     * Exceptions raised while starting either branch post -100 with E08.
     */
    @WorkerThread
    private void processUpdateArgs() {
        try {
            // "1" is set only by initDevice and means parameters were refreshed on first init, so
            // sign-in follows directly. "0" comes from reloadArgs and requires the master key to
            // be injected first.
            if ("1".equals(step)) {
                startSignIn();
            } else {
                injectMasterKey();
            }
        } catch (Exception e) {
            EventBus.getDefault().post(HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E08")));
        }
    }

    /**
     * Wraps processSignIn so that an exception while preparing the MAC key or calling the library
     * posts -100 with E09 instead of leaving the callback from runKeyInfoFlow.
     */
    @WorkerThread
    private void startProcessSignIn() {
        try {
            processSignIn();
        } catch (Exception e) {
            EventBus.getDefault().post(HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E09")));
        }
    }

    @WorkerThread
    protected void processSignIn() {
        // macKey is the third value delivered by runKeyInfoFlow in buildSigninData. It is turned
        // into bytes by Tools.keyProcess and passed with key argument 0.
        byte[] keyData = Tools.keyProcess(macKey);
        AppContext.lfMposApi.TYMposLoadMacKey((byte) 0, keyData, new LoadMacKeyListener() {
            @Override
            public void onLoadMacKeySucc() {
                // A successful MAC load is the only way to reach injectPinkey, so the PIN key is
                // always loaded after the MAC key.
                injectPinkey();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                A.i("导入mac密钥失败:" + errCode + "," + errMsg);
                // These codes do not report an error. They restart the parameter and master-key
                // download through reloadArgs, and each pass raises retryCount.
                if (51717 == errCode || 51714 == errCode || 36357 == errCode || 52 == errCode) { //重新更密钥
                    reloadArgs();
                } else {
                    recordMacKeyError(errCode, errMsg);
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E10" + errCode + "#" + errMsg)));
                }
            }
        });
    }

    private void recordMacKeyError(int code, String msg) {
        // Failures are reported to statistics only when masterKeyDone is set; the error
        // message is posted either way.
        if (masterKeyDone) {
            recordMacKeyError(AppContext.event_machines_ty633_id,
                    deviceTag + "注入mac秘钥失败 " + code + " " + msg + errorSuffix);
        }
    }

    protected void injectPinkey() {
        byte[] keyData = Tools.keyProcess(pinKey);
        AppContext.lfMposApi.TYMposLoadPinKey((byte) 0, keyData, new LoadPinKeyListener() {

            @Override
            public void onLoadPinKeySucc() {
                A.i("导入Pin密钥成功");
                processBatchNo();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                A.i("导入Pin密钥失败:" + errCode + "," + errMsg);
                // Uses the same four retry codes as the MAC load, so either load failing with one
                // of them restarts the parameter download through reloadArgs.
                if (51717 == errCode || 51714 == errCode || 36357 == errCode || 52 == errCode) { //重新更密钥
                    reloadArgs();
                } else {
                    recordPinKeyError(errCode, errMsg);
                    // Other codes post -100 with E11, the code and the message. Statistics depend
                    // on masterKeyDone in recordPinKeyError.
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E11" + errCode + "#" + errMsg)));
                }
            }
        });
    }

    private void recordPinKeyError(int code, String msg) {
        // Same gate as the MAC key: statistics are sent only when masterKeyDone is set.
        if (masterKeyDone) {
            recordPinKeyError(AppContext.event_machines_ty633_id,
                    deviceTag + "注入pin秘钥失败" + code + " " + msg + errorSuffix);
        }
    }

    public void processBatchNo() {
        // If the batchPrefix from the server is a valid decimal string that differs from the
        // current batch, the batch switches and the trace number restarts at 000001. writeBatchNo
        // then writes both values in order. Otherwise, only the trace number is advanced and
        // written.
        if (!AppContext.batchNo.equals(batchPrefix)
                && ISO8583Utile.isValidDecString(batchPrefix)) {
            AppContext.systemTrackingNumber = "000001";
            AppContext.batchNo = batchPrefix;
            writeBatchNo(batchPrefix);
        } else {
            // For example, a trace number of "000041" is passed to formatSystemTrackingNo as 42.
            // startSignIn has already replaced any value that fails isValidDecString with "000001"
            // before this runs.
            AppContext.systemTrackingNumber = Tools.formatSystemTrackingNo(Integer.parseInt(AppContext.systemTrackingNumber) + 1);
            writeSystemNo(AppContext.systemTrackingNumber);
        }
    }

    private void writeBatchNo(String batchNo) {
        // Slot 0 receives the batch number, and the trace number write in writeSystemNo starts
        // only after this write succeeds. A failure posts -100 with E14, the code and the message,
        // and stops the chain before init is marked.
        AppContext.lfMposApi.TYMposSetUserData(0, batchNo, new SetUserDataListener() {

            @Override
            public void onSetUserDataSucc() {
                A.i("保存批次号成功");
                writeSystemNo(AppContext.systemTrackingNumber);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                recordBatchError(AppContext.event_machines_ty633_id,
                        deviceTag + "写入批次号失败" + errCode + " " + errMsg + errorSuffix);
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E14#") + errCode + "#" + errMsg));
            }
        }, 6000);
    }

    private void writeSystemNo(String systemNo) {
        // Slot 1 receives the trace number. This is the last device write in the chain.
        AppContext.lfMposApi.TYMposSetUserData(1, systemNo, new SetUserDataListener() {

            // Only this last write marks init as successful and posts 100, so any earlier failure
            // leaves init unmarked. The elapsed time is in seconds from openDevice: for example,
            // 2345 ms becomes 2.345 before formatting with Tools.df.
            @Override
            public void onSetUserDataSucc() {
                A.i( "1保存流水号成功");
                AppContext.updateOrders = true;
                AppContext.setInitSuccess(activity, true);
                connectionTime = Tools.df.format((System.currentTimeMillis() - startTime) / 1000.0);
                Tools.dataCount(activity, "time_count1", "TY633_connection_time", connectionTime);
                EventBus.getDefault().post(HandlerUtils.obtainMessage(100));
            }

            @Override
            public void onError(int errCode, String errMsg) {
                recordSerialError(AppContext.event_machines_ty633_id,
                        deviceTag + "写入流水号失败" + errCode + " " + errMsg + errorSuffix);
                A.i( "保存批次号失败errCode:" + errCode + ",errDesc:" + errMsg);
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E13#") + errCode + "#" + errMsg));
            }
        }, 6000);
    }

    public void injectMasterKey() {
        // masterKey is the value stored by onSuccess in updateArgs. A successful load continues
        // with startSignIn, which reads the batch data again and requests new working keys. A
        // failure posts -1 with the fixed E15 string and is not retried.
        byte[] keyData = Tools.keyProcess(masterKey);
        AppContext.lfMposApi.TYMposLoadMasterKey((byte) 0, keyData, new LoadMasterKeyListener() {
            @Override
            public void onLoadMasterKeySucc() {
                startSignIn();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                recordMasterKeyError(AppContext.event_machines_ty633_id,
                        deviceTag + "注入主密钥失败" + errCode + "  " + errMsg + errorSuffix);
                A.i("下载主密钥失败:" + errCode + "," + errMsg);
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-1, activity.getString(R.string.error_call_dev_e15)));
            }
        });
    }

    @WorkerThread
    private void startSignIn() {
        // 签到
        AppContext.lfMposApi.TYMposGetUserData(0, new GetUserDataListener() {
            @Override
            public void onGetUserDataSucc(String data) {
                A.i("读取批次号流水号成功" + data);
                // Device data that is empty or fails the decimal check is replaced by
                // "000001000001" before splitting.
                if (TextUtils.isEmpty(data) || !ISO8583Utile.isValidDecString(data)) {
                    data = "000001000001";
                }
                // The string is split at half its length. For example, "000003000127" gives batch
                // "000003" and trace "000127", and an odd length such as "12345" splits into "12"
                // and "345".
                int half = data.length() / 2;
                AppContext.batchNo = data.substring(0, half);
                AppContext.systemTrackingNumber = data.substring(half, data.length());
                // Each half is checked again on its own, so one bad half falls back to "000001"
                // without changing the other.
                if (!ISO8583Utile.isValidDecString(AppContext.batchNo)) {
                    AppContext.batchNo = "000001";
                }
                if (!ISO8583Utile.isValidDecString(AppContext.systemTrackingNumber)) {
                    AppContext.systemTrackingNumber = "000001";
                }
                A.i("debug-6");
                buildSigninData(true);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                recordBatchReadError(AppContext.event_machines_ty633_id,
                        deviceTag + "获得批次流水失败" + errCode + " " + errMsg + errorSuffix);
                A.i("读取批次号失败errCode:" + errCode + ",errDesc:" + errMsg);
                // A failed read posts -1 rather than -100, with E16, the code and the message.
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-1, activity.getString(R.string.error_call_dev, ":E16#") + errCode + "#" + errMsg));
            }
        }, 6000);
    }

    public void buildSigninData(boolean isFirst) {
        // The three delivered strings become batchPrefix, pinKey and macKey, which are used in
        // turn by processBatchNo, injectPinkey and processSignIn. onFailure goes through
        // reloadArgs, so a failed key request also reloads the master key, and onRetry repeats
        // this call with isFirst false.
        runKeyInfoFlow(new KeyInfoCallback() {
            @Override
            public void onKeysReady(String msg, String msg1, String msg2) {
                batchPrefix = msg;
                pinKey = msg1;
                macKey = msg2;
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
        }, activity, retryCount, activity.getString(R.string.bind_dev_delay10), errorTag, deviceTag, AppContext.event_machines_ty633_id, isFirst);

    }

    /**
     * This is the retry path for the listed key-load error codes. It counts the attempt in
     * retryCount, which is passed to buildSigninData. Setting the flag to "0" makes
     * processUpdateArgs load the new master key before signing in again.
     */
    @WorkerThread
    private void reloadArgs() {
        retryCount++;
        step = "0";
        // updateArgs is queued on the pool instead of running inside the failing listener
        // callback. It is passed isFirst true, so each reload starts the bind flow as a first
        // attempt.
        AppContext.mPool.execute(new Runnable() {

            @Override
            public void run() {
                updateArgs(true);
            }
        });
    }

    @Override
    public void closeDevice() {
        // The close runs on the pool and both callbacks are empty, so callers receive no message
        // whether the close succeeds or fails.
        AppContext.mPool.execute(new Runnable() {
            @Override
            public void run() {
                AppContext.lfMposApi.TYMposCloseDevice(new CloseDeviceListener() {
                    @Override
                    public void closeSucc() {
                    }

                    @Override
                    public void onError(int i, String s) {
                    }
                });
            }
        });
    }

}
