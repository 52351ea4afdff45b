/*
 * Records Bluetooth pairing and link events as status codes in app preferences. onReceive takes
 * the device from the broadcast and returns early when there is none. Discovery of an unpaired
 * device and each bond-state change write a code from "0" to "3" through setPosPt, while ACL
 * connect and disconnect write "4" or "5" through setPosCt. Bonding in progress and unpairing also
 * show a notice asking the user to pair manually.
 */
package com.ng8.mobile.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.utils.CommonUtils;

public class BlueToothReceiver extends BroadcastReceiver {


    /**
     * Codes 0 to 3 are pairing stages stored through setPosPt; 4 and 5 are link stages stored
     * through setPosCt.
     */
    public static final String STATUS_CODE_5 = "5";
    public static final String STATUS_CODE_4 = "4";
    public static final String STATUS_CODE_3 = "3";
    public static final String STATUS_CODE_2 = "2";
    public static final String STATUS_CODE_1 = "1";
    public static final String STATUS_CODE_0 = "0";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        BluetoothDevice bluetoothDevice;
        // A missing extra or one of another type fails instanceof, so such broadcasts leave
        // bluetoothDevice null and are ignored by the return below.
        if (intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE) instanceof BluetoothDevice) {
            bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        } else {
            bluetoothDevice = null;
        }
        if (bluetoothDevice == null) {
            return;
        }

        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            // A found device that is already bonded or bonding leaves the stored code unchanged.
            if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_NONE) {// 未配对
                AppPreferences.setPosPt(context, STATUS_CODE_0);
            }
        } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
            // Bond states other than these three write nothing.
            switch (bluetoothDevice.getBondState()) {
                case BluetoothDevice.BOND_BONDING:// 配对中
                    AppPreferences.setPosPt(context, STATUS_CODE_1);
                    CommonUtils.showNotify("如果没有配对，请手动配对");
                    break;
                case BluetoothDevice.BOND_BONDED:// 配对结束
                    AppPreferences.setPosPt(context, STATUS_CODE_2);
                    break;
                case BluetoothDevice.BOND_NONE:// 解除配对
                    AppPreferences.setPosPt(context, STATUS_CODE_3);
                    CommonUtils.showNotify("如果没有配对，请手动配对");
                    break;
            }
        } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {// 搜索到设备
        } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {// 连接上蓝牙
            // Link events go to a separate preference from pairing events, so a connect or
            // disconnect never overwrites the stored pairing code.
            AppPreferences.setPosCt(context, STATUS_CODE_4);
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED
                .equals(action)) {// 请求断开蓝牙

        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {// 蓝牙已经断开
            AppPreferences.setPosCt(context, STATUS_CODE_5);
        } else if (action.equals(BluetoothAdapter.STATE_OFF)) {

        } else if (action.equals(BluetoothAdapter.STATE_ON)) {

        }
    }

}
