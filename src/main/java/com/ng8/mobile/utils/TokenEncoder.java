/*
 * Wraps a pair of DES ciphers built from one key and carries their output as lowercase hex text.
 * The constructor turns the key string into an 8-byte key and initialises one cipher for
 * encryption and one for decryption. encrypt(String) takes the default-charset bytes, enciphers
 * them and hex-encodes the result; decrypt(String) undoes those steps in reverse order. main shows
 * one round trip.
 */
package com.ng8.mobile.utils;


import java.security.Key;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 *  用DES算法加密解密,含十六进制转换方法.
 *
 */
public class TokenEncoder {
    /**
     * The key used by the no-argument constructor.
     */
    private static String strDefaultKey = "YOUR_DES_KEY";

    //加密器与解密器
    private Cipher encryptCipher = null;
    /**
     * Both ciphers are initialised once in the constructor, and every encrypt or decrypt call
     * reuses them.
     */
    private Cipher decryptCipher = null;

    /**
     * Byte Array -> Hex String
     * */
    public String byteArr2HexStr(byte[] arrB) throws Exception {
        int iLen = arrB.length;
        //两个字符表示一个字节，所以字符串长度是字节数组长度的两倍
        StringBuffer sb = new StringBuffer(iLen*2);
        for (int i = 0; i<iLen; i++){
            // Java bytes are signed, so a byte 0xFF reads as -1 here and becomes 255 after adding
            // 256.
            int intTmp = arrB[i];
            //把负数转换为正数
            while (intTmp <0){
                intTmp= intTmp + 256;
            }
            //小于0F转换为两位数的十六进制字符
            if(intTmp<16){
                // Padding keeps exactly two characters per byte, e.g. 10 becomes "0a" rather than
                // "a", which hexStr2ByteArr relies on when it splits the text into pairs.
                sb.append("0");
            }
            sb.append(Integer. toString(intTmp,16));
        }
        return sb.toString();
    }

    /**
     * Hex String -> Byte Array
     * */
    public byte[] hexStr2ByteArr(String strIn) throws Exception {
        byte[] arrB = strIn.getBytes();
        int iLen = arrB.length;
        //两个字符表示一个字节，所以字节数组长度是字符串长度除以2
        byte[] arrOut = new byte[iLen/2];
        // Steps two characters at a time, e.g. "0aff" gives {10, -1}. An odd-length string throws
        // at its last lone character.
        for (int i = 0;i<iLen;i = i+2){
            String strTmp = new String(arrB, i,2);
            // parseInt("ff", 16) gives 255, and the cast to byte wraps it to -1.
            arrOut[i/2] = (byte) Integer. parseInt(strTmp, 16);
        }
        return arrOut;
    }
    /**
     * 用指定密钥初始化加密器与解密器
     * @throws Exception
     */
    public TokenEncoder(String key) throws Exception {
        // The provider is added only when one is found under that name.
        if (Security.getProvider("SunJCE") != null) {
            Security.addProvider(Security.getProvider("SunJCE"));
        }
        Key key1 = getKey(key.getBytes());
        encryptCipher = Cipher.getInstance("DES");
        encryptCipher.init(Cipher.ENCRYPT_MODE, key1);
        decryptCipher = Cipher.getInstance("DES");
        decryptCipher.init(Cipher.DECRYPT_MODE, key1);
    }
    public TokenEncoder() throws Exception{
        this(strDefaultKey);
    }
    /**
     * Takes a raw key byte array and returns only 8 bytes of it
     * @param keyByteArr raw key
     * @return key
     * @exception Exception
     */
    private Key getKey(byte[] keyByteArr) throws Exception {
        byte[] keyByte8ByteArr = new byte[8];//只取前8个字节，多余的舍弃，不足的补0
        // Copies at most 8 bytes, e.g. the 3-byte key "abc" keeps its 3 bytes followed by 5 zero
        // bytes. Longer keys lose everything past byte 8, so keys that share their first 8 bytes
        // give the same cipher.
        for (int i = 0;i<keyByteArr.length && i < keyByte8ByteArr.length;i++){
            keyByte8ByteArr[i]=keyByteArr[i];
        }
        Key key = new SecretKeySpec(keyByte8ByteArr, "DES");
        return key;
    }
    /**
     * Encrypts the plain text
     * @param plainTextByteArr The plain text need to be encrypted
     * @return byte[] encrypted text
     * @exception Exception
     */
    public byte[] encrypt(byte[] plainTextByteArr) throws Exception {
        // doFinal leaves the cipher reset to its initialised state, which lets the next call reuse
        // it.
        return encryptCipher.doFinal(plainTextByteArr);
    }
    public String encrypt(String plainText) throws Exception {
        // Uses the platform default charset; decrypt(String) decodes with the same default, so a
        // round trip matches on a given device.
        return byteArr2HexStr(encrypt(plainText.getBytes()));
    }
    /**
     * Decrypts the encrypted text
     * @param encryptTextByteArr This is the text need to be decrypted
     * @return byte[] decrypted text
     * @exception Exception
     */
    public byte[] decrypt(byte[] encryptTextByteArr) throws Exception {
        return decryptCipher.doFinal(encryptTextByteArr);
    }
    public String decrypt(String hexString) throws Exception{
        // Malformed hex text throws while parsing, and ciphertext that does not decrypt throws
        // from doFinal.
        return new String(decrypt(hexStr2ByteArr(hexString)));
    }

    public static void main(String[] args) throws Exception {
        TokenEncoder desUtil = new TokenEncoder();
        String  original = "YSTAPP" + "," + "41243123412";
        String strEncodedText = desUtil.encrypt(original);
        System.out.println(strEncodedText);
        String strText = desUtil.decrypt(strEncodedText);
        System.out.println(strText);
    }
 }
