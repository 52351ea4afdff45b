package com.ng8.mobile.ui.ic;

import com.itron.protol.android.CommunicationListener;
import com.zenvito.base.AppLog;

/**
 * The listener that AppPreferences hands to the IC/M7 reader's BLE controller when it first
 * creates it: the reader's waiting, timeout and error events are logged; the trade screens get
 * the results through their own listeners.
 */
public class AudioAndBluetoothListenerImpl implements CommunicationListener {

    /**
     * Only logs; these reader events change no screen, as the trade screens take results through
     * their own listeners.
     */
    @Override
    public void onWaitingcard() {
        AppLog.logInfo("IC reader: waiting for card");
    }

    @Override
    public void onWaitingPin() {
        AppLog.logInfo("IC reader: waiting for PIN");
    }

    @Override
    public void onTimeout() {
        AppLog.logWarn("IC reader: timeout");
    }

    /**
     * The reader's code and message are logged as given, with no retry.
     */
    @Override
    public void onError(int code, String msg) {
        AppLog.logError("IC reader error " + code + ": " + msg);
    }
}
