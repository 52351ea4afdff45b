package standin.card;

import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import iso8583.utils.ISO8583Utile;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for a contactless bank card held to the phone (a UnionPay quick-pass debit card, which can't
 * be had): answers the APDUs of the program's EMV reader ({@code nfc/EmvCardReader} over {@code IsoDep})
 * from the test card of the settings {@code nfc.card.pan} (unset: the card holds no payment application
 * and answers 6A82, not found), {@code nfc.card.expiry} (YYMM, default 3012), {@code nfc.card.serial}
 * (the PAN sequence number, default 01) and {@code nfc.card.key} (its 16-byte application cryptogram
 * key in hex). It selects the payment system environment and its one application, whose PDOL asks the
 * terminal's amount, country, TVR, currency, date, type and unpredictable number; to GET PROCESSING
 * OPTIONS it answers with its track 2 equivalent data, PAN sequence number, issuer application data, its
 * transaction counter (one more each time) and an ARQC: the retail MAC (ISO 9797-1 algorithm 3, under
 * its key) over the PDOL data, the AIP, the counter and the card verification results.
 */
public class ContactlessCard {

    static final String PPSE = "325041592E5359532E4444463031";
    static final String AID = "A000000333010101";
    static final String PDOL = "9F66049F02069F03069F1A0295055F2A029A039C019F3704";
    static final String AIP = "7C00";
    static final String CVR = "03A00000";

    private final String pan = System.getProperty("nfc.card.pan");
    private final String expiry = setting("nfc.card.expiry", "3012");
    private final String serial = setting("nfc.card.serial", "01");
    private final byte[] key = ISO8583Utile.hexStringToByte(setting("nfc.card.key", "0123456789ABCDEFFEDCBA9876543210"));
    private boolean selected;
    private int counter;

    /** The tag the phone sees when the card is held to it: ISO-DEP (ISO 14443-4) over NFC-A. */
    public Tag tag() {
        return Tag.createMockTag(ISO8583Utile.hexStringToByte("04A1B2C3"), new int[]{TagTechnology.NFC_A, TagTechnology.ISO_DEP},
                new Bundle[]{new Bundle(), new Bundle()}, 0);
    }

    /** The card's answer to one command APDU: its data and status word. */
    public byte[] transceive(byte[] apdu) {
        String command = ISO8583Utile.bytesToHexString(apdu).toUpperCase();
        if (pan == null || pan.isEmpty() || command.length() < 8) {
            return status("6A82");
        }
        String header = command.substring(0, 8);
        String data = command.length() > 10 ? command.substring(10) : "";
        if ("00A40400".equals(header) && data.startsWith(PPSE)) {
            selected = false;
            String entry = tlv("61", tlv("4F", AID) + tlv("50", hex("UnionPay Debit")) + tlv("87", "01"));
            return status(tlv("6F", tlv("84", PPSE) + tlv("A5", tlv("BF0C", entry))) + "9000");
        }
        if ("00A40400".equals(header) && data.startsWith(AID)) {
            selected = true;
            return status(tlv("6F", tlv("84", AID) + tlv("A5", tlv("50", hex("UnionPay Debit")) + tlv("9F38", PDOL))) + "9000");
        }
        if ("80A80000".equals(header) && selected && data.startsWith("83")) {
            String pdol = data.substring(4);
            if (pdol.length() < 66) {
                return status("6700");
            }
            // A real card keeps its transaction counter across taps. Here it starts at 0 for each
            // instance.
            counter++;
            String atc = String.format("%04X", counter);
            // the PDOL data less the terminal's qualifiers (9F66): amount .. unpredictable number
            String signed = pdol.substring(8, 66) + AIP + atc + CVR;
            String track2 = pan + "D" + expiry + "2200000000";
            track2 += track2.length() % 2 == 0 ? "" : "F";
            return status(tlv("77", tlv("82", AIP) + tlv("57", track2) + tlv("5F34", serial)
                    + tlv("9F10", "070101" + CVR + "010A010000000000000000") + tlv("9F26", mac(signed))
                    + tlv("9F27", "80") + tlv("9F36", atc)) + "9000");
        }
        return status(selected ? "6D00" : "6985");
    }

    /** The ARQC over that data with the card key of the settings, as the card makes it and its issuer checks it. */
    public static String cryptogram(String hex) {
        return new ContactlessCard().mac(hex);
    }

    /** ISO 9797-1 MAC algorithm 3 with padding method 2: single DES CBC under the key's left half, the last block 3DES. */
    private String mac(String hex) {
        byte[] data = ISO8583Utile.hexStringToByte(hex + "80");
        data = Arrays.copyOf(data, (data.length + 7) / 8 * 8);
        try {
            Cipher des = Cipher.getInstance("DES/ECB/NoPadding");
            des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key, 8), "DES"));
            byte[] chain = new byte[8];
            for (int at = 0; at < data.length; at += 8) {
                for (int i = 0; i < 8; i++) {
                    chain[i] ^= data[at + i];
                }
                chain = des.doFinal(chain);
            }
            Cipher right = Cipher.getInstance("DES/ECB/NoPadding");
            right.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOfRange(key, 8, 16), "DES"));
            return ISO8583Utile.bytesToHexString(des.doFinal(right.doFinal(chain)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String tlv(String tag, String value) {
        return tag + String.format("%02X", value.length() / 2) + value;
    }

    private static String hex(String text) {
        return ISO8583Utile.bytesToHexString(text.getBytes());
    }

    private static byte[] status(String hex) {
        return ISO8583Utile.hexStringToByte(hex);
    }

    private static String setting(String key, String def) {
        String value = System.getProperty(key);
        return value == null || value.isEmpty() ? def : value;
    }
}
