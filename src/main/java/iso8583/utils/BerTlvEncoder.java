/*
 * Serializes an array of tag/value objects into one BER-TLV byte sequence. For each entry, encode
 * writes the tag's hex bytes, then a length, then the value bytes, converting both tag and length
 * through hexStringToByte. Null entries are skipped.
 */
package iso8583.utils;

public class BerTlvEncoder {
	public byte[] encode(BerTlvObject[] berTlvObjects){
		byte[] b=new byte[2048];
		int bOffset=0;
		for(int i=0;i<berTlvObjects.length;i++){
			BerTlvObject tlvObj=berTlvObjects[i];
			if(tlvObj!=null){
				byte[] t=hexStringToByte(tlvObj.getTag());
				System.arraycopy(t, 0, b, bOffset, t.length);
				bOffset+=t.length;
				byte [] l=tlvObj.getByteValue();
				byte[] lb=hexStringToByte(Integer.toHexString(l.length).toUpperCase());
		    	// Lengths below 0x80 take one short-form byte. For example, length 200 gives hex
		    	// C8, so the long form writes 0x81 and then 0xC8.
		    	if(l.length<0x80){
		    		System.arraycopy(lb, 0, b, bOffset, lb.length);
		    		bOffset+=lb.length;
		    	}else{//long form: 0x80 | count of length bytes, then the length bytes
		    		int tmp=lb.length | 0x80;
		    		bOffset+=1;
		    		System.arraycopy(new byte[]{(byte)tmp}, 0, b, bOffset-1, 1);
		    		System.arraycopy(lb, 0, b, bOffset, lb.length);
		    		bOffset+=lb.length;
		    	}
		    	System.arraycopy(l, 0, b, bOffset, l.length);
		    	bOffset+=l.length;
			}
		}
		// Trims the 2048-byte scratch buffer to the bytes actually written.
		byte[] temp=new byte[bOffset];
		System.arraycopy(b, 0, temp, 0, bOffset);
		return temp;
	}
	
	private byte[] hexStringToByte(final String hex) {
		String hex2=hex;
		// An odd-length string gets a leading zero, so length 5 ("5") becomes the single byte
		// 0x05.
		if(hex2.length()%2!=0){
			hex2="0"+hex2;
		}
        final byte[] bts = new byte[hex2.length() / 2];
        final char[] hexChars = hex2.toCharArray();
        for (int i = 0; i < bts.length; i++) {
            bts[i] =(byte)(
            (hexValue(hexChars[2 * i]) << 4)|
            (hexValue(hexChars[2 * i + 1])));
           
        }
        return bts;
    }
	private byte hexValue(final char hex) {
		final String  _kSetHex = "0123456789ABCDEF";
       return (byte)_kSetHex.indexOf(Character.toUpperCase(hex));
         
    }
}
