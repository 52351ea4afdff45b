/*
 * DES-encrypts and decrypts bytes in ECB mode without cipher padding, keyed by a string's bytes;
 * encrypt hex-encodes encryptDes's output.
 */
package com.ng8.mobile.utils;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipher {

    /**
     * 使用DES算法加密
     */
    public static byte[] encryptDes(byte[] data, String key) {

        try {
            SecureRandom sr = new SecureRandom();
            // DESKeySpec uses the first 8 bytes of the key and throws if there are fewer; that
            // failure, like any other, is printed and null is returned.
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, sr);
            int blockSize = cipher.getBlockSize();
            // NoPadding needs whole 8-byte blocks, so the data is zero-filled: 13 bytes become 16,
            // while 16 and 0 stay unchanged.
            byte[] padded = Arrays.copyOf(data, (data.length + blockSize - 1) / blockSize * blockSize);
            byte[] encryptedData = cipher.doFinal(padded);
            return encryptedData;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * DES-encrypts the text with the key; the result in hex (the H5 pages' customerNoEncryption cookie).
     */
    public static String encrypt(String key, String text) {
        byte[] data = encryptDes(text.getBytes(), key);
        return data == null ? null : HexUtils.bytesToHex(data);
    }

    /**
     * 使用DES算法解密
     */
    public static byte[] decrypt(byte[] data, String key) throws Exception {
        // Failures are thrown to the caller, data must be a multiple of 8 bytes, and the fill
        // zeros are kept.
        DESKeySpec dks = new DESKeySpec(key.getBytes());
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(dks);
        Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        return cipher.doFinal(data);
    }

}
