package com.dornenex.pos;

import com.itron.protol.android.CommunicationListener;

/**
 * The reader's events for AcDeviceControl (named as the compiled inner class was): they are logged.
 */
class AcDeviceControl$MCommunicationListener implements CommunicationListener {
    final AcDeviceControl control;

    AcDeviceControl$MCommunicationListener(AcDeviceControl control) {
        this.control = control;
    }

    @Override
    public void onWaitingcard() {
        AcDeviceControl.logger.debug("waiting for a card");
    }

    @Override
    public void onWaitingPin() {
        AcDeviceControl.logger.debug("waiting for the PIN");
    }

    @Override
    public void onTimeout() {
        AcDeviceControl.logger.error("reader timeout");
    }

    @Override
    public void onError(int code, String msg) {
        AcDeviceControl.logger.error("reader error " + code + ": " + msg);
    }
}
