package iso8583.utils;

/**
 * One tag of IC card data: its tag and its value, both as upper-case hex.
 */
public class TlvModel {

    private final String tag;
    private final String value;

    public TlvModel(String tag, String value) {
        this.tag = tag;
        this.value = value;
    }

    public String getTag() {
        return tag;
    }

    /** The length byte of the value, as two hex digits. */
    public String getLength() {
        // value.length() / 2 is the byte count: 8 bytes give "08" and 200 give "C8". Above 255 the
        // text runs to three digits, for example 300 gives "12C".
        return ISO8583Utile.StringFillLeftZero(Integer.toHexString(value.length() / 2).toUpperCase(), 2);
    }

    public String getValue() {
        return value;
    }
}
