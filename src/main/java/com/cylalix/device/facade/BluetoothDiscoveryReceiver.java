/*
 * Handles Bluetooth discovery broadcasts: for each found device it merges the device into the
 * ability's shared scanedDevices list, matching addresses case-insensitively, and ignores every
 * other action.
 */
package com.cylalix.device.facade;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cylalix.device.utils.CustomLog;

class BluetoothDiscoveryReceiver extends BroadcastReceiver {

    final AbsDeviceTotalAbility ability;

    BluetoothDiscoveryReceiver(AbsDeviceTotalAbility ability) {
        this.ability = ability;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // 当bluetooth device被找到
        if (action.equals(BluetoothDevice.ACTION_FOUND)) {
            BluetoothDevice device = intent
                    .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            CustomLog.d(ability.tag, "found Device:" + device.getName());

            // When the list is null, found devices are logged but not recorded.
            if (ability.scanedDevices != null) {
                for (int i = 0; i < ability.scanedDevices.size(); i++) {
                    if (ability.scanedDevices.get(i).getAddress()
                            .equalsIgnoreCase(device.getAddress())) {
                        String deviceName = ability.scanedDevices.get(i)
                                .getName();
                        // A known address keeps its stored entry unless that entry's name is null
                        // or blank; for example, a stored name of "  " is replaced by the newly
                        // broadcast device, and either way the loop stops here.
                        if (deviceName == null
                                || deviceName.trim().length() == 0) {
                            ability.scanedDevices.set(i, device);
                        }
                        return;
                    }
                }

                // Only addresses not already in the list reach this append.
                ability.scanedDevices.add(device);
            }

        }
    }

}
