/*
 * Holds one TLV entry's hex tag string and raw value bytes for BerTlvEncoder.
 */
package iso8583.utils;

public class BerTlvObject {
	private String tag;
	private byte[] value;
	public BerTlvObject(String tag,byte[] value){
		this.tag=tag;
		this.value=value;
	}
	public String getTag(){
		return tag;
	}
	public byte[] getByteValue(){
		return value;
	}
}
