/*
 * Connects to a Bluetooth card terminal and runs its sign-in, reporting results through EventBus
 * posts. Device calls run on AppContext.mPool, and each step starts in the success callback of the
 * one before it. Opening the device leads either to reading and saving the SN, or to a chain that
 * fetches arguments through runBindFlow, may load the master key, reads the batch and trace
 * numbers from user data 0, gets PIN and MAC keys through runKeyInfoFlow, loads the MAC key then
 * the PIN key, and writes the numbers back. A failed MAC or PIN load goes to reloadArgs, which
 * restarts from the argument fetch with step "0" and a higher retryCount.
 */
package com.bramelin.mobile.ui.ic;

import android.app.Activity;
import android.support.annotation.MainThread;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.zenvito.base.A;
import com.dornenex.pos.OpenParams;
import com.dornenex.pos.callback.CloseCallback;
import com.dornenex.pos.callback.MacKeyCallback;
import com.dornenex.pos.callback.MasterKeyCallback;
import com.dornenex.pos.callback.OpenCallback;
import com.dornenex.pos.callback.PinKeyCallback;
import com.dornenex.pos.callback.SearchCallback;
import com.dornenex.pos.callback.SetDataCallback;
import com.dornenex.pos.callback.UserDataCallback;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.ng8.mobile.base.device.BaseDeviceController;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.device.DeviceInfo2;
import com.ng8.mobile.utils.device.ConnectType;
import com.ng8.mobile.utils.device.DeviceType;

import iso8583.utils.ISO8583Utile;

import org.greenrobot.eventbus.EventBus;

/**
 * activity, deviceInfo, notBound, step, retryCount and the key fields are inherited from
 * BaseDeviceController and shared across the callback chain.
 */
public class IcTools extends BaseDeviceController {

	/**
	 * Set by openDevice so that saveDataAfterGetSN stores the same device that was opened.
	 */
	private DeviceInfo2 choseDevice;
	/**
	 * Collects each distinct MAC or PIN load error after the "E3:" prefix, each followed by a
	 * comma, and its text is passed to runKeyInfoFlow. The check is a substring match, so after
	 * "timeout" is stored, a later "time" is not added.
	 */
	private StringBuffer totalError = new StringBuffer("E3:");

	/**
	 * Does not assign deviceInfo and takes the device type from AppContext, so connect() can only
	 * show the tying-machine notice unless deviceInfo is set some other way.
	 */
	public IcTools(final Activity activity) {
		super();
		this.activity = activity;
		initParam();
		AppContext.initDevice(activity, AppContext.getCurrDevizeType());
	}

	/**
	 * deviceInfo must be non-null, since its type is read here, and connect() will then open it.
	 */
	public IcTools(final Activity activity, final DeviceInfo2 deviceInfo) {
		super();
		this.activity = activity;
		this.deviceInfo = deviceInfo;
		initParam();
		AppContext.initDevice(activity, deviceInfo.getDevizeType());
	}

	/**
	 * errorTag is handed to runBindFlow and runKeyInfoFlow, and deviceTag starts every recorded
	 * error text.
	 */
	private void initParam() {
		errorTag = "init_err_ic";
		deviceTag = "ic";
	}

	@Override
	public void connect(boolean notBound, int actionID) {
		// Stored before opening because openDev's onSuccess reads it to choose between sign-in and
		// the SN read.
		this.notBound = notBound;
		if (deviceInfo != null) {
			Tools.showConnecting(activity);
			openDevice(deviceInfo);
		} else {
			if (activity != null) {
				Tools.showNotify(activity, activity.getString(R.string.tying_machine));
			}
		}
	}

	@Override
	public void startSearch(final String type) {
		// The search runs on the pool with a 6000 ms limit; each found device goes through the
		// type filter, and the end of the search posts message 200.
		AppContext.mPool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					AppContext.AcApi.startSearch(new SearchCallback() {
						@Override
						public void onSearchComplete() {
							EventBus.getDefault().post(HandlerUtils.obtainMessage(200));
						}

						@Override
						public void onDeviceFound(OpenParams deviceInfo) {
							showDiscoverDevice(deviceInfo, type);

						}

					}, false, true, 6000L);
				} catch (Exception e) {
					recordSearchError(AppContext.event_machines_i21b_id, deviceTag + "搜索机具异常" + errorSuffix);
				}
			}
		});
	}

	/**
	 * Only names that start with type are posted. startsWith is case-sensitive, so type "AB"
	 * matches "AB-1234" but not "ab-1234". The address becomes the DeviceInfo2 id.
	 */
	private void showDiscoverDevice(OpenParams info, final String type) {
		A.e("搜索到的设备" + info.getDeviceAddress() + "---" + info.getName());
		 if (info != null && info.getName() != null
				 && info.getName().startsWith(type)) {
			DeviceInfo2 finfo = new DeviceInfo2(DeviceType.IC, ConnectType.BLUETOOTH);
			finfo.setId(info.getDeviceAddress());
			finfo.setName(info.getName());
			EventBus.getDefault().post(finfo);
		}
	}

	@Override
	@MainThread
	public void stopSearch(String type) {
		// Runs on the pool, and any exception from stopSearch is swallowed.
		AppContext.mPool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					AppContext.AcApi.stopSearch();
				} catch (Exception e) {
				}
			}
		});
	}

	@Override
	public void openDevice(DeviceInfo2 choseDevice) {
		// The starting point for connectionTime, which is computed once the trace number is
		// written.
		startTime = System.currentTimeMillis();
		IcTools.this.choseDevice = choseDevice;
		final OpenParams device = new OpenParams();
		device.setDeviceAddress(choseDevice.getId());
		device.setName(choseDevice.getName());
		A.i("开始打开设备..." + choseDevice.name + ",address:" + choseDevice.id);
		AppContext.mPool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					openDev(device);
				} catch (Exception e) {
					recordOpenError(AppContext.event_machines_i21b_id, deviceTag + "打开机具异常" + errorSuffix);
					// Besides recording the error, posts -300 with "E02:" and the exception
					// message.
					EventBus.getDefault().post(HandlerUtils.obtainMessage(-300, "E02:" + e.getMessage()));
				}
			}
		});
	}

	private void openDev(final OpenParams info) {
		A.i("open device..." + info.getName());
		// The result comes back through the callback. onError posts 818 with the error code and
		// message, whether or not countOpenDevErr records it.
		AppContext.AcApi.openDevice(info, new OpenCallback() {
			@Override
			public void onSuccess() {
				try {
					// notBound is set only by connect(), which the consume and sign-in screens call
					// with true: the key and sign-in chain runs. The bind screen opens the device
					// directly, so it stays false and only the SN is read and saved.
					if (notBound) {
						initDevice();
					} else {
						getSn();
					}
				} catch (Exception e) {
					EventBus.getDefault()
							.post(HandlerUtils.obtainMessage(818, "POS异常，错误码:E04"));
				}
			}

			@Override
			public void onError(int errorCode, String errorMsg) {
				countOpenDevErr(errorCode, errorMsg);
				EventBus.getDefault()
						.post(HandlerUtils.obtainMessage(818, activity.getString(R.string.bt_conn_fail) + errorCode + ":" + errorMsg));
			}
		});
	}

	private void countOpenDevErr(int errorCode, String errorMsg) {
		// Error code -1 is not recorded, but the failure message is still posted by the caller.
		if (errorCode != -1) {
			recordOpenFailure(AppContext.event_machines_i21b_id,
					deviceTag + "打开机具失败" + errorCode + " " + errorMsg + errorSuffix);
		}
	}

	private void getSn() {
		// Reads user data index 1 with a 6000 ms limit. On success it stores the SN and the
		// device, then posts 817.
		AppContext.AcApi.getUserData(1, new UserDataCallback() {

			@Override
			public void onError(int errorCode, String errorMsg) {
				recordSnError(AppContext.event_machines_i21b_id, deviceTag + "获得SN失败" + errorCode + " " + errorMsg + errorSuffix);
				EventBus.getDefault().post(HandlerUtils.obtainMessage(818, "打开设备失败，原因：" + errorMsg));
			}

			@Override
			public void onSuccess(String sn) {
				saveDataAfterGetSN(sn);
				EventBus.getDefault().post(HandlerUtils.obtainMessage(817));
			}
		}, 6000);
	}

	private void saveDataAfterGetSN(String sn) {
		A.i("get the sn succ:" + sn);
		AppContext.setSn(activity, sn);
		AppContext.setDeviceInfo(false, choseDevice, activity);
	}

	@Override
	public void initDevice() {
		// When the arguments are already updated, runBindFlow is skipped and the chain starts at
		// reading the batch and trace numbers.
		AppContext.mPool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					if (!AppContext.isUpdateArgsSucc()) {
						// Set before updateArgs so that processUpdateArgs goes straight to sign-in
						// without loading the master key.
						step = "1";
						updateArgs(true);
					} else {
						startSignIn();
					}
				} catch (Exception e) {
					EventBus.getDefault().post(HandlerUtils.obtainMessage(-100, ":E07"));
				}

			}
		});
	}

	private void updateArgs(boolean isFirst) {
		// onRetry calls this again with isFirst false. onSuccess keeps the encrypted master key
		// for injectMasterKey, then moves on through processUpdateArgs.
		runBindFlow(new BindCallback() {
			@Override
			public void onSuccess(String encMasterKey) {
				masterKey = encMasterKey;
				processUpdateArgs();
			}
			@Override
			public void onRetry() {
				updateArgs(false);
			}
		}, activity, step, errorTag, deviceTag, AppContext.event_machines_i21b_id, isFirst);
	}

	private void processUpdateArgs() {
		try {
			// step "1" marks the first-time path from initDevice, which goes
			// straight to sign-in. "0" is set by reloadArgs after a MAC or PIN key failure, and
			// only then is the master key injected again first.
			if ("1".equals(step)) {
				startSignIn();
			} else {
				injectMasterKey();
			}
		} catch (Exception e) {
			EventBus.getDefault().post(HandlerUtils.obtainMessage(-100, ":E08"));
		}
	}

	public void injectMasterKey() {
		// The key string is turned into bytes by Tools.keyProcess and loaded at index 0x00.
		// Success sets masterKeyDone, which later allows MAC and PIN failures to be recorded.
		byte[] masterMsg = Tools.keyProcess(masterKey);
		AppContext.AcApi.loadMasterKey((byte) 0x00, masterMsg, new MasterKeyCallback() {

			@Override
			public void onSuccess() {
				masterKeyDone = true;
				startSignIn();
			}

			@Override
			public void onError(int errorCode, String errorMsg) {
				recordMasterKeyError(AppContext.event_machines_i21b_id,
						deviceTag + "注入主密钥失败" + errorCode + "  " + errorMsg + errorSuffix);
				EventBus.getDefault().post(HandlerUtils.obtainMessage(-1, activity.getString(R.string.error_call_dev_e15)));
			}
		});
	}

	private void startSignIn() {
		// Index 0 holds the batch and trace numbers joined together. They are parsed first, then
		// buildSigninData runs on a pool thread with isFirst true.
		AppContext.AcApi.getUserData(0, new UserDataCallback() {
			@Override
			public void onError(int errorCode, String errorMsg) {
				recordBatchReadError(AppContext.event_machines_i21b_id,
						deviceTag + "获得批次流水失败 : " + errorCode + " " + errorMsg + errorSuffix);
				EventBus.getDefault().post(
						HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E16#")
								+ errorCode + "#" + errorMsg));
			}

			@Override
			public void onSuccess(String data) {
				saveDataAfterGetBatchNoSystemNo(data);
				AppContext.mPool.execute(new Runnable() {
					@Override
					public void run() {
						buildSigninData(true);
					}
				});
			}
		}, 6000);
	}

	private void saveDataAfterGetBatchNoSystemNo(String data) {
		A.i("读取批次号流水号成功" + data);
		// An empty or non-decimal value falls back to "000001000001". The value is then split in
		// half, so "000123004567" gives batch "000123" and trace "004567". With 11 characters, the
		// first 5 become the batch and the last 6 the trace. Each half falls back to "000001" on
		// its own if it is not decimal.
		if (!TextUtils.isEmpty(data) && ISO8583Utile.isValidDecString(data)) {
		} else {
			data = "000001000001";
		}
		int nIndex = data.length() / 2;
		AppContext.batchNo = data.substring(0, nIndex);
		AppContext.systemTrackingNumber = data.substring(nIndex, data.length());
		if (!ISO8583Utile.isValidDecString(AppContext.batchNo)) {
			AppContext.batchNo = "000001";
		}
		if (!ISO8583Utile.isValidDecString(AppContext.systemTrackingNumber)) {
			AppContext.systemTrackingNumber = "000001";
		}
	}

	public void buildSigninData(boolean isFirst) {
		// onKeysReady stores the batch prefix and keys and starts the MAC load, onFailure reloads
		// the arguments, and onRetry repeats with isFirst false. retryCount and the current
		// totalError text go with each attempt.
		runKeyInfoFlow(new KeyInfoCallback() {
			@Override
			public void onKeysReady(String batchNo, String pin, String mac) {
				batchPrefix = batchNo;
				pinKey = pin;
				macKey = mac;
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

		}, activity, retryCount, totalError.toString(), errorTag, deviceTag, AppContext.event_machines_i21b_id, isFirst);
	}

	/**
	 * Each reload bumps retryCount before fetching arguments again, and that count is passed to
	 * buildSigninData on the next attempt.
	 */
	private void reloadArgs() {
		retryCount++;
		// "0" makes processUpdateArgs inject the master key again before the next sign-in, and
		// updateArgs starts again with isFirst true.
		step = "0";
		AppContext.mPool.execute(new Runnable() {
			@Override
			public void run() {
				updateArgs(true);
			}
		});
	}

	@WorkerThread
	private void startProcessSignIn() {
		// An exception from the key loads posts -100 with the E09 text.
		AppContext.mPool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					processSignIn();
				} catch (Exception e) {
					EventBus.getDefault().post(HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E09")));
				}
			}
		});
	}

	protected void processSignIn() {
		byte[] macMsg = Tools.keyProcess(macKey);
		// The MAC key goes to index 0x00, and only its success starts the PIN load. A failure
		// records the error, adds it to totalError and restarts through reloadArgs.
		AppContext.AcApi.loadMacKey((byte) 0x00, macMsg, new MacKeyCallback() {

			@Override
			public void onSuccess() {
				A.i("导入mac密钥成功");
				injectPinkey();
			}

			@Override
			public void onError(int errorCode, String errorMsg) {
				recordMacKeyError(errorCode, errorMsg);
				handleTotalError(errorMsg);
				reloadArgs();
			}
		});
	}

	private void recordMacKeyError(int errorCode, String errorMsg) {
		// A MAC failure is recorded only after this instance has loaded a master key, but it
		// triggers a reload either way.
		if (masterKeyDone) {
			recordMacKeyError(AppContext.event_machines_i21b_id,
					deviceTag + "注入mac秘钥失败 " + errorCode + " " + errorMsg + errorSuffix);
		}
	}

	private void handleTotalError(String errorMsg) {
		// Keeps totalError free of repeated messages, so retries with the same error do not make
		// it grow.
		if (!totalError.toString().contains(errorMsg)) {
			totalError.append(errorMsg);
			totalError.append(",");
		}
	}

	protected void injectPinkey() {
		byte[] pinMsg = Tools.keyProcess(pinKey);
		AppContext.AcApi.loadPinKey((byte) 0x00, pinMsg, new PinKeyCallback() {

			@Override
			public void onSuccess() {
				A.i("导入Pin密钥成功");
				processBatchNo();
			}

			@Override
			public void onError(int errorCode, String errorMsg) {
				recordPinKeyError(errorCode, errorMsg);
				handleTotalError(errorMsg);
				reloadArgs();
			}
		});
	}

	private void recordPinKeyError(int errorCode, String errorMsg) {
		if (masterKeyDone) {
			recordPinKeyError(AppContext.event_machines_i21b_id,
					deviceTag + "注入pin秘钥失败" + errorCode + " " + errorMsg + errorSuffix);
		}
	}

	public void processBatchNo() {
		// If the device batch differs from the key batch, the new batch is adopted, the trace
		// resets to "000001", and both are written. Otherwise only the trace grows by one, so
		// "000001" parses to 1 and 2 is formatted and written.
		if (!AppContext.batchNo.equals(batchPrefix)) {
			AppContext.systemTrackingNumber = "000001";
			AppContext.batchNo = batchPrefix;
			writeBatchNo(batchPrefix);
		} else {
			AppContext.systemTrackingNumber = Tools.formatSystemTrackingNo(Integer.parseInt(AppContext.systemTrackingNumber) + 1);
			writeSystemNo(AppContext.systemTrackingNumber);
		}
	}

	private void writeBatchNo(String batchNo) {
		// Success moves on to writeSystemNo, so in this branch the trace number is always written
		// after the batch number.
		AppContext.AcApi.setUserData(0, batchNo, new SetDataCallback() {
			@Override
			public void onSuccess() {
				A.i("保存批次号成功");
				writeSystemNo(AppContext.systemTrackingNumber);
			}

			@Override
			public void onError(int errorCode, String errorMsg) {
				recordBatchError(AppContext.event_machines_i21b_id,
						deviceTag + "写入批次号失败" + errorCode + " " + errorMsg + errorSuffix);
				EventBus.getDefault().post(
						HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E13#") + errorCode
								+ "#" + errorMsg));
			}
		}, 6000);
	}

	private void writeSystemNo(String systemNo) {
		// Writes the trace number to index 1. Success finishes initialization and posts 100, the
		// only success post of the sign-in chain.
		AppContext.AcApi.setUserData(1, systemNo, new SetDataCallback() {

			@Override
			public void onSuccess() {
				saveDataAfterWritesystemNo();
				EventBus.getDefault().post(HandlerUtils.obtainMessage(100));
			}

			@Override
			public void onError(int errorCode, String errorMsg) {
				recordSerialError(AppContext.event_machines_i21b_id,
						deviceTag + "写入流水号失败" + errorCode + " " + errorMsg + errorSuffix);
				EventBus.getDefault().post(
						HandlerUtils.obtainMessage(-100, activity.getString(R.string.error_call_dev, ":E14#") + errorCode
								+ "#" + errorMsg));
			}
		}, 6000);
	}

	private void saveDataAfterWritesystemNo() {
		A.i("更新批次号+流水号，成功");
		// Both flags are set only after the batch and trace numbers have been written to the
		// device.
		AppContext.updateOrders = true;
		AppContext.setInitSuccess(activity, true);
		// Elapsed time is measured from openDevice in seconds, for example 4350 ms becomes 4.35
		// before formatting.
		connectionTime = Tools.df.format((System.currentTimeMillis() - startTime) / 1000.0);
		// Records the connection time under the "time_count2" and "I21B_connection_time" keys.
		Tools.dataCount(activity, "time_count2", "I21B_connection_time", connectionTime);
	}

	@Override
	public void closeDevice() {
		// Closes the device on the pool. closeSucc is the only callback handled here.
		AppContext.mPool.execute(new Runnable() {
			@Override
			public void run() {
				AppContext.AcApi.closeDevice(new CloseCallback() {
					@Override
					public void closeSucc() {
						A.i("close the IC bluetooth --");
					}
				});
			}
		});
	}
}
