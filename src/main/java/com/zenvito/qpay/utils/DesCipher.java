package com.zenvito.qpay.utils;

import java.security.SecureRandom;

import iso8583.utils.ISO8583Utile;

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
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, sr);
            byte[] encryptedData = cipher.doFinal(data);
            return encryptedData;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * DES加密文本，返回十六进制；文本长度须为8的倍数
     */
    public static String encrypt(String key, String data) {
        return ISO8583Utile.bytesToHexString(encryptDes(data.getBytes(), key));
    }

    /**
     * 使用DES算法解密
     */
    public static byte[] decrypt(byte[] data, String key) throws Exception {
        DESKeySpec dks = new DESKeySpec(key.getBytes());
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(dks);
        Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        return cipher.doFinal(data);
    }

}
