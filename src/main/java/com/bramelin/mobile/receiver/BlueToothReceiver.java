/*
 * Listens for Bluetooth broadcasts and records them in AppContext as string state codes. Discovery
 * and bond-state events update the pairing state. ACL link events update the connection state. A
 * broadcast whose device extra is missing or is not a BluetoothDevice records nothing.
 */
package com.bramelin.mobile.receiver;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.utils.Tools;

/**
 * 蓝牙广播监听器
 */

public class BlueToothReceiver extends BroadcastReceiver {
    /**
     * 蓝牙状态：未配对
     */
    public static final String BT_NOT_PAIRED = "0";
    /**
     * 蓝牙状态：配对中
     */
    public static final String BT_PAIRING = "1";
    /**
     * 蓝牙状态：已配对
     */
    public static final String BT_PAIRED = "2";
    /**
     * 蓝牙状态：取消配对
     */
    public static final String BT_CANCEL_PAIRED = "3";
    /**
     * 蓝牙状态：蓝牙已经连接
     */
    public static final String BT_CONNECTED = "4";
    /**
     * 蓝牙状态：蓝牙已断开
     */
    public static final String BT_DISCONNECTED = "5";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        BluetoothDevice bluetoothDevice = null;
        // The extra is type-checked first, so a missing or differently typed extra leaves the
        // device null instead of failing the assignment.
        if (intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE) instanceof BluetoothDevice) {
            bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        }
        // Without a device, nothing is recorded, whatever the action is.
        if (bluetoothDevice != null)
            switch (action) {
                case BluetoothDevice.ACTION_FOUND:
                    // Discovery writes the not-paired code only for devices with no bond; a found
                    // device that is bonded or bonding leaves the stored state unchanged.
                    if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_NONE) {
                        AppContext.setPosPairState(context, BT_NOT_PAIRED);
                    }
                    break;
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    // Maps the new bond state to a pairing code. Both bonding and losing the bond
                    // also show a prompt asking the user to pair manually.
                    switch (bluetoothDevice.getBondState()) {
                        case BluetoothDevice.BOND_BONDING:
                            AppContext.setPosPairState(context, BT_PAIRING);
                            Tools.showNotify("如果没有配对，请手动配对");
                            break;
                        case BluetoothDevice.BOND_BONDED:
                            AppContext.setPosPairState(context, BT_PAIRED);
                            break;
                        case BluetoothDevice.BOND_NONE:
                            AppContext.setPosPairState(context, BT_CANCEL_PAIRED);
                            Tools.showNotify("如果没有配对，请手动配对");
                            break;
                    }
                    break;

                // ACL events write the separate connection state and never touch the pairing
                // state.
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    AppContext.setPosConnState(context, BT_CONNECTED);
                    break;

                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    AppContext.setPosConnState(context, BT_DISCONNECTED);
                    break;
            }

    }
}
