// Stand-in for the WHTY NFC card SDK (not served by any registry): writes the data (a link) as an NDEF URI record into the NFC Forum Type 4 tag tapped (ISO-DEP APDUs), reads it back, and answers with the codes the program maps: 100 written, 102 a write refused or read back otherwise (write again), 105 not a tag it writes, 109 the link to the tag lost.
package cn.com.whty.dumpjar.impl;

import android.content.Context;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class TyNfcLib {
    private static final TyNfcLib SDK = new TyNfcLib();

    private static final byte[] SELECT_NDEF_APPLICATION = {0x00, (byte) 0xA4, 0x04, 0x00, 0x07,
            (byte) 0xD2, 0x76, 0x00, 0x00, (byte) 0x85, 0x01, 0x01, 0x00};
    private static final byte[] CAPABILITY_CONTAINER_ID = {(byte) 0xE1, 0x03};

    public static TyNfcLib getSdk() {
        return SDK;
    }

    public boolean init(Context context) {
        return true;
    }

    public String writeUnionPayData(Tag tag, String data) {
        Log.i("TyNfcLib", "writeUnionPayData " + data);
        IsoDep isoDep = tag == null ? null : IsoDep.get(tag);
        if (isoDep == null || data == null) {
            return "105";
        }
        try {
            isoDep.connect();
            if (!ok(isoDep.transceive(SELECT_NDEF_APPLICATION)) || !ok(isoDep.transceive(selectFile(CAPABILITY_CONTAINER_ID)))) {
                return "105";
            }
            byte[] cc = isoDep.transceive(new byte[]{0x00, (byte) 0xB0, 0x00, 0x00, 0x0F});
            if (!ok(cc) || cc.length < 17 || cc[7] != 0x04) {
                return "105";
            }
            int maxRead = word(cc, 3);
            int maxWrite = word(cc, 5);
            byte[] ndefFileId = {cc[9], cc[10]};
            int ndefSize = word(cc, 11);
            if (cc[14] != 0x00) {
                return "105"; // a tag locked against writing
            }
            byte[] message = new NdefMessage(NdefRecord.createUri(Uri.parse(data))).toByteArray();
            if (message.length + 2 > ndefSize || !ok(isoDep.transceive(selectFile(ndefFileId)))) {
                return "105";
            }
            // the length cleared, the message, then its length: a write cut off leaves no half message
            if (!ok(isoDep.transceive(update(0, new byte[2])))) {
                return "102";
            }
            for (int offset = 0; offset < message.length; offset += maxWrite) {
                byte[] part = Arrays.copyOfRange(message, offset, Math.min(message.length, offset + maxWrite));
                if (!ok(isoDep.transceive(update(2 + offset, part)))) {
                    return "102";
                }
            }
            if (!ok(isoDep.transceive(update(0, new byte[]{(byte) (message.length >> 8), (byte) message.length})))) {
                return "102";
            }
            // read back what the tag holds
            ByteArrayOutputStream held = new ByteArrayOutputStream();
            while (held.size() < message.length + 2) {
                int offset = held.size();
                byte[] read = isoDep.transceive(new byte[]{0x00, (byte) 0xB0, (byte) (offset >> 8), (byte) offset,
                        (byte) Math.min(maxRead, message.length + 2 - offset)});
                if (!ok(read) || read.length == 2) {
                    return "102";
                }
                held.write(read, 0, read.length - 2);
            }
            byte[] expected = new byte[message.length + 2];
            expected[0] = (byte) (message.length >> 8);
            expected[1] = (byte) message.length;
            System.arraycopy(message, 0, expected, 2, message.length);
            return Arrays.equals(Arrays.copyOf(held.toByteArray(), expected.length), expected) ? "100" : "102";
        } catch (IOException e) {
            Log.w("TyNfcLib", "write error", e);
            return "109";
        } finally {
            try {
                isoDep.close();
            } catch (IOException e) {
                // closed already
            }
        }
    }

    private static byte[] selectFile(byte[] id) {
        return new byte[]{0x00, (byte) 0xA4, 0x00, 0x0C, 0x02, id[0], id[1]};
    }

    private static byte[] update(int offset, byte[] data) {
        byte[] apdu = new byte[5 + data.length];
        apdu[1] = (byte) 0xD6;
        apdu[2] = (byte) (offset >> 8);
        apdu[3] = (byte) offset;
        apdu[4] = (byte) data.length;
        System.arraycopy(data, 0, apdu, 5, data.length);
        return apdu;
    }

    private static int word(byte[] bytes, int at) {
        return (bytes[at] & 0xFF) << 8 | bytes[at + 1] & 0xFF;
    }

    /** The response ends with status 9000. */
    private static boolean ok(byte[] response) {
        return response != null && response.length >= 2
                && response[response.length - 2] == (byte) 0x90 && response[response.length - 1] == 0x00;
    }
}
