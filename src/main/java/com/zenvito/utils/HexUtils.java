/*
 * Converts between hexadecimal text and byte arrays in both directions. hexToBytes and parseHex
 * differ on odd-length input and letter case, and the two formatters render each byte as an
 * uppercase two-digit pair.
 */
package com.zenvito.utils;

/**
 * 16进制转换帮助类
 */
public class HexUtils {

    /**
     * 16进制字符串转换为字节数组
     */
    public static byte [] hexToBytes(String hexString){
        // Null or empty input returns null rather than an empty array.
        if (hexString == null || hexString.length() == 0) {
            return null;
        }
        // 规则，有空格去空格，字母全部转换成大写
        hexString=hexString.replaceAll(" ","").toUpperCase();
        // 针对每个字节而言的一个字节由两个字符表示
        int length =   hexString.length();
        //个数为奇数则转为偶数
        int isRemainder = length % 2;
        // An odd count is padded with a trailing '0', so "ABC" becomes "ABC0" and decodes to
        // {0xAB, 0xC0}.
        if (isRemainder != 0) {
            //个数为奇数则转为偶数
            hexString = hexString + "0";
            length = (length + 1)/2;
        } else {
            length = length / 2;
        }
        byte [] byteArray =  new  byte [length];
        //将字符串转换成字符数组
        char [] hexChars = hexString.toCharArray();
        for  ( int  i =  0 ; i < byteArray.length; i++) {
            // The character at the even index gives the high nibble and the next one the low
            // nibble: "1F" gives 1 << 4 | 15 = 0x1F.
            byteArray[i] = (byte)(hexCharToNibble(hexChars[i * 2]) << 4 | hexCharToNibble(hexChars[i * 2 +  1 ]));
        }
        return byteArray;
    }
     
	// 将16进制字符转换成一个字节数（4位二进制数），如："D" -> 1101
	public static byte hexCharToNibble(char c) {
		// Matches uppercase digits only; hexToBytes uppercases its input before calling this.
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	/**
	 * 字节数组转换为16进制字符串
	 */
	public static String bytesToHex(byte [] byteArray) {
		StringBuilder sBuilder = new StringBuilder();
		if (byteArray != null && byteArray.length > 0) {
			for (int i = 0; i < byteArray.length; i++) {
				// Masking with 0xFF maps negative bytes into 0..255, so -1 becomes "ff". A single
				// digit gets a leading 0, so 10 gives "0a", and the whole string is uppercased at
				// the end.
				String Str = Integer.toHexString(0xFF & byteArray[i]);
				if (Str.length() < 2){
					sBuilder.append(0);
				}
				sBuilder.append(Str);
			}
			return sBuilder.toString().toUpperCase();

		} else {
			// Null or empty arrays return null, not "".
			return null;
		}
	}

	/**
	 * 一个字节转 2个字符
	 */
	public static char [] byteToHexChars(byte  b){
		char [] arr =  new  char [ 2 ];
		if (b > 0xFFL) {
			return null;
		}
		// (b & 0xF0) >> 4 picks the high nibble, so -1 gives 'F','F' and 0x3A gives '3','A'.
		arr[0] = "0123456789ABCDEF".charAt((b & 0xF0) >> 4);
		arr[1] = "0123456789ABCDEF".charAt(b & 0x0F);
		return arr;
	}

	/**
	 * 字节数组转换为16进制字符串
	 * 其中fromOffset是起始位置
	 * toOffset是结束位置
	 * @param b
	 *            原字节数组
	 * @param fromOffset
	 *            起始位置
	 * @param toOffset
	 *            结束位置
	 * @return 16进制字符串
	 */
	public static String byteArrayToHexString1(byte[] b, int fromOffset, int toOffset) {
		StringBuilder stringBuilder = new StringBuilder();
		if (b != null && b.length > 0) {

			// Covers b[fromOffset] up to but not including b[toOffset]. Callers must keep both
			// offsets within the array, or an ArrayIndexOutOfBoundsException is thrown.
			for (int i = fromOffset; i < toOffset; i++) {
				String stmp = Integer.toHexString(b[i] & 0xFF);
				if (stmp.length() < 2)
					stringBuilder.append(0);
				stringBuilder.append(stmp);
			}
			return stringBuilder.toString().toUpperCase();
		} else {
			return null;
		}


	}

	/**
	 * 解析16进制字符串
	 */
	public static byte [] parseHex(String msg){
		// Outer whitespace and every space are stripped; unlike hexToBytes, an odd length returns
		// null instead of padding.
		msg = msg.trim().replaceAll(" ","");
		int length = msg.length();
		if (length%2>0){
			return  null;
		}
		byte [] result = new byte[length/2];
		for (int i=0,j=0; i < length; i+=2,j++) {
			// For example, "a1" gives 10 * 16 + 1 = 161, stored as (byte) -95.
			result[j] = (byte) (hexDigitValue(msg.charAt(i)) * 16 + hexDigitValue(msg.charAt(i + 1)));
		}
		return result;
	}

	/**
	 * Accepts both letter cases, unlike hexCharToNibble.
	 */
	private static char hexDigitValue(char c) {
		if (c>='0'&&c<='9'){
			return (char)(c-'0');
		}
		if (c>='A'&&c<='F'){
			return (char)(c-'A'+10);
		}
		if (c>='a'&&c<='f'){
			return (char)(c-'a'+10);
		}
		return 0xFFFF;
	}
}
