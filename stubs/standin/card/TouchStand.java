package standin.card;

import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import iso8583.utils.ISO8583Utile;

import java.util.Arrays;

/**
 * Stand-in for a touch-pay stand (碰一碰立牌: an NFC tag that a payer's phone taps, which can't be had): an NFC
 * Forum Type 4 tag over ISO-DEP, of a tag id, that keeps what is written to it. Its NDEF application
 * (D2760000850101) holds the capability container (file E103: up to 59 bytes read and 52 written a command,
 * the NDEF file E104 of 1024 bytes, free to read and write) and the NDEF file (its length, two bytes, then the
 * NDEF message; blank at first). It answers SELECT (by name, by file id), READ BINARY and UPDATE BINARY.
 */
public class TouchStand {

    static final String NDEF_APPLICATION = "D2760000850101";
    static final byte[] CAPABILITY_CONTAINER = ISO8583Utile.hexStringToByte("000F20003B00340406E10404000000");
    static final int NDEF_SIZE = 1024;

    private final String id;
    private final byte[] ndefFile = new byte[NDEF_SIZE];
    private boolean applicationSelected;
    private byte[] file;

    /** A blank stand whose tag id is that (hex). */
    public TouchStand(String id) {
        this.id = id;
    }

    /** The tag the phone sees when the stand is held to it: ISO-DEP (ISO 14443-4) over NFC-A. */
    public Tag tag() {
        return Tag.createMockTag(ISO8583Utile.hexStringToByte(id), new int[]{TagTechnology.NFC_A, TagTechnology.ISO_DEP},
                new Bundle[]{new Bundle(), new Bundle()}, 0);
    }

    /** The link the stand carries (the URI of its NDEF message's first record), null while it is blank. */
    public String link() {
        int length = (ndefFile[0] & 0xFF) << 8 | ndefFile[1] & 0xFF;
        if (length == 0) {
            return null;
        }
        try {
            return new NdefMessage(Arrays.copyOfRange(ndefFile, 2, 2 + length)).getRecords()[0].toUri().toString();
        } catch (FormatException | RuntimeException e) {
            return null;
        }
    }

    /** The stand's answer to one command APDU: its data and status word. */
    public byte[] transceive(byte[] apdu) {
        if (apdu.length < 4) {
            return status("6700");
        }
        String header = ISO8583Utile.bytesToHexString(Arrays.copyOf(apdu, 4)).toUpperCase();
        int lc = apdu.length > 5 ? apdu[4] & 0xFF : 0;
        byte[] data = apdu.length > 5 ? Arrays.copyOfRange(apdu, 5, Math.min(apdu.length, 5 + lc)) : new byte[0];
        // Under ISO 7816-4, a P1 with its high bit set names a short file identifier, and P2 is
        // then the offset. This stub drops that bit and reads P1-P2 as a 15-bit offset into the
        // selected file.
        int offset = (apdu[2] & 0x7F) << 8 | apdu[3] & 0xFF;
        if (header.equals("00A40400")) {
            applicationSelected = ISO8583Utile.bytesToHexString(data).toUpperCase().equals(NDEF_APPLICATION);
            file = null;
            return status(applicationSelected ? "9000" : "6A82");
        }
        if (header.equals("00A4000C")) {
            String fileId = ISO8583Utile.bytesToHexString(data).toUpperCase();
            file = !applicationSelected ? null : fileId.equals("E103") ? CAPABILITY_CONTAINER : fileId.equals("E104") ? ndefFile : null;
            return status(file != null ? "9000" : "6A82");
        }
        if (file == null) {
            return status("6986");
        }
        if (apdu[0] == 0x00 && apdu[1] == (byte) 0xB0) {
            int le = apdu.length > 4 ? apdu[4] & 0xFF : 0;
            if (offset >= file.length) {
                return status("6B00");
            }
            byte[] read = Arrays.copyOfRange(file, offset, Math.min(file.length, offset + (le == 0 ? 256 : le)));
            return concat(read, ISO8583Utile.hexStringToByte("9000"));
        }
        if (apdu[0] == 0x00 && apdu[1] == (byte) 0xD6) {
            if (file != ndefFile) {
                return status("6982"); // the capability container is read-only
            }
            if (offset + data.length > ndefFile.length) {
                return status("6B00");
            }
            System.arraycopy(data, 0, ndefFile, offset, data.length);
            return status("9000");
        }
        return status("6D00");
    }

    private static byte[] status(String word) {
        return ISO8583Utile.hexStringToByte(word);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
