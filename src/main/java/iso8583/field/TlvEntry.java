package iso8583.field;

/**
 * A single TLV item. The int constructor sets only number and leaves value null.
 */
public class TlvEntry {

	public int number;
	public String tag;
	public byte[] value;

	public TlvEntry(String tagInput, byte[] tlvValue) {
		tag = tagInput;
		value = tlvValue;
	}

	public TlvEntry(String tagInput, int tlvValue) {
		tag = tagInput;
		number = tlvValue;
	}
	
	public String getTag() {
		return tag;
	}
	
	public byte[] getValue() {
		return value;
	}

}
