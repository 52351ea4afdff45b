/*
 * Reacts to Bluetooth broadcasts on behalf of one BluetoothClient, which registers it through
 * registerReceiver. An ACL disconnect whose address equals the client's remote device address
 * closes the client and calls the listener's closed(). An ACL connect sets the client's connection
 * flag. Discovery, bond, adapter-state and pairing broadcasts are only logged.
 */
package com.zallalin.device.io;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.text.MessageFormat;

import org.apache.commons.lang3.StringUtils;

class BluetoothReceiver extends BroadcastReceiver {
    /**
     * Reads and writes the client's package-private fields directly, so the client's bluetooth
     * must be set before disconnect or adapter-state broadcasts arrive.
     */
    final BluetoothClient client;

    BluetoothReceiver(BluetoothClient client) {
        this.client = client;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.e(getClass().getSimpleName(), "onReceive:" + action);
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            BluetoothDevice scanDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            Log.d(getClass().getSimpleName(), "找到设备：" + scanDevice.getName() + "  " + scanDevice.getAddress());
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            Log.d(getClass().getSimpleName(), "查找完毕");
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
            BluetoothDevice disconnectDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            String needDisconnectDeviceMac = disconnectDevice.getAddress();
            // Comparing with the client's remote device address tells whether this disconnect
            // belongs to the current connection.
            String nowDeviceMac = client.bluetooth.getRemoteDeviceMac();

            Log.d(getClass().getSimpleName(), "needDisconnectDeviceMac:" + needDisconnectDeviceMac + ",nowDeviceMac:" + nowDeviceMac);

            // StringUtils.isBlank is applied to the address before equals, so a missing or blank address never
            // closes the client.
            if (!StringUtils.isBlank(needDisconnectDeviceMac) && needDisconnectDeviceMac.equals(nowDeviceMac)) {
                Log.d(getClass().getSimpleName(), "连接断开");
                // close() resets the socket and the flag and may unregister this receiver; the
                // listener is told only after that.
                client.close();
                if (client.deviceEventListener != null) {
                    client.deviceEventListener.closed();
                }
            }
        } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
            // Sets the flag that the client's isConnected returns; ConnectThread also sets it
            // after a successful connect.
            client.isBluetoothConnect = true;
            Log.d(getClass().getSimpleName(), "已连接");
        } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            String msg = "";
            // Bond states other than the three handled here return without logging.
            switch (device.getBondState()) {
                case BluetoothDevice.BOND_BONDING:
                    msg = "正在绑定中...";
                    break;
                case BluetoothDevice.BOND_BONDED:
                    msg = "已绑定,匹配";
                    break;
                case BluetoothDevice.BOND_NONE:
                    msg = "绑定,取消或匹配密钥不对";
                    break;
                default:
                    return;
            }
            Log.d(getClass().getSimpleName(), msg);
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            BluetoothAdapter adapter = client.bluetooth.getBluetoothAdapter();
            // Only the enabled case is logged; every other adapter state returns here.
            if (!adapter.isEnabled()) return;
            Log.d(getClass().getSimpleName(), MessageFormat.format("蓝牙{0}打开", adapter.getName()));
        } else if (intent.getAction().equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
            Log.i(getClass().getSimpleName(), "自动匹配设备");
            //拿到对方设备
            BluetoothDevice device  = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        }
    }
}
