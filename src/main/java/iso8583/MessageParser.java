/*
 * Parses an ISO 8583 reply. parse skips the TPDU and header, reads the two-byte message type into
 * id 1, then walks the primary bitmap. Each set field is decoded by decode, using its definition
 * in Iso8583MessageBuilder.FIELDS, until field 64 ends the walk with a MAC check over every byte
 * from the message type up to the MAC. set maps each field or sub-field id to a UnionPayBean
 * setter through reflection, so decode and set depend on the builder's tables and the accessor
 * name table staying in step.
 */
package iso8583;

import iso8583.field.FieldAccessorNames;
import iso8583.field.FieldConstants;
import iso8583.field.FieldDefinition;
import iso8583.field.FieldEncoding;
import iso8583.field.FieldRule;
import iso8583.field.Iso8583Exception;
import iso8583.field.TlvEntry;
import iso8583.field.TlvParser;
import iso8583.utils.ISO8583Utile;
import iso8583.utils.MacCheckException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads an ISO 8583 reply in the layout {@link Iso8583MessageBuilder} writes, and checks its MAC
 * (field 64) with the reader: a mismatch is a {@link MacCheckException} of type 2.
 */
public class MessageParser {

	/** The sub-fields of 60, 61 and 63 and their lengths; the last one takes the rest. */
	private static final int[][] SUB_FIELDS = {
			{60, 601, 2, 602, 6, 603, 3, 604, 1, 605, 1},
			{61, 611, 6, 612, 6, 613, 4},
			{63, 631, 3, 632, 0}};

	public static UnionPayBean parse(byte[] msg, MacGenerator macGen) throws Exception {
		UnionPayBean bean = new UnionPayBean();
		// The TPDU and header constants are hex strings, so half their length is the byte count
		// skipped; macStart marks the message type so the MAC covers type, bitmap and fields.
		int pos = (FieldConstants.DEFAULT_TPDU.length() + FieldConstants.DEFAULT_PM_NUM.length()) / 2;
		int macStart = pos;
		set(bean, 1, ISO8583Utile.bytesToHexString(Arrays.copyOfRange(msg, pos, pos + 2)));
		pos += 2;
		byte[] bitmap = Arrays.copyOfRange(msg, pos, pos + FieldConstants.BITMAP_LENGTH / 8);
		pos += bitmap.length;
		// The walk starts at 2, so bit 1 is never decoded as a field; id 1 holds the message type.
		for (int id = 2; id <= FieldConstants.BITMAP_LENGTH; id++) {
			// Field n sits in byte (n - 1) / 8 under mask 0x80 >> (n - 1) % 8; for example field
			// 11 is byte 1, mask 0x20.
			if ((bitmap[(id - 1) / 8] & (0x80 >> ((id - 1) % 8))) == 0) {
				continue;
			}
			if (id == 64) {
				String mac = ISO8583Utile.bytesToHexString(Arrays.copyOfRange(msg, pos, pos + FieldConstants.MAC_LENGTH));
				set(bean, 64, mac);
				if (macGen != null) {
					String expected = macGen.generateMacWithPos(
							ISO8583Utile.bytesToHexString(Arrays.copyOfRange(msg, macStart, pos)));
					// Only the first mac.length() characters of the expected value are compared,
					// ignoring case; a null expected value fails as well.
					if (expected == null || !mac.equalsIgnoreCase(expected.substring(0, Math.min(expected.length(), mac.length())))) {
						throw new MacCheckException(2);
					}
				}
				// Field 64 ends parsing, so no higher field is read.
				break;
			}
			pos = decode(bean, id, msg, pos);
		}
		return bean;
	}

	private static int decode(UnionPayBean bean, int id, byte[] msg, int pos) {
		FieldDefinition d = Iso8583MessageBuilder.FIELDS.get(id);
		if (d == null) {
			throw new Iso8583Exception("field " + id + " has no definition");
		}
		int units = d.getLength();
		if (d.getRule() != FieldRule.FIXED) {
			// An LLVAR length is one BCD byte (at most 99); other variable rules use two bytes (at
			// most 9999), counted in the field's own units.
			int lenBytes = d.getRule() == FieldRule.LLVAR ? 1 : 2;
			units = Integer.parseInt(ISO8583Utile.bcd2String(Arrays.copyOfRange(msg, pos, pos + lenBytes), false));
			pos += lenBytes;
		}
		String value;
		int size;
		if (d.getEncoding() == FieldEncoding.BCD) {
			// BCD packs two digits per byte: 19 digits take 10 bytes, giving 20 hex characters cut
			// back to 19, which drops the padding nibble.
			size = (units + 1) / 2;
			value = ISO8583Utile.bytesToHexString(Arrays.copyOfRange(msg, pos, pos + size));
			value = value.substring(0, units);
			if (id == 35 || id == 36) {
				// In tracks 2 and 3 the separator nibble D is shown as '='.
				value = value.replace('D', '=');
			}
		} else if (d.getEncoding() == FieldEncoding.BINARY) {
			size = units;
			// A binary field's units are bytes and come back as hex, twice as many characters.
			value = ISO8583Utile.bytesToHexString(Arrays.copyOfRange(msg, pos, pos + size));
		} else {
			size = units;
			value = new String(msg, pos, size);
			if (d.getRule() == FieldRule.FIXED) {
				// Only fixed-length text is trimmed, and the bytes are decoded with the platform
				// default charset.
				value = value.trim();
			}
		}
		set(bean, id, value);
		for (int[] sub : SUB_FIELDS) {
			if (sub[0] != id) {
				continue;
			}
			int at = 0;
			// Sub-fields are cut in order from the field value. For example, field 61
			// "123456654321ABCD" gives 611 "123456", 612 "654321" and 613 "ABCD". A short value
			// leaves the later sub-fields unset, and a length of 0 takes the rest.
			for (int i = 1; i < sub.length && at < value.length(); i += 2) {
				int end = sub[i + 1] == 0 ? value.length() : Math.min(value.length(), at + sub[i + 1]);
				set(bean, sub[i], value.substring(at, end));
				at = end;
			}
		}
		// Returns the offset just past this field's value, where the next field starts.
		return pos + size;
	}

	private static void set(UnionPayBean bean, int id, String value) {
		String setter = FieldAccessorNames.SETTER_NAMES.get(id);
		// Ids with no setter name are skipped without error.
		if (setter == null) {
			return;
		}
		try {
			UnionPayBean.class.getMethod(setter, String.class).invoke(bean, value);
		} catch (NoSuchMethodException e) {
			// field 51 of a reply is TLV data, kept as a map of tag to text
			Map<String, String> tlv = new HashMap<String, String>();
			// The hex value is turned back into bytes and each TLV entry is stored as text under
			// its tag; a repeated tag replaces the earlier entry.
			for (TlvEntry entry : new TlvParser().parse(ISO8583Utile.hexStringToByte(value))) {
				tlv.put(entry.getTag(), new String(entry.getValue()));
			}
			try {
				UnionPayBean.class.getMethod(setter, Map.class).invoke(bean, tlv);
			} catch (ReflectiveOperationException e2) {
				// Failures of either the String setter or the Map setter are wrapped in
				// Iso8583Exception naming the setter and field.
				throw new Iso8583Exception("no " + setter + " for field " + id, e2);
			}
		} catch (ReflectiveOperationException e) {
			throw new Iso8583Exception(setter + " failed for field " + id, e);
		}
	}
}
