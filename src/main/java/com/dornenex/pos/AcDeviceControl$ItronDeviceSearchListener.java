package com.dornenex.pos;

import com.itron.protol.android.DeviceSearchListener;

/**
 * Hands each reader the search finds to AcDeviceControl's SearchCallback (named as the compiled
 * inner class was).
 */
class AcDeviceControl$ItronDeviceSearchListener implements DeviceSearchListener {
    final AcDeviceControl control;

    AcDeviceControl$ItronDeviceSearchListener(AcDeviceControl control) {
        this.control = control;
    }

    @Override
    public void onDeviceFound(String name, String address) {
        if (control.searchCallback != null) {
            control.searchCallback.onDeviceFound(new OpenParams(name, address));
        }
    }

    @Override
    public void onSearchComplete() {
        if (control.searchCallback != null) {
            control.searchCallback.onSearchComplete();
        }
    }
}
