/*
 * Splits a byte array of consecutive tag-length-value items into TlvEntry objects, each with an
 * upper-case hex tag and a copy of its value bytes. tagSize measures each tag and readLengthAt
 * decodes its length. checkAvailable guards every read and throws Iso8583Exception on short data.
 * Values are not parsed further, and empty input gives an empty array.
 */
package iso8583.field;

import java.util.ArrayList;
import java.util.List;

public class TlvParser {
	class LengthInfo {
		private int nextOffset;
		private int valueLength;

		public LengthInfo(int nextOffset, int valueLength) {
			this.nextOffset = nextOffset;
			this.valueLength = valueLength;
		}

		public int getNextOffset() {
			return nextOffset;
		}

		public int getValueLength() {
			return valueLength;
		}
	}

	public TlvEntry[] parse(byte[] data) {
		List<TlvEntry> list = new ArrayList<TlvEntry>();
		int currentIndex = 0;
		final int dataLength = data.length;
		while (currentIndex < dataLength) {
			int tagLength = tagSize(data, currentIndex);
			String tag = toHex(data, currentIndex, tagLength);

			int offset = currentIndex + tagLength;
			LengthInfo lengthInfo = readLengthAt(data, offset);
			checkAvailable(data, lengthInfo.getNextOffset(), lengthInfo.getValueLength());

			byte[] value = new byte[lengthInfo.getValueLength()];
			System.arraycopy(data, lengthInfo.getNextOffset(), value, 0, lengthInfo.getValueLength());

			list.add(new TlvEntry(tag, value));

			currentIndex = lengthInfo.getNextOffset() + lengthInfo.getValueLength();
		}

		return list.toArray(new TlvEntry[0]);
	}

	@Deprecated
	private int legacyTagSize(byte[] data, int index) {
		return (data[index] & 0x1F) == 0x1F ? 2 : 1;
	}

	private int tagSize(byte[] data, int index) {
		int tagLength = 1;
		// All five low bits set marks a multi-byte tag, and later bytes continue it while their
		// top bit is set, so 9F 26 gives 2 and 0x82 alone gives 1.
		if ((data[index] & 0x1F) == 0x1F) {
			tagLength++;
			checkAvailable(data, index, tagLength);

			while ((data[index + tagLength - 1] & 0x80) > 0) {
				++tagLength;
				checkAvailable(data, index, tagLength);
			}
		}
		return tagLength;
	}

	private void checkAvailable(byte[] data, int start, int length) {
		// Compares length with data.length - start, so the check cannot overflow int the way start
		// + length could.
		if (start < 0 || length < 0 || start > data.length || length > data.length - start) {
			throw new Iso8583Exception("TLV data truncated or invalid length at offset " + start);
		}
	}

	private LengthInfo readLengthAt(byte[] data, int startIndex) {
		checkAvailable(data, startIndex, 1);
		if ((data[startIndex] & 0x80) == 0) {
			// Short form: a byte below 0x80 is itself the length, from 0 to 127.
			return new LengthInfo(startIndex + 1, data[startIndex]);
		}
		// Long form: the low seven bits count the length bytes that follow, so 81 C8 gives 200 and
		// 82 01 2C gives 300; four bytes starting at 0x80 or above make a negative int, which
		// checkAvailable then rejects.
		int numOfBytesOfValueLength = data[startIndex] & 0x7F;
		checkAvailable(data, startIndex + 1, numOfBytesOfValueLength);
		int lengthSum = 0;
		for (int i = 1; i <= numOfBytesOfValueLength; i++) {
			lengthSum = lengthSum << 8;
			lengthSum |= data[startIndex + i] & 0xFF;
		}
		return new LengthInfo(startIndex + 1 + numOfBytesOfValueLength, lengthSum);
	}

	private String toHex(byte[] data, int start, int length) {
		StringBuffer sb = new StringBuffer(length * 2);
		for (int i = 0; i < length; ++i) {
			// The mask stops sign extension, so byte 0x9F gives "9f" rather than "ffffff9f".
			String str = Integer.toHexString(data[start + i] & 0xFF);
			if (str.length() < 2) {
				sb.append(0);
			}
			sb.append(str.toUpperCase());
		}
		return sb.toString();
	}

}
