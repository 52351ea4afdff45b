/*
 * Drives a K205 card reader over Bluetooth through the shared AppContext.dorvovanApi SDK, and
 * reports outcomes to the UI by posting HandlerUtils messages or DeviceInfo2 objects on the
 * default EventBus. A search posts each found device whose name starts with the requested prefix.
 * Opening a device then either reads its serial number or, when notBound is set, runs a chained
 * initialisation: update arguments if needed, read the stored batch and serial, get the sign-in
 * keys, load the MAC key and then the PIN key, and write the batch and serial back before posting
 * 100. Each step starts the next one from its SDK success callback, so the callbacks fix the
 * order. State such as step, masterKey, macKey, pinKey, batchPrefix and retryCount is kept in
 * fields inherited from BaseDeviceController and shared across those callbacks. Failures are
 * posted with an error string, usually after being recorded through inherited record helpers.
 */
package com.bramelin.mobile.ui.K205;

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
import com.dorvovan.lflib.callback.CloseDeviceListener;
import com.dorvovan.lflib.callback.DeviceSearchListener;
import com.dorvovan.lflib.callback.GetUserDataListener;
import com.dorvovan.lflib.callback.LoadMacKeyListener;
import com.dorvovan.lflib.callback.LoadMasterKeyListener;
import com.dorvovan.lflib.callback.LoadPinKeyListener;
import com.dorvovan.lflib.callback.OpenDeviceListener;
import com.dorvovan.lflib.callback.SetUserDataListener;
import com.dorvovan.lflib.entity.DeviceInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * Every device call goes through AppContext.dorvovanApi. The overridden entry points hand their
 * SDK work to AppContext.mPool or a new Thread, and later steps run inside the SDK callbacks.
 */
public class DorvoVanTools extends BaseDeviceController {
    /**
     * True from startSearch until the SDK reports completion, the search throws, or stopSearch
     * runs. stopSearch reads it to decide whether to call stopSearchDev at all.
     */
    private boolean isSearching;

    /**
     * Does not set deviceInfo. connect() then shows the tying_machine notice instead of opening,
     * unless deviceInfo has been set some other way.
     */
    public DorvoVanTools(Activity activity) {
        this.activity = activity;
        initParam();
        AppContext.initDevice(activity, DeviceType.K205);
    }

    /**
     * Stores the chosen device so that connect() can open it directly.
     */
    public DorvoVanTools(Activity activity, DeviceInfo2 deviceInfo) {
        this.activity = activity;
        this.deviceInfo = deviceInfo;
        initParam();
        AppContext.initDevice(activity, DeviceType.K205);
    }

    private void initParam() {
        // errorTag and deviceTag label analytics events and error reports from this device type.
        errorTag = "init_err_k205";
        deviceTag = "k205";
    }

    /**
     * Does nothing when Tools.checkBluetooth() fails. notBound is stored before the open starts
     * because openDev's success callback reads it.
     */
    @Override
    public void connect(boolean notBound, int timeOut) {
        if (Tools.checkBluetooth()) {
            this.notBound = notBound;
            if (deviceInfo != null) {
                Tools.showConnecting(activity);
                openDevice(deviceInfo);
            } else {
                if (activity != null)
                    Tools.showNotify(activity, activity.getString(R.string.tying_machine));
            }
        }
    }

    /**
     * Runs the SDK search on the pool, and results arrive through SDK callbacks. type is a name
     * prefix: "K205" accepts a device named "K205-1234" but not one named "X-K205".
     */
    @Override
    public void startSearch(final String type) {
        if (Tools.checkBluetooth()) {
            isSearching = true;
            AppContext.mPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        AppContext.dorvovanApi.startSearchDev(new DeviceSearchListener() {
                            @Override
                            public void discoverOneDevice(DeviceInfo deviceInfo) {
                                // Devices without a name are dropped before the prefix test,
                                // because calling startsWith on a null name would throw.
                                if (deviceInfo != null && deviceInfo.getName() != null) {
                                    A.i("deviceInfo.getName()--" + deviceInfo.getName());
                                    if (deviceInfo.getName().startsWith(type)) {
                                        DeviceInfo2 mDeviceInfo = new DeviceInfo2(DeviceType.K205, ConnectType.BLUETOOTH);
                                        mDeviceInfo.id = deviceInfo.getIdentifier();
                                        mDeviceInfo.name = deviceInfo.getName();
                                        EventBus.getDefault().post(mDeviceInfo);
                                    }
                                }
                            }

                            @Override
                            public void discoverComplete() {
                                // Cleared when the SDK reports completion so a later
                                // stopSearch does not call stopSearchDev on a finished
                                // search.
                                isSearching = false;
                                //通知 界面 完成搜索
                                EventBus.getDefault().post(HandlerUtils.obtainMessage(200));
                            }
                        }, false, true, 10L);
                    } catch (Exception e) {
                        recordSearchError(AppContext.event_machines_K205_id, deviceTag + "搜索机具异常" + errorSuffix);
                        // Also cleared on this path, so a later stopSearch skips stopSearchDev
                        // after a search that failed to start. The UI receives -100 with E00.
                        isSearching = false;
                        A.e("searchDevice,error:", e);
                        EventBus.getDefault().post(HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E00")));
                    }
                }
            });
        }
    }

    @Override
    public void stopSearch(String type) {
        if (isSearching) {
            AppContext.mPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        AppContext.dorvovanApi.stopSearchDev();
                    } catch (Exception e) {
                        Tools.dataCount(activity, AppContext.event_init_err_id, errorTag, "停止搜索异常");
                        A.e("stopDev ,err:", e);
                        EventBus.getDefault().post(HandlerUtils.obtainMessage(-300, activity.getString(R.string.error_call_dev, ":E01")));
                    }
                }
            });
            // Cleared on the calling thread right after the task is queued, before stopSearchDev
            // actually runs. A second stopSearch call therefore queues nothing.
            isSearching = false;
        }
    }


    @Override
    public void openDevice(final DeviceInfo2 di) {
        if (Tools.checkBluetooth()) {
            // writeSystemNo's success callback reads this time to report the connection time. The
            // measured span therefore covers opening plus the whole initialisation chain.
            startTime = System.currentTimeMillis();
            // Uses a new thread, not AppContext.mPool. An exception thrown synchronously by
            // openDev is posted as -300 with E02 and the exception message. Failures the SDK
            // reports arrive through openDev's onError instead.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        openDev(di);
                    } catch (Exception e) {
                        recordOpenError(AppContext.event_machines_K205_id, deviceTag + "打开机具异常" + errorSuffix);
                        EventBus.getDefault().post(HandlerUtils.obtainMessage(-300, "E02:" + e.getMessage()));
                    }
                }
            }).start();
        }
    }

    private void openDev(final DeviceInfo2 di) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setIdentifier(di.id);      // 设备标识,蓝牙表示是mac
        deviceInfo.setName(di.name);      // 设备名称
        // The channel is fixed to Bluetooth whatever connect type di carries.
        deviceInfo.setDevChannel("BLUETOOTH");   // 设备渠道
        A.i("open device..." + di.getName());
        // Results come back only through this listener. Success continues the flow, and failure
        // records the open failure and posts -300 with bt_conn_fail.
        AppContext.dorvovanApi.openDevice(deviceInfo, new OpenDeviceListener() {
            @Override
            public void openSucc() {
                A.i("open device success");
                // notBound is set only by connect(), which the consume and sign-in screens call with
                // true: the full parameter, key and sign-in sequence runs. The bind screen opens the
                // device directly, so it stays false and only the SN is read.
                if (notBound) {
                    initDevice();
                } else {
                    getSN(di);
                }
            }

            @Override
            public void onError(int errCode, String errDesc) {
                recordOpenFailure(AppContext.event_machines_K205_id, deviceTag + "打开机具失败" + errCode + " " + errDesc + errorSuffix);
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-300, activity.getString(R.string.bt_conn_fail)));
            }
        });
    }


    /**
     * If the arguments have not yet been updated successfully, step "1" makes processUpdateArgs go
     * straight to startSignIn once the bind flow finishes. Otherwise sign-in starts at once. Only
     * exceptions thrown synchronously here become E07; callback failures post their own codes.
     */
    @Override
    public void initDevice() {
        AppContext.mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!AppContext.isUpdateArgsSucc()) {
                        step = "1";
                        updateArgs(true);
                    } else {
                        startSignIn();
                    }
                } catch (Exception e) {
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E07")));
                }
            }
        });
    }

    /**
     * Bind path. Reads user data index 1 with 6000 as the last argument, stores the result as the
     * SN together with the chosen device through AppContext, and posts 817. On failure it posts
     * 818 with E05 plus the SDK code and description.
     */
    private void getSN(final DeviceInfo2 chooseDevice) {
        AppContext.dorvovanApi.getUserData(1, new GetUserDataListener() {
            @Override
            public void onGetUserDataSucc(String s) {
                A.i("获取sn succ:" + s);
                AppContext.setSn(activity, s);
                AppContext.setDeviceInfo(false, chooseDevice, activity);
                EventBus.getDefault().post(HandlerUtils.obtainMessage(817));
            }

            @Override
            public void onError(int errCode, String errDesc) {
                recordSnError(AppContext.event_machines_K205_id, deviceTag + "获得SN失败" + errCode + " " + errDesc + errorSuffix);
                EventBus.getDefault().post(HandlerUtils.obtainMessage(818, activity.getString(R.string.error_call_dev, ":E05#" + errCode + "#" + errDesc)));
            }
        }, 6000);
    }


    /**
     * Delegates to the inherited runBindFlow with the current step. On success the returned string
     * goes into masterKey, which injectMasterKey hex-decodes later.
     */
    private void updateArgs(boolean isFirstTry) {
        runBindFlow(new BindCallback() {
            @Override
            public void onSuccess(String pEncMasterMsg) {
                masterKey = pEncMasterMsg;
                processUpdateArgs();
            }

            @Override
            public void onRetry() {
                // Retries pass isFirstTry as false, so runBindFlow can tell the first attempt
                // apart from repeats.
                updateArgs(false);
            }
        }, activity, step, errorTag, deviceTag,
                AppContext.event_machines_K205_id, isFirstTry);
    }

    @WorkerThread
    private void processUpdateArgs() {
        try {
            if ("1".equals(step)) {
                startSignIn();
            } else {
                injectMasterKey();
            }
        } catch (Exception e) {
            EventBus.getDefault().post(HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E08")));
        }
    }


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
        byte mkeyIndex = (byte) 0;
        byte[] macKeyBuf = Tools.hexString2ByteArray(macKey);
        // Loads the hex-decoded macKey into key index 0, the same index used for the PIN and
        // master keys. Success moves on to the PIN key.
        AppContext.dorvovanApi.loadMacKey(mkeyIndex, macKeyBuf, new LoadMacKeyListener() {
            @Override
            public void onLoadMacKeySucc() {
                A.i("导入mac密钥成功");
                injectPinkey();
            }

            @Override
            public void onError(int errCode, String errDesc) {
                A.i("导入mac密钥失败:" + errCode + "," + errDesc);
                // 主密钥相关错误时重新下载参数
                if (24 == errCode || 51714 == errCode || 36357 == errCode
                        || 52 == errCode) {
                    // These codes restart the flow through reloadArgs, which downloads the
                    // arguments again and injects a master key before signing in. The list differs
                    // from injectPinkey's, which checks 51717 instead of 24.
                    reloadArgs();
                } else {
                    // The failure is recorded only once masterKeyDone is set. The UI is told
                    // either way, with E10 plus the SDK code and description.
                    if (masterKeyDone) {
                        recordMacKeyError(AppContext.event_machines_K205_id, deviceTag + "注入mac秘钥失败 " + errCode + " " + errDesc + errorSuffix);
                    }
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E10" + errCode + "#" + errDesc)));
                }
            }
        });
    }

    /**
     * Called from the MAC key success callback. Success moves on to processBatchNo, so the batch
     * and serial are written only after both keys have loaded.
     */
    protected void injectPinkey() {
        byte mkeyIndex = (byte) 0;
        byte[] pinKeyBuf = Tools.hexString2ByteArray(pinKey);
        AppContext.dorvovanApi.loadPinKey(mkeyIndex, pinKeyBuf, new LoadPinKeyListener() {
            @Override
            public void onLoadPinKeySucc() {
                A.i("导入Pin密钥成功");
                processBatchNo();
            }

            @Override
            public void onError(int errCode, String errDesc) {
                A.i("导入Pin密钥失败:" + errCode + "," + errDesc);
                // 主密钥相关错误时重新下载参数
                if (51717 == errCode
                        || 51714 == errCode
                        || 36357 == errCode
                        || 52 == errCode) {
                    // Same restart rule as the MAC key load, but with this method's code list.
                    reloadArgs();
                } else {
                    if (masterKeyDone) {
                        recordPinKeyError(AppContext.event_machines_K205_id, deviceTag + "注入pin秘钥失败" + errCode + " " + errDesc + errorSuffix);
                    }
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E11" + errCode + "#" + errDesc)));
                }
            }
        });
    }

    /*先写批次号，再写流水号：
    批次号与本地不一致时，流水号重置为000001，写入新批次号后再写流水号；
    否则流水号加一后写入机器*/
    public void processBatchNo() {
        // Worked example: the device holds batch "000123" with serial "000045". If batchPrefix is
        // "000123", the serial becomes 46, formatted, and only writeSystemNo runs. If batchPrefix
        // is "000124", the serial becomes "000001" and writeBatchNo runs first.
        if (!AppContext.batchNo.equals(batchPrefix)) {
            AppContext.systemTrackingNumber = "000001";
            AppContext.batchNo = batchPrefix;
            writeBatchNo(batchPrefix);
        } else {
            // Integer.parseInt throws NumberFormatException if the stored serial is not a plain
            // decimal number.
            AppContext.systemTrackingNumber = Tools.formatSystemTrackingNo(Integer.parseInt(AppContext.systemTrackingNumber) + 1);
            writeSystemNo(AppContext.systemTrackingNumber);
        }
    }

    /**
     * Writes user data index 0 and chains to writeSystemNo only on success, using the serial that
     * was already reset. On failure the serial is not written, and -100 with E14 is posted.
     */
    private void writeBatchNo(String batchNo) {
        AppContext.dorvovanApi.setUserData(0, batchNo, new SetUserDataListener() {
            @Override
            public void onSetUserDataSucc() {
                A.i("保存批次号成功");
                writeSystemNo(AppContext.systemTrackingNumber);
            }

            @Override
            public void onError(int errCode, String errDesc) {
                recordBatchError(AppContext.event_machines_K205_id, deviceTag + "写入批次号失败" + errCode + " " + errDesc + errorSuffix);
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E14#") + errCode + "#" + errDesc));
            }
        }, 6000);
    }

    /**
     * Last step of the initialisation chain, writing the serial to user data index 1.
     */
    private void writeSystemNo(String systemNo) {
        AppContext.dorvovanApi.setUserData(1, systemNo, new SetUserDataListener() {
            @Override
            public void onSetUserDataSucc() {
                A.i("1保存流水号成功");
                // Marks initialisation as successful in AppContext and flags orders for update
                // before the UI gets message 100.
                AppContext.updateOrders = true;
                AppContext.setInitSuccess(activity, true);
                // Elapsed seconds since openDevice, e.g. 4250 ms gives 4.25 before formatting by
                // Tools.df.
                connectionTime = Tools.df.format((System.currentTimeMillis() - startTime) / 1000.0);
                Tools.dataCount(activity, "time_count1", "K205_connection_time", connectionTime);
                EventBus.getDefault().post(HandlerUtils.obtainMessage(100));
            }

            @Override
            public void onError(int errCode, String errDesc) {
                recordSerialError(AppContext.event_machines_K205_id, deviceTag + "写入流水号失败" + errCode + " " + errDesc + errorSuffix);
                A.i("保存批次号失败errCode:" + errCode + ",errDesc:" + errDesc);
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-100,
                        activity.getString(R.string.error_call_dev, ":E13#") + errCode + "#" + errDesc));
            }
        }, 6000);
    }

    public void injectMasterKey() {
        // Decodes the masterKey saved by updateArgs. Success continues with startSignIn, and
        // failure records the error and posts -1 with the E15 text.
        byte[] masterKeyBytes = Tools.hexString2ByteArray(masterKey);
        byte mKeyIndex = (byte) 0;
        AppContext.dorvovanApi.loadMasterKey(mKeyIndex, masterKeyBytes, new LoadMasterKeyListener() {
            @Override
            public void onLoadMasterKeySucc() {
                startSignIn();
            }

            @Override
            public void onError(int errCode, String errDesc) {
                recordMasterKeyError(AppContext.event_machines_K205_id, deviceTag + "注入主密钥失败" + errCode + "  " + errDesc + errorSuffix);
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-1, activity.getString(R.string.error_call_dev_e15)));
            }
        });
    }

    @WorkerThread
    private void startSignIn() {
        // User data index 0 returns the batch and serial numbers as one string. Failure posts -1
        // with E16.
        AppContext.dorvovanApi.getUserData(0, new GetUserDataListener() {
            @Override
            public void onGetUserDataSucc(String s) {
                A.i("读取批次号流水号成功" + s);
                // An empty read is treated as batch 000001 with serial 000001, so a blank device
                // still splits into two halves.
                if (TextUtils.isEmpty(s)) {
                    s = "000001000001";
                }
                // Splits at half the length: "000123000045" gives batch "000123" and serial
                // "000045". With an odd length the serial gets the extra character.
                int index = (s.length() / 2);
                AppContext.batchNo = s.substring(0, index);
                AppContext.systemTrackingNumber = s.substring(index, s.length());
                // buildSigninData is moved back onto the pool rather than run inside the SDK
                // callback.
                AppContext.mPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        buildSigninData(true);
                    }
                });
            }

            @Override
            public void onError(int errCode, String errDesc) {
                recordBatchReadError(AppContext.event_machines_K205_id, deviceTag + "获得批次流水失败" + errCode + " " + errDesc + errorSuffix);
                A.i("读取批次号失败errCode:" + errCode + ",errDesc:" + errDesc);
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-1,
                        activity.getString(R.string.error_call_dev, ":E16#") + errCode + "#" + errDesc));
            }
        }, 6000);
    }

    /**
     * Passes retryCount and isFirstTry to the inherited runKeyInfoFlow.
     */
    public void buildSigninData(boolean isFirstTry) {
        runKeyInfoFlow(new KeyInfoCallback() {
            @Override
            public void onKeysReady(String batchNo, String pPinKey, String pMacKey) {
                // The batch number returned here becomes batchPrefix, which processBatchNo
                // compares with the batch read from the device.
                batchPrefix = batchNo;
                pinKey = pPinKey;
                macKey = pMacKey;
                startProcessSignIn();
            }

            @Override
            public void onFailure() {
                // A failed key request restarts from the argument download, which also increments
                // retryCount.
                reloadArgs();
            }

            @Override
            public void onRetry() {
                // A retry repeats only the key request and leaves retryCount unchanged.
                buildSigninData(false);
            }
        }, activity, retryCount, activity.getString(R.string.bind_dev_delay10), errorTag, deviceTag,
                AppContext.event_machines_K205_id, isFirstTry);
    }


    @WorkerThread
    private void reloadArgs() {
        // Incremented on every reload and not reset anywhere in this class, so it counts the
        // reloads made by this instance.
        retryCount++;
        // Step "0" makes processUpdateArgs inject the freshly downloaded master key before
        // sign-in, unlike the "1" path from initDevice.
        step = "0";
        AppContext.mPool.execute(new Runnable() {
            @Override
            public void run() {
                updateArgs(true);
            }
        });
    }

    @Override
    public void closeDevice() {
        // Passes a new, empty SDK DeviceInfo and ignores the close result. No EventBus message is
        // posted.
        AppContext.mPool.execute(new Runnable() {
            @Override
            public void run() {
                // 关闭设备
                AppContext.dorvovanApi.closeDevice(new DeviceInfo(), new CloseDeviceListener() {
                    @Override
                    public void closeSucc() {

                    }
                });
            }
        });
    }
}
