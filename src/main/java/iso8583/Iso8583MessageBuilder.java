/*
 * setField collects string values keyed by field number; build() merges sub-fields into their
 * parents, sets a bitmap bit per present field, encodes the fields in ascending order through
 * encode() and the FIELDS table, then appends the MAC and prefixes the TPDU and header. Field 0 is
 * written raw from hex before the bitmap.
 */
package iso8583;

import iso8583.field.FieldAttribute;
import iso8583.field.FieldConstants;
import iso8583.field.FieldDefinition;
import iso8583.field.FieldEncoding;
import iso8583.field.FieldRule;
import iso8583.field.Iso8583Exception;
import iso8583.utils.ISO8583Utile;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds one ISO 8583 message: TPDU, header, message type (field 0), bitmap, the fields in order,
 * and the MAC (field 64) that the reader computes over everything from the message type to field
 * 63. Sub-fields (571.., 601.., 611.., 631..) are joined into their field in number order.
 */
public class Iso8583MessageBuilder {

	/** The format of each field the terminal sends or receives. */
	static final Map<Integer, FieldDefinition> FIELDS = new TreeMap<Integer, FieldDefinition>();

	static {
		// Lengths count units as encode() does: digits for BCD, bytes for BINARY, characters for
		// ASCII; the maximum for variable fields, the exact width for FIXED.
		def(2, 19, FieldRule.LLVAR, FieldAttribute.N, FieldEncoding.BCD);
		def(3, 6, FieldRule.FIXED, FieldAttribute.N, FieldEncoding.BCD);
		def(4, 12, FieldRule.FIXED, FieldAttribute.N, FieldEncoding.BCD);
		def(11, 6, FieldRule.FIXED, FieldAttribute.N, FieldEncoding.BCD);
		def(12, 6, FieldRule.FIXED, FieldAttribute.N, FieldEncoding.BCD);
		def(13, 4, FieldRule.FIXED, FieldAttribute.N, FieldEncoding.BCD);
		def(14, 4, FieldRule.FIXED, FieldAttribute.N, FieldEncoding.BCD);
		def(15, 4, FieldRule.FIXED, FieldAttribute.N, FieldEncoding.BCD);
		def(22, 3, FieldRule.FIXED, FieldAttribute.N, FieldEncoding.BCD);
		def(23, 3, FieldRule.FIXED, FieldAttribute.N, FieldEncoding.BCD);
		def(25, 2, FieldRule.FIXED, FieldAttribute.N, FieldEncoding.BCD);
		def(26, 2, FieldRule.FIXED, FieldAttribute.N, FieldEncoding.BCD);
		def(32, 11, FieldRule.LLVAR, FieldAttribute.N, FieldEncoding.BCD);
		def(35, 37, FieldRule.LLVAR, FieldAttribute.N, FieldEncoding.BCD);
		def(36, 104, FieldRule.LLLVAR, FieldAttribute.N, FieldEncoding.BCD);
		def(37, 12, FieldRule.FIXED, FieldAttribute.S, FieldEncoding.ASCII);
		def(38, 6, FieldRule.FIXED, FieldAttribute.S, FieldEncoding.ASCII);
		def(39, 2, FieldRule.FIXED, FieldAttribute.S, FieldEncoding.ASCII);
		def(41, 8, FieldRule.FIXED, FieldAttribute.S, FieldEncoding.ASCII);
		def(42, 15, FieldRule.FIXED, FieldAttribute.S, FieldEncoding.ASCII);
		def(44, 25, FieldRule.LLVAR, FieldAttribute.S, FieldEncoding.ASCII);
		def(48, 322, FieldRule.LLLVAR, FieldAttribute.N, FieldEncoding.BCD);
		def(49, 3, FieldRule.FIXED, FieldAttribute.S, FieldEncoding.ASCII);
		def(51, 255, FieldRule.LLLVAR, FieldAttribute.B, FieldEncoding.BINARY);
		def(52, 8, FieldRule.FIXED, FieldAttribute.B, FieldEncoding.BINARY);
		def(53, 16, FieldRule.FIXED, FieldAttribute.N, FieldEncoding.BCD);
		def(54, 20, FieldRule.LLLVAR, FieldAttribute.S, FieldEncoding.ASCII);
		def(55, 255, FieldRule.LLLVAR, FieldAttribute.B, FieldEncoding.BINARY);
		def(57, 100, FieldRule.LLLVAR, FieldAttribute.S, FieldEncoding.ASCII);
		def(59, 600, FieldRule.LLLVAR, FieldAttribute.S, FieldEncoding.ASCII);
		def(60, 17, FieldRule.LLLVAR, FieldAttribute.N, FieldEncoding.BCD);
		def(61, 29, FieldRule.LLLVAR, FieldAttribute.N, FieldEncoding.BCD);
		def(62, 512, FieldRule.LLLVAR, FieldAttribute.B, FieldEncoding.BINARY);
		def(63, 163, FieldRule.LLLVAR, FieldAttribute.S, FieldEncoding.ASCII);
		def(64, 8, FieldRule.FIXED, FieldAttribute.B, FieldEncoding.BINARY);
	}

	private static void def(int id, int length, FieldRule rule, FieldAttribute attr, FieldEncoding encoding) {
		FieldDefinition d = new FieldDefinition(id, length, rule, attr, encoding);
		d.setName("F" + id);
		d.setEnabled(true);
		FIELDS.put(id, d);
	}

	/**
	 * A TreeMap, so build() sees field 0 first, then the ordinary fields, then sub-fields in
	 * ascending number.
	 */
	private final TreeMap<Integer, String> values = new TreeMap<Integer, String>();

	/** Field 0 is the message type; 571 and the like are sub-fields. */
	public void setField(int fieldId, String value) {
		values.put(fieldId, value);
	}

	public byte[] build(MacGenerator macGen) throws Exception {
		TreeMap<Integer, String> fields = new TreeMap<Integer, String>();
		for (Map.Entry<Integer, String> e : values.entrySet()) {
			int id = e.getKey();
			// A number above 128 is a sub-field of its number divided by ten: 571 and 572 both
			// join field 57, in that order, after any value set for 57 itself.
			if (id > 128) {
				int parent = id / 10;
				String joined = fields.get(parent);
				fields.put(parent, joined == null ? e.getValue() : joined + e.getValue());
			} else if (id != 0) {
				fields.put(id, e.getValue());
			}
		}
		// Only the presence of 64 matters; its value is dropped and the computed MAC is appended
		// after the other fields.
		boolean withMac = fields.containsKey(64);
		fields.remove(64);

		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(ISO8583Utile.hexStringToByte(values.get(0)));
		byte[] bitmap = new byte[FieldConstants.BITMAP_LENGTH / 8];
		for (int id : fields.keySet()) {
			// Field n sets bit (n-1) mod 8, counted from the top, of byte (n-1)/8: field 3 gives
			// 0x20 in byte 0, field 64 gives 0x01 in byte 7.
			bitmap[(id - 1) / 8] |= 0x80 >> ((id - 1) % 8);
		}
		if (withMac) {
			// Set by hand since 64 was removed from the map above.
			bitmap[7] |= 0x01;
		}
		body.write(bitmap);
		for (Map.Entry<Integer, String> e : fields.entrySet()) {
			body.write(encode(e.getKey(), e.getValue()));
		}
		if (withMac) {
			if (macGen == null) {
				throw new Iso8583Exception("field 64 needs a MAC generator");
			}
			// The MAC input is the hex of message type, bitmap and every encoded field, and only
			// the first MAC_LENGTH bytes of the result are appended.
			String mac = macGen.generateMacWithPos(ISO8583Utile.bytesToHexString(body.toByteArray()));
			body.write(ISO8583Utile.hexStringToByte(mac), 0, FieldConstants.MAC_LENGTH);
		}

		ByteArrayOutputStream msg = new ByteArrayOutputStream();
		// TPDU and header go in front after the MAC is computed, so it does not cover them.
		msg.write(ISO8583Utile.hexStringToByte(FieldConstants.DEFAULT_TPDU));
		msg.write(ISO8583Utile.hexStringToByte(FieldConstants.DEFAULT_PM_NUM));
		msg.write(body.toByteArray());
		return msg.toByteArray();
	}

	static byte[] encode(int id, String value) throws Iso8583Exception {
		FieldDefinition d = FIELDS.get(id);
		if (d == null) {
			throw new Iso8583Exception("field " + id + " has no definition");
		}
		// Track data uses = as separator; D replaces it so the track can be packed as hex digits.
		if (id == 35 || id == 36) {
			value = value.replace('=', 'D');
		}
		int units = value.length();
		byte[] data;
		switch (d.getEncoding()) {
			case BCD:
				// FIXED BCD is left-filled with zeros to its width: amount 100 in field 4 becomes
				// 000000000100, six bytes.
				if (d.getRule() == FieldRule.FIXED) {
					value = ISO8583Utile.StringFillLeftZero(value, d.getLength());
					units = d.getLength();
				}
				// An odd digit count gets a trailing 0 nibble while units keeps the real count, so
				// a 19-digit card number in field 2 gives length 19 and 10 data bytes.
				data = ISO8583Utile.hexStringToByte(value.length() % 2 == 0 ? value : value + "0");
				break;
			case BINARY:
				data = ISO8583Utile.hexStringToByte(value);
				// Binary values arrive as hex and count in bytes, so 16 hex characters count as 8.
				units = data.length;
				break;
			default:
				if (d.getRule() == FieldRule.FIXED) {
					StringBuilder sb = new StringBuilder(value);
					while (sb.length() < d.getLength()) {
						sb.append(' ');
					}
					value = sb.toString();
					units = d.getLength();
				}
				data = value.getBytes();
				break;
		}
		// Variable fields longer than their maximum, in the units counted above, are refused with
		// Iso8583Exception.
		if (units > d.getLength() && d.getRule() != FieldRule.FIXED) {
			throw new Iso8583Exception("field " + id + " longer than " + d.getLength());
		}
		if (d.getRule() == FieldRule.FIXED) {
			return data;
		}
		// The prefix is the unit count as 2 digits for LLVAR or 4 for LLLVAR, packed as BCD into 1
		// or 2 bytes: 19 becomes 0x19, 255 becomes 0x02 0x55.
		byte[] len = ISO8583Utile.hexStringToByte(ISO8583Utile.StringFillLeftZero(String.valueOf(units),
				d.getRule() == FieldRule.LLVAR ? 2 : 4));
		byte[] out = new byte[len.length + data.length];
		System.arraycopy(len, 0, out, 0, len.length);
		System.arraycopy(data, 0, out, len.length, data.length);
		return out;
	}
}
