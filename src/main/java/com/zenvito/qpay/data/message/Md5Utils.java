/*
 * MD5 helpers for message signing: md5Digest hashes a string, md5Hex renders that digest as
 * lowercase hex, and signParams joins sorted parameters, appends a key and returns the uppercase
 * hash.
 */
package com.zenvito.qpay.data.message;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

import com.zenvito.log.AppLogger;

public class Md5Utils {
	public static String md5Hex(String source) {
		byte[] b = md5Digest(source);
		StringBuffer buf = new StringBuffer("");
        // Signed bytes are shifted into 0..255 and zero-padded, so 16 digest bytes give 32
        // characters; e.g. -1 gives "ff" and 10 gives "0a".
        for (int offset = 0; offset < b.length; offset++) {
            int i = b[offset];
            if (i < 0)
                i += 256;
            if (i < 16)
                buf.append("0");
            buf.append(Integer.toHexString(i));
        }
		return buf.toString();
	}
	
	public static byte[] md5Digest(String source){
		try {
			MessageDigest  md5 = MessageDigest.getInstance("MD5");
			md5.update(source.getBytes());
			return md5.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String extractSignSegment(String signStr){
		// Takes indices 6-8 and 10-12, skipping 9, so "0123456789ABCDEF" gives "678ABC"; input
		// shorter than 13 characters throws.
		return signStr.substring(6, 9)+signStr.substring(10, 13);
	}
	public static String signParams(Map<String,String> params,String signKey){
    	 StringBuilder sb = new StringBuilder();
    	 // TreeMap sorts keys naturally, so the signed string does not depend on the caller's map
    	 // order.
    	 Map<String,String> seracheEntries = new TreeMap<String, String>();
    	 seracheEntries.putAll(params);
    	 for (Map.Entry<String,String> entry : seracheEntries.entrySet()) {
    		String key = entry.getKey() ;
    		String value = entry.getValue();
    		// Null or empty keys and values are skipped, so {b=2, a=1, c=} gives "a=1&b=2".
    		if(null != key && (!key.equals("")) && null != value && (!value.equals(""))){
    			if (value.contains("\\")) {
    				value = value.replace("\\", "");
    			}
    			sb.append(key).append("=").append(value).append("&");
    		}
    	 }
    	 String signStr = sb.toString();
    	 
    	 //remove last &
    	 if(signStr.length() > 0 && '&' == signStr.charAt(signStr.length()-1)){
     		signStr = signStr.substring(0,signStr.length()-1);
    	 }

    	AppLogger.debug("source :"+signStr);

    	 //append key
    	 signStr += signKey;
 		
 		//execute signature
 		signStr = Md5Utils.md5Hex(signStr).toUpperCase();
 		
 		AppLogger.debug("md5 result: "+signStr);
    	 return signStr;
	}
}
