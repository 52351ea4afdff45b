package com.ng8.mobile.nfc;

import android.nfc.tech.IsoDep;

import java.io.IOException;

/**
 * Written from its caller (EmvCardReader): sends one APDU, given in hex, to the card and hands back
 * the response data in hex, without the status word.
 */
public class ApduChannel {
    public final String response;
    public final String statusWord;

    private ApduChannel(String response, String statusWord) {
        this.response = response;
        this.statusWord = statusWord;
    }

    public static ApduChannel transceive(IsoDep tag, String command) throws CardReadException {
        byte[] result;
        try {
            result = tag.transceive(HexUtil.hexToBytes(command));
        } catch (IOException e) {
            throw new CardReadException("transceive failed: " + command, e);
        }
        // A reply shorter than two bytes has no status word, so it is refused before the last four
        // hex digits are cut off.
        if (result == null || result.length < 2) {
            throw new CardReadException("no response to " + command);
        }
        String hex = HexUtil.bytesToHex(result);
        String sw = hex.substring(hex.length() - 4);
        if (!"9000".equals(sw)) {
            throw new CardReadException("status " + sw + " for " + command);
        }
        // Data without the status word; empty when the card sent only 9000.
        return new ApduChannel(hex.substring(0, hex.length() - 4), sw);
    }
}
