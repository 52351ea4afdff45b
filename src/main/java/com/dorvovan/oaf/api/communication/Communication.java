package com.dorvovan.oaf.api.communication;

import android.content.Context;
import org.scf4a.Event;
import com.dorvovan.oaf.api.cardReader.CardReader;
import com.dorvovan.oaf.api.display.Display;
import com.dorvovan.oaf.api.emv.EmvHandler;
import com.dorvovan.oaf.api.pinpad.PinPad;
import com.dorvovan.oaf.api.terminal.Terminal;

/**
 * The link to a reader and its parts.
 */
public interface Communication {
    void open(Event.ConnectType connectType, Context context);

    void close();

    void startScanner(OnDeviceScannerListener listener);

    void stopScanner();

    void startConnect(String macAddress, OnDeviceConnectListener listener);

    void disConnect(OnDeviceConnectListener listener);

    boolean getConnectionStatus();

    Terminal getTerminal();

    CardReader getCardReader();

    PinPad getPinPad();

    EmvHandler getEmvHandler();

    Display getDisplay();
}
