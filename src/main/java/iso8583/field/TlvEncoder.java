/*
 * Serialises TlvEntry items into one array of tag, length and value bytes. For each non-null
 * entry, the hex tag is converted to bytes, the value length is written in short or long form, and
 * the value bytes follow; null entries are skipped. Output is built in a 2048-byte work array and
 * then trimmed, so the encoded total must fit in 2048 bytes.
 */
package iso8583.field;

public class TlvEncoder {

	public byte[] encode(TlvEntry[] tlvlist)
	{
		byte[] allTlvByteArray = new byte[2048 ];
		int allTlvByteArrayIndex =0;
		for (int i = 0; i < tlvlist.length; i++)
		{
			TlvEntry tlvEntry =tlvlist[i];
			if (tlvEntry!=null)
			{
				//tag
				byte[] tlvTag = hexToBytes(tlvEntry.getTag());
				System.arraycopy(tlvTag, 0, allTlvByteArray,allTlvByteArrayIndex, tlvTag.length);
				allTlvByteArrayIndex += tlvTag.length;
				//value
				byte[] tlvValue = tlvEntry.getValue();
				//value size
				byte[] valueSize = hexToBytes(Integer.toHexString(tlvValue.length).toUpperCase());
				if (tlvValue.length < 128) {
					System.arraycopy(valueSize, 0,allTlvByteArray,allTlvByteArrayIndex, valueSize.length);
					allTlvByteArrayIndex += valueSize.length;
				} else {
					byte[] valueSizeFlag = new byte[1];
					// Long form writes 0x80 plus the count of length bytes first, so 200 becomes
					// 0x81 0xC8 and 300 becomes 0x82 0x01 0x2C.
					valueSizeFlag[0] = (byte) (0x80 | valueSize.length);
					System.arraycopy(valueSizeFlag, 0, allTlvByteArray,allTlvByteArrayIndex, valueSizeFlag.length);
					allTlvByteArrayIndex += valueSizeFlag.length;
					System.arraycopy(valueSize, 0, allTlvByteArray,allTlvByteArrayIndex,valueSize.length);
					allTlvByteArrayIndex += valueSize.length;
				}
				System.arraycopy(tlvValue, 0, allTlvByteArray,allTlvByteArrayIndex,tlvValue.length);
				allTlvByteArrayIndex += tlvValue.length;
			}
		}
		byte[] tmpTlvByteArray = new byte[allTlvByteArrayIndex];
			System.arraycopy(allTlvByteArray, 0, tmpTlvByteArray, 0, allTlvByteArrayIndex);
			allTlvByteArray = tmpTlvByteArray;
			return allTlvByteArray;
	}
	private byte[] hexToBytes(String source) {
		if (source.length() % 2 != 0) {
			// Odd-length hex gains a leading zero, so "5" becomes "05".
			source = "0" + source;
		}
		byte[] sourceBytes = new byte[source.length() / 2];
		char[] sourceChar = source.toCharArray();

		for (int i = 0; i < sourceBytes.length; i++) {
			sourceBytes[i] = (byte) (hexNibble(sourceChar[i * 2]) << 4 | hexNibble(sourceChar[i * 2 + 1]));
		}
		return sourceBytes;
	}

	private byte hexNibble(char chByte) {
		// Maps a hex digit of either case to 0 through 15, so the tag must hold only hex digits.
		return (byte) "0123456789ABCDEF".indexOf(Character.toUpperCase(chByte));
	}
}
