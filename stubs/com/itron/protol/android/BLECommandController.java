// Stand-in for the itron reader SDK (vendor jar, not served): a device boundary with no Bluetooth; it plays the reader, keeps the keys it is loaded with and answers a swipe with the test card of the settings itron.card.* (no card when itron.card.pan is unset), itron.ksn and itron.device.*.
package com.itron.protol.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.itron.android.ftf.Util;
import com.itron.android.lib.SecurityUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

public class BLECommandController {
    private static final int OK = 0;
    private static final int FAIL = 1;
    private static final int NO_CARD = 0x0A;
    private static BLECommandController instance;

    private final Map<Integer, byte[]> savedParameters = new HashMap<>();
    private boolean connected;
    private byte[] tmk;
    private byte[] pinKey;
    private byte[] macKey;
    private byte[] trackKey;
    private String lastTrack2;

    private BLECommandController() {
    }

    public static synchronized BLECommandController GetInstance(Context context, CommunicationListener listener) {
        if (instance == null) {
            instance = new BLECommandController();
        }
        return instance;
    }

    private static String setting(String key, String def) {
        String value = System.getProperty(key);
        return value == null || value.isEmpty() ? def : value;
    }

    private static byte[] ksnBytes() {
        return Util.HexToBin(setting("itron.ksn", "0123456789ABCDEF0123"));
    }

    public void setConectStyle(boolean ble) {
    }

    /**
     * No Bluetooth scan is made in this stub: the one device named by the settings is reported on
     * the main thread and the search ends at once, whereas a reader SDK scans for devices nearby.
     */
    public void searchDevices(DeviceSearchListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onDeviceFound(setting("itron.device.name", "M7-STANDIN"), setting("itron.device.address", "00:00:00:00:00:01"));
            listener.onSearchComplete();
        });
    }

    public void stopSearchDevices() {
    }

    /**
     * Any non-empty address counts as connected here and no Bluetooth link is opened, unlike a
     * real reader, which must pair and connect before it answers.
     */
    public int openDevice(String address) {
        connected = address != null && !address.isEmpty();
        return connected ? OK : FAIL;
    }

    public boolean isConnected() {
        return connected;
    }

    public void closeDevice() {
        connected = false;
    }

    public void release() {
        connected = false;
    }

    public CommandReturn Get_CommExit() {
        return new CommandReturn(OK);
    }

    public CommandReturn getTerminalTypeReI21() {
        CommandReturn r = new CommandReturn(OK);
        r.deviceType = 21;
        r.ksn = ksnBytes();
        r.Return_TerSerialNo = setting("itron.device.name", "M7-STANDIN").getBytes(StandardCharsets.US_ASCII);
        return r;
    }

    /** Stores user data: [len(2)] 0x01 type [dataLen(2)] data. */
    public CommandReturn saveParameters(byte[] arg) {
        int type = arg[3];
        int length = ((arg[4] & 0xFF) << 8) | (arg[5] & 0xFF);
        byte[] data = new byte[length];
        System.arraycopy(arg, 6, data, 0, length);
        savedParameters.put(type, data);
        return new CommandReturn(OK);
    }

    /** Reads back user data of type query[2] as [0x00 0x01 dataLen(2) data]. */
    public CommandReturn getTerminalParameters(byte[] query) {
        byte[] data = savedParameters.getOrDefault((int) query[2], new byte[0]);
        CommandReturn r = new CommandReturn(OK);
        r.terminalParameters = new byte[4 + data.length];
        r.terminalParameters[1] = 0x01;
        r.terminalParameters[2] = (byte) (data.length >> 8);
        r.terminalParameters[3] = (byte) data.length;
        System.arraycopy(data, 0, r.terminalParameters, 4, data.length);
        return r;
    }

    public CommandReturn updateTerminalParameters(int type, int packageNo, byte[] data) {
        return new CommandReturn(OK);
    }

    /** The terminal master key: the first 16 of the 20 bytes (the last 4 are its check value). */
    public CommandReturn Get_TMK(byte[] key) {
        tmk = new byte[16];
        System.arraycopy(key, 0, tmk, 0, 16);
        return new CommandReturn(OK);
    }

    /** Working keys, each 16 bytes under the master key (plus a 4-byte check value). */
    public CommandReturn Get_RenewKey(byte[] pin, byte[] mac, byte[] track) {
        if (tmk == null) {
            return new CommandReturn(FAIL);
        }
        if (pin != null) {
            pinKey = underTmk(pin);
        }
        if (mac != null) {
            macKey = underTmk(mac);
        }
        if (track != null) {
            trackKey = underTmk(track);
        }
        return new CommandReturn(OK);
    }

    private byte[] underTmk(byte[] keyBlock) {
        byte[] encrypted = new byte[16];
        System.arraycopy(keyBlock, 0, encrypted, 0, 16);
        return SecurityUtils.des3(Cipher.DECRYPT_MODE, tmk, encrypted, false);
    }

    /** Chip-reader (I21) swipe: track 2 in the first 24 bytes of Return_PSAMTrack, F-padded. */
    public CommandReturn statEmvSwiperI21(byte mode, byte[] flags, byte[] random, String amount, byte[] extra,
                                          int timeout, TransactionInfo info, ProtocolType protocol) {
        // This stub answers at once with the test card and ignores mode, random and timeout,
        // whereas a real reader waits up to the timeout for a card to be swiped or inserted.
        CommandReturn r = readCard(amount);
        if (r.Return_Result == OK) {
            r.Return_PSAMTrack = Util.HexToBin(padF(lastTrack2, 48));
        }
        return r;
    }

    /** M7 swipe: tracks 2 and 3 back to back in Return_PSAMTrack, with their digit and byte lengths. */
    public CommandReturn statEmvSwiper(int mode, int a, int b, int c, byte[] flags, byte[] random, String amount,
                                       byte[] extra, int timeout, TransactionInfo info, Customer customer) {
        CommandReturn r = readCard(amount);
        if (r.Return_Result == OK) {
            byte[] track2 = Util.HexToBin(padF(lastTrack2, lastTrack2.length() + lastTrack2.length() % 2));
            r.Return_PSAMTrack = track2;
            r.orignalTrackLenghts = new int[]{0, lastTrack2.length(), 0};
            r.trackLengths = new int[]{0, track2.length, 0};
            if (r.CardType == 0) {
                r.Return_ENCCardNo = r.Return_CardNo;
            }
        }
        return r;
    }

    private CommandReturn readCard(String amount) {
        String pan = System.getProperty("itron.card.pan");
        if (pan == null || pan.isEmpty()) {
            lastTrack2 = null;
            return new CommandReturn(NO_CARD);
        }
        String expiry = setting("itron.card.expiry", "3012");
        lastTrack2 = pan + "D" + expiry + "2200000000";
        CommandReturn r = new CommandReturn(OK);
        r.CardType = Integer.parseInt(setting("itron.card.type", "1"));
        r.Return_CardNo = pan.getBytes(StandardCharsets.US_ASCII);
        r.Return_PSAMNo = ksnBytes();
        r.Return_PAN = panBlock(pan);
        r.CardSerial = Util.HexToBin(setting("itron.card.serial", "01"));
        r.cardexpiryDate = Util.HexToBin(expiry);
        if (r.CardType != 0) {
            String panHex = padF(pan, pan.length() + pan.length() % 2);
            String amountDigits = amount == null ? "" : amount.replaceAll("[^0-9]", "");
            String amountHex = String.format("%012d", amountDigits.isEmpty() ? 0 : Long.parseLong(amountDigits));
            // The EMV data holds a fixed all-zero cryptogram (tag 9F26) and a fixed TVR (tag 95),
            // whereas a chip card computes its cryptogram anew for each transaction.
            r.emvDataInfo = Util.HexToBin("5A" + len(panHex) + panHex
                    + "5F2403" + expiry + "31"
                    + "5F3401" + setting("itron.card.serial", "01")
                    + "9F0206" + amountHex
                    + "9A03" + Util.getCurrentDate()
                    + "9C0100" + "5F2A020156" + "9F1A020156"
                    + "82027C00" + "950500000000009F360200019F2701809F2608" + "0000000000000000");
        }
        return r;
    }

    private static String len(String hex) {
        return String.format("%02X", hex.length() / 2);
    }

    private static String padF(String digits, int length) {
        StringBuilder sb = new StringBuilder(digits);
        while (sb.length() < length) {
            sb.append('F');
        }
        return sb.toString();
    }

    /** ISO 9564 PAN block: 0000 and the 12 digits left of the check digit. */
    private static byte[] panBlock(String pan) {
        String digits = pan.substring(Math.max(0, pan.length() - 13), pan.length() - 1);
        return Util.HexToBin("0000" + String.format("%12s", digits).replace(' ', '0'));
    }

    /** The PIN of the test card in an ISO-0 block, under the PIN key. */
    public CommandReturn Get_PIN(int mode, int keyIndex, byte[] amount, byte[] random, byte[] panBlock, int timeout) {
        if (pinKey == null) {
            return new CommandReturn(FAIL);
        }
        // The PIN comes from the itron.card.pin setting, not from entry on the reader, and mode,
        // amount and timeout are ignored.
        String pin = setting("itron.card.pin", "123456");
        byte[] block = Util.HexToBin(padF(String.format("%02d", pin.length()) + pin, 16));
        if (panBlock != null) {
            for (int i = 0; i < 8 && i < panBlock.length; i++) {
                block[i] ^= panBlock[i];
            }
        }
        CommandReturn r = new CommandReturn(OK);
        r.Return_PSAMPIN = SecurityUtils.des3(Cipher.ENCRYPT_MODE, pinKey, block, false);
        return r;
    }

    /** A PIN block under the session key made from the KSN and the random bytes, moved under the PIN key. */
    public CommandReturn transPin(byte[] random, byte[] encryptedPin) {
        if (pinKey == null) {
            return new CommandReturn(FAIL);
        }
        String ksn = Util.BinToHex(ksnBytes()).substring(0, 16);
        byte[] session = new SecurityUtils().subKey(Util.HexToBin(ksn + ksn), random);
        byte[] plain = SecurityUtils.des3(Cipher.DECRYPT_MODE, session, encryptedPin, true);
        CommandReturn r = new CommandReturn(OK);
        r.transPin = SecurityUtils.des3(Cipher.ENCRYPT_MODE, pinKey, plain, false);
        return r;
    }

    public CommandReturn Get_MAC(int mode, int keyIndex, byte[] random, byte[] data) {
        return mac(data);
    }

    public CommandReturn calculateMac(int mode, int algorithm, int keyIndex, byte[] random, byte[] extra, byte[] data) {
        return mac(data);
    }

    /** ANSI X9.19 MAC under the MAC key. */
    private CommandReturn mac(byte[] data) {
        if (macKey == null) {
            return new CommandReturn(FAIL);
        }
        byte[] padded = new byte[(data.length + 7) / 8 * 8];
        System.arraycopy(data, 0, padded, 0, data.length);
        byte[] left = new byte[16];
        System.arraycopy(macKey, 0, left, 0, 8);
        System.arraycopy(macKey, 0, left, 8, 8);
        byte[] chain = SecurityUtils.des3(Cipher.ENCRYPT_MODE, left, padded, true);
        byte[] last = new byte[8];
        System.arraycopy(chain, chain.length - 8, last, 0, 8);
        CommandReturn r = new CommandReturn(OK);
        r.Return_PSAMMAC = SecurityUtils.des3(Cipher.ENCRYPT_MODE, macKey, last, false);
        return r;
    }

    /** Track 2 of the last card, under the track key. */
    public CommandReturn Get_EncTrack(int mode, int keyIndex, byte[] random, int timeout) {
        if (trackKey == null || lastTrack2 == null) {
            return new CommandReturn(FAIL);
        }
        CommandReturn r = new CommandReturn(OK);
        r.Return_PSAMTrack = SecurityUtils.des3(Cipher.ENCRYPT_MODE, trackKey, Util.HexToBin(padF(lastTrack2, 48)), false);
        return r;
    }

    /** The issuer's answer written back to the chip: approved on "00", with the card's TC. */
    public CommandReturn secondIssuanceRe(String onlineResult, byte[] script) {
        CommandReturn r = new CommandReturn(OK);
        r.resultIC = "00".equals(onlineResult) ? 1 : 0;
        r.resuiltScriptIC = script;
        // Only "00" counts as approved. The script comes back unchanged rather than being
        // processed by a card, and the TC cryptogram is fixed at zeros.
        r.resuiltDataIC = Util.HexToBin("9F2701" + ("00".equals(onlineResult) ? "40" : "00") + "9F26080000000000000000");
        return r;
    }
}
