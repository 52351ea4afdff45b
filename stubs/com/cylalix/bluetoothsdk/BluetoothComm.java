package com.cylalix.bluetoothsdk;

import java.util.Locale;

/**
 * Stand-in for the TY reader's Bluetooth SDK (the serial link to the reader, not rebuilt), at the
 * point where com.cylalix.device.facade.AbsDeviceTotalAbility sends a command and waits for the
 * reply. No radio is used: connect() succeeds for any address, and each command is answered with
 * the hex bytes of the system property {@code cylalix.reply.<CLA INS as hex>} (for example
 * {@code cylalix.reply.F0F0} for a card read: the reply of a test reader with the test card's
 * data), or with the status word 90 00 alone when the property is unset.
 */
public class BluetoothComm {
    private String address;

    public boolean connect(String address) {
        this.address = address;
        return true;
    }

    public void disconnect() {
        address = null;
    }

    public boolean isConnected() {
        return address != null;
    }

    public String getAddress() {
        return address;
    }

    /** Sends len bytes of cmd; the reply goes into response. Gives its length, or -1 when not connected. */
    public int transceive(byte[] cmd, int len, byte[] response, int timeoutMillis) {
        if (address == null) return -1;
        String key = String.format(Locale.US, "cylalix.reply.%02X%02X", cmd[0] & 0xFF, cmd[1] & 0xFF);
        String hex = System.getProperty(key, "9000");
        int n = Math.min(hex.length() / 2, response.length);
        for (int i = 0; i < n; i++) response[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return n;
    }
}
