/*
 * Wraps one DeviceAbility and turns its blocking calls into listener callbacks. The calls share
 * three pieces of state: the stored card map, the last error pair and the keep-alive switch. The
 * card map is set only by a read that passed its checks. It is cleared by close, stop, cancel and
 * the start of every read. Open must come before the reader commands, and each successful open
 * starts a DeviceConnectionMonitor. Search, stop search, the identify queries and cancel run on
 * the calling thread, outside the worker.
 */
package com.cylalix.lfmposlib.api;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.os.SystemClock;

import com.cylalix.device.facade.DeviceTotalAbility;
import com.cylalix.device.utils.GPMethods;
import com.cylalix.lfmposlib.command.CardType;
import com.cylalix.lfmposlib.command.WaitCardType;
import com.cylalix.lfmposlib.listener.CalcMacListener;
import com.cylalix.lfmposlib.listener.CloseDeviceListener;
import com.cylalix.lfmposlib.listener.DeviceSearchListener;
import com.cylalix.lfmposlib.listener.DownloadCallback;
import com.cylalix.lfmposlib.listener.EMVProcessListener;
import com.cylalix.lfmposlib.listener.EnterFirmwareUpdateModeListener;
import com.cylalix.lfmposlib.listener.ErrorReceiver;
import com.cylalix.lfmposlib.listener.GetDateTimeListener;
import com.cylalix.lfmposlib.listener.GetDeviceInfoListener;
import com.cylalix.lfmposlib.listener.GetEncPinblockListener;
import com.cylalix.lfmposlib.listener.GetPANListener;
import com.cylalix.lfmposlib.listener.GetTrackDataCipherListener;
import com.cylalix.lfmposlib.listener.GetUserDataListener;
import com.cylalix.lfmposlib.listener.InputPinListener;
import com.cylalix.lfmposlib.listener.LoadMacKeyListener;
import com.cylalix.lfmposlib.listener.LoadMasterKeyListener;
import com.cylalix.lfmposlib.listener.LoadPinKeyListener;
import com.cylalix.lfmposlib.listener.LoadTrackKeyListener;
import com.cylalix.lfmposlib.listener.LoadTransKeyListener;
import com.cylalix.lfmposlib.listener.OpenDeviceListener;
import com.cylalix.lfmposlib.listener.PBOCOnlineDataProcessListener;
import com.cylalix.lfmposlib.listener.PBOCStartListener;
import com.cylalix.lfmposlib.listener.PBOCStopListener;
import com.cylalix.lfmposlib.listener.SetUserDataListener;
import com.cylalix.lfmposlib.listener.WaitingCardListener;
import com.zallalin.entity.DevChannel;
import com.zallalin.entity.DeviceInfo;
import com.zallalin.entity.InputPinParameter;
import com.zallalin.entity.MPosDeviceInfo;
import com.zallalin.entity.MPosEMVProcessResult;
import com.zallalin.entity.OnlineDataProcessResult;
import com.zallalin.entity.PBOCOnlineData;
import com.zallalin.entity.StartPBOCParam;
import com.zallalin.entity.StartPBOCResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The TY reader's operations over DeviceAbility. Each call that talks to the reader runs on one
 * worker thread, in the order called, and answers through its listener on that thread. A card read
 * (TYMposWaitingCard) is kept: the PAN, track, PBOC and field queries after it answer from it.
 * Errors that the abilities broadcast (INTENT_ERROR) are kept as the last error type and code.
 */
public class LFMposApi implements MposOperations {
	/** code given to a listener's onError when the reader failed or refused */
	public static final int ERROR_DEVICE = -1;
	/** code given when the call needs a card read that has not happened, or the reader has no such command */
	public static final int ERROR_STATE = -2;

	final DeviceAbility deviceAbility;
	/** while true, DeviceConnectionMonitor queries the reader every 3 seconds */
	boolean keepAliveEnabled = true;
	/**
	 * One thread serves all reader commands, and every listener call runs on it. A blocking
	 * command, such as a card read waiting out its timeout, holds back every later call.
	 */
	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	private final Context context;
	/**
	 * Holds the fields of the last read that passed its checks. It is volatile because cancel and
	 * the field getters read or clear it from the calling thread.
	 */
	private volatile HashMap<String, String> lastCard;
	private volatile String errorType;
	private volatile String errorCode;
	/** made once, as its handler needs the constructing thread's looper; open and close (un)register it */
	private final ErrorReceiver errorReceiver;
	/**
	 * Guarded by the synchronized pair below. Android throws when a receiver that is not
	 * registered is unregistered, and this flag keeps that call from being made.
	 */
	private boolean errorReceiverRegistered;

	public LFMposApi(Context context) {
		this.context = context;
		this.deviceAbility = DeviceAbility.getInstance(context);
		this.errorReceiver = new ErrorReceiver(new ErrorMessageHandler(this));
		// Registered from the start, so reader errors raised before any open are kept too.
		registerErrorReceiver();
	}

	private synchronized void registerErrorReceiver() {
		if (!errorReceiverRegistered) {
			context.registerReceiver(errorReceiver, new IntentFilter("INTENT_ERROR"));
			errorReceiverRegistered = true;
		}
	}

	private synchronized void unregisterErrorReceiver() {
		if (errorReceiverRegistered) {
			context.unregisterReceiver(errorReceiver);
			errorReceiverRegistered = false;
		}
	}

	void setErrorType(String errorType) {
		this.errorType = errorType;
	}

	void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorType() {
		return errorType;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setKeepAliveEnabled(boolean keepAliveEnabled) {
		this.keepAliveEnabled = keepAliveEnabled;
	}

	/**
	 * Reads the map once into a local, so a clear from another thread between the null check and
	 * get cannot cause a NullPointerException.
	 */
	private String card(String key) {
		HashMap<String, String> card = lastCard;
		return card == null ? null : card.get(key);
	}

	@Override
	public void TYMposUpdateFirmware(byte[] bis, DownloadCallback cb) {
		// The TY command table holds no firmware download command.
		cb.onDownloadError(ERROR_STATE);
	}

	@Override
	public void TYMposOpenDevice(final DeviceInfo deviceInfo, final OpenDeviceListener listener) {
		// Runs on the calling thread, so the receiver is registered again before the open task
		// runs after a close unregistered it.
		registerErrorReceiver();
		worker.execute(new Runnable() {
			public void run() {
				if (deviceAbility.connectDevice(deviceInfo.getIdentifier())) {
					// A monitor starts only on a successful connect, and each such open starts a
					// new one.
					new DeviceConnectionMonitor(LFMposApi.this).start();
					listener.openSucc();
				} else {
					listener.onError(ERROR_DEVICE, "open device failed");
				}
			}
		});
	}

	@Override
	public void TYMposCloseDevice(final CloseDeviceListener listener) {
		worker.execute(new Runnable() {
			public void run() {
				// Disconnect, unregister and drop the card; the listener is told only after all
				// three.
				deviceAbility.disconnectDevice();
				unregisterErrorReceiver();
				lastCard = null;
				listener.closeSucc();
			}
		});
	}

	/** Bluetooth discovery for timeout milliseconds; then each device found, then discoverComplete. */
	@Override
	public void TYMposStartSearchDev(final DeviceSearchListener listener, boolean findUsb, final boolean findBLS, final long timeout) {
		// Without findBLS the listener hears discoverComplete at once, on the calling thread, and
		// no scan runs.
		if (!findBLS) {
			listener.discoverComplete();
			return;
		}
		// Runs on a thread of its own, so the wait for timeout milliseconds does not hold the
		// worker. With timeout 10000, every device found is reported together after about ten
		// seconds, not as each is found.
		new Thread(new Runnable() {
			public void run() {
				deviceAbility.startScan();
				SystemClock.sleep(timeout);
				deviceAbility.stopScan();
				for (BluetoothDevice device : deviceAbility.getScanedDevices()) {
					listener.discoverOneDevice(new DeviceInfo(DevChannel.BLUETOOTH, device.getAddress(), device.getName()));
				}
				listener.discoverComplete();
			}
		}).start();
	}

	@Override
	public void TYMposStopSearchDev() {
		// Stops the scan at once; a running search still sleeps its full timeout before it reports
		// what was found.
		deviceAbility.stopScan();
	}

	@Override
	public boolean TYMposIsConnected() {
		return deviceAbility.isDeviceConnected();
	}

	@Override
	public void TYMposStartPBOC(StartPBOCParam startPBOCParam, final EMVProcessListener EMVListener, final PBOCStartListener listener) {
		worker.execute(new Runnable() {
			public void run() {
				// No reader command runs here: everything comes from the stored read, and a read
				// without icData gives ERROR_STATE.
				String icData = card("icData");
				if (icData == null) {
					listener.onError(ERROR_STATE, "no IC card read");
					return;
				}
				MPosEMVProcessResult emv = new MPosEMVProcessResult();
				emv.setTrack2(card("encTrack2Ex"));
				emv.setPanSerial(card("cardSeqNum"));
				emv.setExpireData(card("expiryDate"));
				// The EMV listener hears first and the PBOC listener second, both on the worker.
				EMVListener.onEMVProcessSucc(emv);
				StartPBOCResult result = new StartPBOCResult();
				// An empty icData gives an empty array without calling str2bytes.
				result.setICCardData(icData.length() == 0 ? new byte[0] : GPMethods.str2bytes(icData));
				listener.onPBOCStartSuccess(result);
			}
		});
	}

	@Override
	public void TYMposPBOCStop(final PBOCStopListener listener) {
		// Set at once on the calling thread. The stored read is cleared only when the worker
		// reaches this task, after the calls queued before it.
		DeviceTotalAbility.isCancel = true;
		worker.execute(new Runnable() {
			public void run() {
				lastCard = null;
				listener.onPBOCStopSuccess();
			}
		});
	}

	@Override
	public void TYMposOnlineDataProcess(final PBOCOnlineData onLineData, final PBOCOnlineDataProcessListener listener) {
		worker.execute(new Runnable() {
			public void run() {
				// The reply is a hex string that is turned into bytes; a null reply gives
				// ERROR_DEVICE.
				String reply = deviceAbility.tradeResponse(onLineData.getOnlineData());
				if (reply == null) {
					listener.onError(ERROR_DEVICE, "trade response failed");
					return;
				}
				OnlineDataProcessResult result = new OnlineDataProcessResult();
				result.setICCardData(GPMethods.str2bytes(reply));
				listener.onPBOCOnlineDataProcess(result);
			}
		});
	}

	/**
	 * Reads a card (the reader's swipe command, which also takes inserted and tapped cards). A card
	 * of a kind that waitCardType leaves out is reported as an error.
	 */
	@Override
	public void TYMposWaitingCard(final WaitCardType waitCardType, final String amount, String countryCode, final int timeout, final WaitingCardListener listener) {
		worker.execute(new Runnable() {
			public void run() {
				// Cleared first, so a failed or refused read leaves no earlier card for the
				// queries that follow.
				lastCard = null;
				// Twelve digits, two each for year, month, day, hour, minute and second, in the
				// phone's time zone.
				String time = new SimpleDateFormat("yyMMddHHmmss", Locale.US).format(new Date());
				// The cast keeps the low eight bits: a timeout of 60 passes as 60, but 200 passes
				// as -56.
				HashMap<String, String> card = deviceAbility.swipeCard(amount, time, (byte) 0x00, (byte) timeout);
				String code = card == null ? null : card.get("errorCode");
				// Only 9000 counts as success. Any other code becomes the error text, and a null
				// map or a missing code gives read card failed.
				if (!"9000".equals(code)) {
					listener.onError(ERROR_DEVICE, code == null ? "read card failed" : code);
					return;
				}
				// 00 is magnetic and 01 is chip; any other value, or none, is taken as
				// contactless.
				CardType type = "00".equals(card.get("cardType")) ? CardType.MAGNETIC_CARD
						: "01".equals(card.get("cardType")) ? CardType.IC_CARD : CardType.NON_CONTACT_CARD;
				// Branch 1 accepts only a magnetic card, branch 2 any card except a magnetic one,
				// and any other branch every kind.
				int branch = WaitCardTypeSwitchMap.waitCardTypeIndex[waitCardType.ordinal()];
				if ((branch == 1 && type != CardType.MAGNETIC_CARD) || (branch == 2 && type == CardType.MAGNETIC_CARD)) {
					listener.onError(ERROR_STATE, "card type not expected: " + type);
					return;
				}
				// Stored only now, after both checks have passed.
				lastCard = card;
				listener.onWaitingCardSucc(type);
			}
		});
	}

	@Override
	public void TYMposGetDeviceInfo(final GetDeviceInfoListener listener) {
		worker.execute(new Runnable() {
			public void run() {
				String sn = deviceAbility.getDeviceSN();
				if (sn == null) {
					listener.onError(ERROR_DEVICE, "get device info failed");
					return;
				}
				MPosDeviceInfo info = new MPosDeviceInfo();
				info.setHardwareSN(sn);
				// The same serial fills both the hardware and the client serial.
				info.setClientSN(sn);
				listener.onGetDeviceInfoSucc(info);
			}
		});
	}

	@Override
	public void TYMposGetDateTime(GetDateTimeListener listener) {
		// The TY command table holds no clock command.
		listener.onError(ERROR_STATE, "not supported");
	}

	@Override
	public void TYMposLoadMasterKey(Byte masterKeyIndex, final byte[] encryptMasterKey, final LoadMasterKeyListener listener) {
		worker.execute(new Runnable() {
			public void run() {
				if (deviceAbility.updateMainKey(encryptMasterKey)) listener.onLoadMasterKeySucc();
				else listener.onError(ERROR_DEVICE, "load master key failed");
			}
		});
	}

	@Override
	public void TYMposLoadTransKey(Byte keyIndex, final byte[] encryptTransKey, final LoadTransKeyListener listener) {
		worker.execute(new Runnable() {
			public void run() {
				if (deviceAbility.updateTransKey(encryptTransKey)) listener.onLoadTransKeySucc();
				else listener.onError(ERROR_DEVICE, "load trans key failed");
			}
		});
	}

	@Override
	public void TYMposLoadPinKey(Byte keyIndex, final byte[] EncryptPinKey, final LoadPinKeyListener listener) {
		worker.execute(new Runnable() {
			public void run() {
				// updateWorkKeys takes the PIN, MAC and track keys as hex, in that order, with
				// null for the keys not being loaded. Its result at the same index tells whether
				// that key loaded.
				if (deviceAbility.updateWorkKeys(GPMethods.bytesToHexString(EncryptPinKey), null, null)[0]) listener.onLoadPinKeySucc();
				else listener.onError(ERROR_DEVICE, "load pin key failed");
			}
		});
	}

	@Override
	public void TYMposLoadTrackKey(Byte keyIndex, final byte[] EncryptTrackKey, final LoadTrackKeyListener listener) {
		worker.execute(new Runnable() {
			public void run() {
				if (deviceAbility.updateWorkKeys(null, null, GPMethods.bytesToHexString(EncryptTrackKey))[2]) listener.onLoadTrackKeySucc();
				else listener.onError(ERROR_DEVICE, "load track key failed");
			}
		});
	}

	@Override
	public void TYMposLoadMacKey(Byte keyIndex, final byte[] encryptedMacKey, final LoadMacKeyListener listener) {
		worker.execute(new Runnable() {
			public void run() {
				if (deviceAbility.updateWorkKeys(null, GPMethods.bytesToHexString(encryptedMacKey), null)[1]) listener.onLoadMacKeySucc();
				else listener.onError(ERROR_DEVICE, "load mac key failed");
			}
		});
	}

	@Override
	public void TYMposGetPANPlain(final GetPANListener getDeviceDataListener) {
		worker.execute(new Runnable() {
			public void run() {
				String pan = card("cardNumber");
				// A null and an empty PAN both count as no card read.
				if (pan == null || pan.length() == 0) getDeviceDataListener.onError(ERROR_STATE, "no card read");
				else getDeviceDataListener.onGetPANSucc(pan);
			}
		});
	}

	@Override
	public void TYMposGetTrackDataCipher(final GetTrackDataCipherListener getEncTrackListener) {
		worker.execute(new Runnable() {
			public void run() {
				// Only the read itself is checked; a track or field missing from it reaches the
				// listener as null.
				if (lastCard == null) {
					getEncTrackListener.onError(ERROR_STATE, "no card read");
					return;
				}
				getEncTrackListener.onGetTrackDataCipherSucc(card("encTrack1Ex"), card("encTrack2Ex"), card("encTrack3Ex"), card("randomNum"));
			}
		});
	}

	@Override
	public void TYMposInputPin(final InputPinParameter inputPinParameter, final InputPinListener listener) {
		worker.execute(new Runnable() {
			public void run() {
				HashMap<String, String> pin = deviceAbility.getEncPinblock(inputPinParameter.getCardNO(), (byte) 0x00);
				// Success needs pinErrorCode 9000, and any other code becomes the error text. The
				// card number comes from the parameter, not from the stored read.
				if (pin == null || !"9000".equals(pin.get("pinErrorCode"))) {
					listener.onError(ERROR_DEVICE, pin == null ? "input pin failed" : pin.get("pinErrorCode"));
				} else {
					listener.onInputPinSucc(GPMethods.str2bytes(pin.get("encPinblock")));
				}
			}
		});
	}

	@Override
	public void TYMposCalculateMac(final byte[] checkData, final CalcMacListener listener) {
		worker.execute(new Runnable() {
			public void run() {
				HashMap<String, String> mac = deviceAbility.calculateMac(checkData, (byte) 0);
				// The mac entry is a hex string that is turned into bytes.
				if (mac == null) listener.onError(ERROR_DEVICE, "calculate mac failed");
				else listener.onCalcMacSucc(GPMethods.str2bytes(mac.get("mac")));
			}
		});
	}

	@Override
	public void TYMposSetUserData(final int data_type, final String hexData, final SetUserDataListener SetUserDataListener, int flag) {
		worker.execute(new Runnable() {
			public void run() {
				// data_type is cut to its low byte, as in the read below.
				if (deviceAbility.updateUserDefinedInfo(hexData, (byte) data_type)) SetUserDataListener.onSetUserDataSucc();
				else SetUserDataListener.onError(ERROR_DEVICE, "set user data failed");
			}
		});
	}

	@Override
	public void TYMposGetUserData(final int data_type, final GetUserDataListener getUepdTestDataListener, int flag) {
		worker.execute(new Runnable() {
			public void run() {
				String data = deviceAbility.getUserDefinedInfo((byte) data_type);
				if (data == null) getUepdTestDataListener.onError(ERROR_DEVICE, "get user data failed");
				else getUepdTestDataListener.onGetUserDataSucc(data);
			}
		});
	}

	/** "sn" and "ksn" of the reader (null where the reader did not answer). */
	@Override
	public HashMap TYMposGetDeviceIdentifyInfo() {
		// Both queries run on the calling thread, outside the worker's order.
		HashMap<String, String> info = new HashMap<>();
		info.put("sn", deviceAbility.getDeviceSN());
		info.put("ksn", deviceAbility.getDeviceKSN());
		return info;
	}

	/** "ksn" of the reader (null where it did not answer). */
	@Override
	public HashMap TYMposGetDeviceKSNInfo() {
		HashMap<String, String> info = new HashMap<>();
		info.put("ksn", deviceAbility.getDeviceKSN());
		return info;
	}

	/** The reader-made field of the last card read (TLV tag 09), "" with none. */
	@Override
	public String TYMposGetIso8583Feild59() {
		String field = card("field36");
		return field == null ? "" : field;
	}

	/** The sign-slip data of the last chip card read (TLV tag 99), "" with none. */
	@Override
	public String TYMposGetIso8583Feild117() {
		String field = card("signTicketInfo");
		return field == null ? "" : field;
	}

	@Override
	public void TYMposGetEncPinblock(final String PrimaryAcctNum, final GetEncPinblockListener getEncPinblockListener) {
		worker.execute(new Runnable() {
			public void run() {
				HashMap<String, String> pin = deviceAbility.getEncPinblock(PrimaryAcctNum, (byte) 0x00);
				if (pin == null || !"9000".equals(pin.get("pinErrorCode"))) {
					getEncPinblockListener.onError(ERROR_DEVICE, pin == null ? "get pinblock failed" : pin.get("pinErrorCode"));
				} else {
					getEncPinblockListener.GetEncPinblockSucc(GPMethods.str2bytes(pin.get("encPinblock")));
				}
			}
		});
	}

	@Override
	public void TYMposCancelTrade() {
		// Runs on the calling thread at once, is not queued and tells no listener.
		DeviceTotalAbility.isCancel = true;
		lastCard = null;
	}

	@Override
	public void TYMposConfirmTrade() {
		worker.execute(new Runnable() {
			public void run() {
				// The reader's answer is not reported.
				deviceAbility.confirmTransaction();
			}
		});
	}

	@Override
	public void TYMposEnterFirmwareUpdateMode(EnterFirmwareUpdateModeListener listener) {
		// The TY command table holds no firmware command.
		listener.onError(ERROR_STATE, "not supported");
	}
}
