package com.cylalix.device.facade;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.cylalix.bluetoothsdk.BluetoothComm;
import com.cylalix.device.ability.CardSwiper;
import com.cylalix.device.ability.DeviceSnProvider;
import com.cylalix.device.ability.EncPinblockProvider;
import com.cylalix.device.ability.MacCalculator;
import com.cylalix.device.ability.MainKeyUpdater;
import com.cylalix.device.ability.TradeResponder;
import com.cylalix.device.ability.TransKeyUpdater;
import com.cylalix.device.ability.TransactionConfirmer;
import com.cylalix.device.ability.UserDefinedInfoProvider;
import com.cylalix.device.ability.UserDefinedInfoUpdater;
import com.cylalix.device.ability.WorkKeysUpdater;
import com.cylalix.device.command.IAbilityCommand;
import com.cylalix.device.delegate.ErrorFactory;
import com.cylalix.device.utils.CustomLog;
import com.cylalix.device.utils.GPMethods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The link to the reader under the abilities: connecting, Bluetooth discovery, and the exchange of
 * a command for its reply (which ends in a two-byte status word, 90 00 for success). Errors of the
 * queries here are broadcast like those of DeviceTotalAbility, as INTENT_ERROR with the error type
 * as key.
 */
public abstract class AbsDeviceTotalAbility implements CardSwiper, TransactionConfirmer, EncPinblockProvider, DeviceSnProvider,
		MacCalculator, MainKeyUpdater, TransKeyUpdater, WorkKeysUpdater, TradeResponder, UserDefinedInfoProvider, UserDefinedInfoUpdater {
	String tag = AbsDeviceTotalAbility.class.getSimpleName();
	/** command table of the device model */
	protected final IAbilityCommand cmdProvider;
	/** devices found by the running discovery */
	List<BluetoothDevice> scanedDevices;
	private final Context context;
	private final BluetoothComm comm = new BluetoothComm();
	private BluetoothDiscoveryReceiver discoveryReceiver;

	public AbsDeviceTotalAbility(IAbilityCommand command, Context context) {
		this.cmdProvider = command;
		this.context = context;
	}

	public TYDeviceType getDeviceType() {
		return TYDeviceType.BT_DEVICE;
	}

	public boolean connectDevice(String address) {
		CustomLog.d(tag, "connect " + address);
		return comm.connect(address);
	}

	public void disconnectDevice() {
		comm.disconnect();
	}

	public boolean isDeviceConnected() {
		return comm.isConnected();
	}

	/** Starts Bluetooth discovery; found devices collect in getScanedDevices(). */
	public boolean startScan() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) return false;
		scanedDevices = new ArrayList<>();
		if (discoveryReceiver == null) {
			discoveryReceiver = new BluetoothDiscoveryReceiver(this);
			context.registerReceiver(discoveryReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
		}
		return adapter.startDiscovery();
	}

	public void stopScan() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null) adapter.cancelDiscovery();
		if (discoveryReceiver != null) {
			context.unregisterReceiver(discoveryReceiver);
			discoveryReceiver = null;
		}
	}

	public List<BluetoothDevice> getScanedDevices() {
		return scanedDevices == null ? new ArrayList<BluetoothDevice>() : scanedDevices;
	}

	/**
	 * Sends len bytes of cmd and waits up to timeout milliseconds for the reply.
	 * @return the length of the reply in response; -1 with no connection, -3 on a timeout
	 */
	protected int transcommand(byte[] cmd, int len, byte[] response, int timeout) {
		if (!comm.isConnected()) return -1;
		int ret = comm.transceive(cmd, len, response, timeout);
		return ret == 0 ? -3 : ret;
	}

	/**
	 * Sends the command of the key with data after its 5-byte header (its length in byte 4).
	 * @return the reply without the status word, or null after broadcasting errorType on failure
	 */
	protected byte[] exchange(String key, byte[] data, String errorType) {
		if (!isDeviceConnected()) {
			CustomLog.e(tag, "no connection avaliable");
			return null;
		}
		byte[] header = GPMethods.str2bytes(cmdProvider.getCommand(key));
		byte[] cmd = header;
		if (data != null && data.length > 0) {
			cmd = new byte[5 + data.length];
			System.arraycopy(header, 0, cmd, 0, 5);
			System.arraycopy(data, 0, cmd, 5, data.length);
			cmd[4] = (byte) data.length;
		}
		byte[] response = new byte[1024];
		int ret = transcommand(cmd, cmd.length, response, 3000);
		if (ret < 2) {
			sendError(errorType, ret == -3 ? "interaction timeout" : "execute error");
			return null;
		}
		if (response[ret - 2] != (byte) 0x90 || response[ret - 1] != 0x00) {
			sendError(errorType, GPMethods.bytesToHexString(new byte[]{response[ret - 2], response[ret - 1]}));
			return null;
		}
		byte[] body = new byte[ret - 2];
		System.arraycopy(response, 0, body, 0, body.length);
		return body;
	}

	private void sendError(String errorType, String errorCode) {
		Intent intent = new Intent("INTENT_ERROR");
		intent.putExtra(errorType, errorCode);
		context.sendBroadcast(intent);
	}

	@Override
	public String getDeviceSN() {
		byte[] body = exchange("QUERY_DEVICESN", null, ErrorFactory.ERROR_GETSN);
		return body == null ? null : new String(body).trim();
	}

	@Override
	public String getDeviceKSN() {
		byte[] body = exchange("QUERY_DEVICEKSN", null, ErrorFactory.ERROR_GETKSN);
		return body == null ? null : GPMethods.bytesToHexString(body);
	}

	/** Bytes as given, or the bytes of hex text. */
	private static byte[] toBytes(Object data) {
		return data instanceof byte[] ? (byte[]) data : GPMethods.str2bytes(String.valueOf(data));
	}

	/**
	 * The MAC of the data under the MAC key.
	 * @return "mac" (hex) and "errorCode" 9000, or null on failure
	 */
	@Override
	public HashMap<String, String> calculateMac(Object inputData, byte macKeyIndex, Object... params) {
		byte[] body = exchange("CALCULATEMAC", toBytes(inputData), ErrorFactory.ERROR_CALCULATEMAC);
		if (body == null) return null;
		HashMap<String, String> out = new HashMap<>();
		out.put("errorCode", "9000");
		out.put("mac", GPMethods.bytesToHexString(body));
		return out;
	}

	@Override
	public boolean updateMainKey(Object updateFile) {
		return exchange("UPDATE_MAINKEY", toBytes(updateFile), ErrorFactory.ERROR_UPDATEMAINKEY) != null;
	}

	@Override
	public boolean updateTransKey(Object transKeyInfo) {
		return exchange("UPDATE_TRANSKEY", toBytes(transKeyInfo), ErrorFactory.ERROR_UPDATETRANSKEY) != null;
	}

	/** Loads each key that is given (hex, cipher and check value); the result holds one flag a key, false where not given. */
	@Override
	public boolean[] updateWorkKeys(String pinkey, String mackey, String tdkkey) {
		String[] keys = {pinkey, mackey, tdkkey};
		String[] commands = {"UPDATE_PIK", "UPDATE_MAK", "UPDATE_TDK"};
		boolean[] done = new boolean[3];
		for (int i = 0; i < 3; i++) {
			if (keys[i] != null && keys[i].length() > 0) {
				done[i] = exchange(commands[i], GPMethods.str2bytes(keys[i]), ErrorFactory.ERROR_UPDATEWORKKEY) != null;
			}
		}
		return done;
	}

	/** Hands the issuer's answer (hex) to the card; gives the card's reply in hex, or null. */
	@Override
	public String tradeResponse(String responsePlainData) {
		byte[] body = exchange("TRADE_RESPONSE", GPMethods.str2bytes(responsePlainData), ErrorFactory.ERROR_TRADERESPONSE);
		return body == null ? null : GPMethods.bytesToHexString(body);
	}

	/** The user data stored under the type, in hex, or null. */
	@Override
	public String getUserDefinedInfo(byte userDefinedInfoType) {
		byte[] body = exchange("QUERY_USERDEFINEDINFO", new byte[]{userDefinedInfoType}, ErrorFactory.ERROR_QUERYUSERDEFINEDINFO);
		return body == null ? null : GPMethods.bytesToHexString(body);
	}

	@Override
	public boolean updateUserDefinedInfo(Object userDefinedInfo, byte userDefinedInfoType) {
		byte[] info = toBytes(userDefinedInfo);
		byte[] data = new byte[info.length + 1];
		data[0] = userDefinedInfoType;
		System.arraycopy(info, 0, data, 1, info.length);
		return exchange("UPDATE_USERDEFINEDINFO", data, ErrorFactory.ERROR_UPDATEUSERDEFINEDINFO) != null;
	}
}
