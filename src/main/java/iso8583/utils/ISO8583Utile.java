package iso8583.utils;

/**
 * Conversions the ISO 8583 messages and the readers' data need: hex text and bytes, packed BCD,
 * zero padding and the XOR of two byte blocks.
 */
public class ISO8583Utile {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /** Upper-case hex text of the bytes; "" for null. */
    public static String bytesToHexString(byte[] src) {
        if (src == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(src.length * 2);
        for (byte b : src) {
            // >> sign-extends a negative byte, and & 0x0F keeps only the nibble: (byte) 0xA5 gives
            // "A5".
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * Bytes of hex text (either case); an odd length gets a leading 0. A character that is no hex
     * digit (the dashes of the UUID keys that the update checks send) counts as -1: such keys give bytes, not an error.
     */
    public static byte[] hexStringToByte(String hex) {
        // Example: "ABC" becomes "0ABC", then {0x0A, 0xBC}. A null argument throws.
        if (hex.length() % 2 != 0) {
            hex = "0" + hex;
        }
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            // A '-' as the high digit gives 0xF0 or'd with the low nibble. A '-' as the low digit
            // gives 0xFF whatever the high digit is.
            result[i] = (byte) (Character.digit(hex.charAt(i * 2), 16) << 4 | Character.digit(hex.charAt(i * 2 + 1), 16));
        }
        return result;
    }

    /** True when the text is one or more decimal digits. */
    public static boolean isValidDecString(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) < '0' || str.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }

    /** The text padded on the left with '0' to the given length; longer text is returned as is. */
    public static String StringFillLeftZero(String str, int len) {
        StringBuilder sb = new StringBuilder();
        // A len at or below the text's length adds nothing: ("7", 2) gives "07", ("123", 2) gives
        // "123".
        for (int i = str.length(); i < len; i++) {
            sb.append('0');
        }
        return sb.append(str).toString();
    }

    /** Packed BCD of decimal digits, two to a byte; an odd count gets a leading 0. */
    public static byte[] string2Bcd(String digits) {
        // Digits are not checked, so hex letters such as the track separator D pass through as
        // nibbles.
        return hexStringToByte(digits);
    }

    /** The digits of packed BCD; with leftPadded, an odd leading 0 is dropped. */
    public static String bcd2String(byte[] bcd, boolean leftPadded) {
        String digits = bytesToHexString(bcd);
        // With leftPadded, any leading 0 is dropped, a real one included: "0512" gives "512".
        if (leftPadded && digits.startsWith("0")) {
            return digits.substring(1);
        }
        return digits;
    }

    /** The first len bytes of src XOR dest. */
    public static byte[] getXorbyte(byte[] src, byte[] dest, int len) {
        // A len beyond either array throws ArrayIndexOutOfBoundsException.
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            result[i] = (byte) (src[i] ^ dest[i]);
        }
        return result;
    }

    /**
     * Hex text of the message bytes, the text the phone-message MAC is taken over (MD5 of this
     * text and the MAC key).
     */
    public static String getXorString(byte[] src) {
        return bytesToHexString(src);
    }
}
