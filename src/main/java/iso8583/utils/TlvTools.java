package iso8583.utils;

import iso8583.field.TlvEntry;
import iso8583.field.TlvParser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads IC card data (field 55, the reader's TLV output) into its tags.
 */
public class TlvTools {

    /** Each tag of the hex TLV text, in order; a repeated tag keeps its last value. */
    public static Map<String, TlvModel> builderTlvMap(String hexTlv) {
        // A LinkedHashMap keeps first-seen order, so a repeated tag stays in its first place but
        // takes the last value.
        Map<String, TlvModel> map = new LinkedHashMap<String, TlvModel>();
        // A null argument throws inside hexStringToByte.
        for (TlvEntry entry : new TlvParser().parse(ISO8583Utile.hexStringToByte(hexTlv))) {
            map.put(entry.getTag(), new TlvModel(entry.getTag(), ISO8583Utile.bytesToHexString(entry.getValue())));
        }
        return map;
    }
}
