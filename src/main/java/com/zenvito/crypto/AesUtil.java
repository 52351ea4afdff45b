/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding, carrying ciphertext as
 * hex text through HexUtil. A key comes either as a string whose bytes are used directly or as a
 * hex string, and each encrypt method pairs with the decrypt method taking the same key form.
 * Every method catches all exceptions and returns null, so callers must check the result.
 */
package com.zenvito.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密解密
 */

public class AesUtil {
    /** 加解密类型 */
    public static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static final String ALGORITHM = "AES";
    public static final String CHARSET = "UTF-8";

    /** 加密. */
    public static String encrypt(String asciiKey, String text){
        try{
            // The key's bytes are used as they are, so their count must be a legal AES key length
            // (16, 24 or 32); otherwise init throws and null is returned.
            SecretKeySpec keySpec = new SecretKeySpec(asciiKey.getBytes(), ALGORITHM);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);

            return HexUtil.bytesToHex(cipher.doFinal(text.getBytes()));
        }catch(Exception e){
            return null;
        }
    }

    /** 加密. */
    public static String encryptWithHexKey(String hexKey, String text){
        try{
            SecretKeySpec keySpec = new SecretKeySpec(HexUtil.hexToBytes(hexKey), ALGORITHM);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);

            // A 5-byte text pads to one 16-byte block, giving 32 hex digits. Upper-casing is
            // harmless for decryptWithHexKey, because hexToBytes upper-cases before parsing.
            return HexUtil.bytesToHex(cipher.doFinal(text.getBytes(CHARSET))).toUpperCase();// 统一转换为大写
        }catch(Exception e){
            return null;
        }
    }

    /** 解密. */
    public static String decrypt(String asciiKey, String text){
        try{
            SecretKeySpec keySpec = new SecretKeySpec(asciiKey.getBytes(), ALGORITHM);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keySpec);//初始化模式
            byte[] data = HexUtil.hexToBytes(text);
            return new String(cipher.doFinal(data), "UTF-8");
        }catch(Exception e){
            return null;
        }
    }

    /** 解密. */
    public static String decryptWithHexKey(String hexKey, String hexText){
        try{
            SecretKeySpec keySpec = new SecretKeySpec(HexUtil.hexToBytes(hexKey), ALGORITHM);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keySpec);//初始化模式
            byte[] data = HexUtil.hexToBytes(hexText);
            return new String(cipher.doFinal(data), "UTF-8");
        }catch(Exception e){
            return null;
        }
    }

}
