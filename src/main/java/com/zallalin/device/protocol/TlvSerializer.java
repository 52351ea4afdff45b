/*
 * Converts a tag-to-Field map into TLV bytes and back, and formats a map as hex text. serialize
 * writes the tags in ascending order with the shortest length form. deserialize reads tag, length
 * and value in turn into FieldImpl objects, and fails with a Data DeviceIOException on truncated
 * input or an unsupported length form.
 */
package com.zallalin.device.protocol;

import com.zallalin.device.io.DeviceIOException;
import com.zallalin.device.io.DeviceIOException.DeviceIOExceptionType;
import com.zallalin.sdk.Converter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Fields as TLV: a one-byte tag, a length (one byte below 0x80, else 0x81 and one byte or 0x82 and
 * two bytes) and the value. Fields are written in tag order.
 */
public final class TlvSerializer {

	private TlvSerializer() {
	}

	public static byte[] serialize(Map<Integer, Field> fields) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Copying into a TreeMap sorts the entries by tag whatever the order of the caller's map.
		for (Map.Entry<Integer, Field> entry : new TreeMap<Integer, Field>(fields).entrySet()) {
			int tag = entry.getKey();
			// A tag is written as one byte, so only 0..0xFF can be encoded.
			if (tag < 0 || tag > 0xFF) throw new IOException("TLV tag out of range: " + tag);
			byte[] value = entry.getValue().getBytes();
			out.write(tag);
			// Length examples: 5 bytes gives 05, 200 gives 81 C8, and 300 gives 82 01 2C.
			if (value.length < 0x80) {
				out.write(value.length);
			} else if (value.length <= 0xFF) {
				out.write(0x81);
				out.write(value.length);
			} else if (value.length <= 0xFFFF) {
				out.write(0x82);
				// ByteArrayOutputStream.write keeps only the low 8 bits, so these two writes give
				// the high byte and then the low byte.
				out.write(value.length >> 8);
				out.write(value.length);
			} else {
				throw new IOException("TLV value too long: " + value.length);
			}
			out.write(value);
		}
		return out.toByteArray();
	}

	public static HashMap<Integer, Field> deserialize(byte[] data) throws DeviceIOException {
		HashMap<Integer, Field> fields = new HashMap<Integer, Field>();
		int i = 0;
		while (i < data.length) {
			// At least a tag byte and a length byte must remain.
			if (i + 2 > data.length) throw truncated(i);
			int tag = data[i++] & 0xFF;
			int length = data[i++] & 0xFF;
			if (length == 0x81 || length == 0x82) {
				// The low nibble gives the count of length bytes that follow: 1 for 0x81, 2 for
				// 0x82.
				int n = length & 0x0F;
				if (i + n > data.length) throw truncated(i);
				length = 0;
				for (int k = 0; k < n; k++) length = (length << 8) | (data[i++] & 0xFF);
			} else if (length > 0x80) {
				throw new DeviceIOException(DeviceIOExceptionType.Data, "TLV length form not supported at " + (i - 1));
			}
			if (i + length > data.length) throw truncated(i);
			byte[] value = new byte[length];
			System.arraycopy(data, i, value, 0, length);
			i += length;
			// A repeated tag replaces the earlier value, so the last occurrence wins.
			fields.put(tag, new FieldImpl(value));
		}
		return fields;
	}

	public static String format(Map<Integer, Field> fields) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<Integer, Field> entry : new TreeMap<Integer, Field>(fields).entrySet()) {
			if (sb.length() > 0) sb.append(", ");
			// Example: tags 3 and 1 with values 41 42 and 02 format as "01=02, 03=4142".
			sb.append(String.format("%02X=", entry.getKey())).append(Converter.bytesToHexString(entry.getValue().getBytes()));
		}
		return sb.toString();
	}

	private static DeviceIOException truncated(int offset) {
		return new DeviceIOException(DeviceIOExceptionType.Data, "TLV data truncated at " + offset);
	}
}
