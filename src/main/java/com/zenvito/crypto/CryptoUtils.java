/*
 * Hashing, RSA signing and verification, RSA encryption, and PIN-block and Luhn helpers for card
 * data. The hex helpers encode the string in the given charset, hash it with SHA-1 or SHA-256, and
 * render each digest byte as two lowercase hex digits. Signing and verification use JCA Signature
 * with the "BC" provider, which must be registered or getInstance throws. xorPinBlocks builds an
 * 8-byte PIN block and an 8-byte card-number block and XORs them; luhnCheckDigit computes the
 * check digit for a string of digits.
 */
package com.zenvito.crypto;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;

import javax.crypto.Cipher;

public class CryptoUtils
{

    private static final String SHA1_ALGORITHM = "SHA-1";

    private static final String SHA256_ALGORITHM = "SHA-256";

    private static final String SHA1_RSA_ALGORITHM = "SHA1withRSA";

    private static final String SHA256_RSA_ALGORITHM = "SHA256withRSA";

    // --SHA1-----------------------------------------------------------------------------------------
    /*
     * sha1
     */
    public static byte[] sha1HexBytes(String str, String charset)
    {
        // The 20-byte SHA-1 digest becomes 40 lowercase hex characters, returned as bytes in the
        // same charset.
        byte[] data = sha1OfString(str, charset);

        StringBuilder sb = new StringBuilder();
        int j;
        for (int i = 0; i < data.length; i++)
        {
            j = data[i] & 0xFF;
            // Single hex digits get a leading zero, so byte 0x0A gives "a", which becomes "0a";
            // masking with 0xFF turns byte -1 into 255, written "ff".
            if (Integer.toHexString(j).length() == 1)
            {
                sb.append("0");
                sb.append(Integer.toHexString(j));
            }
            else
                sb.append(Integer.toHexString(j));

        }
        try
        {
            return sb.toString().getBytes(charset);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /*
     * sha256
     */
    public static String sha256HexString(String str, String charset)
    {
        // Same hex encoding over the 32-byte SHA-256 digest, giving 64 characters, returned as a
        // String rather than as encoded bytes.
        byte[] data = sha256OfString(str, charset);

        StringBuilder sb = new StringBuilder();
        int j;
        for (int i = 0; i < data.length; i++)
        {
            j = data[i] & 0xFF;
            if (Integer.toHexString(j).length() == 1)
            {
                sb.append("0");
                sb.append(Integer.toHexString(j));
            }
            else
                sb.append(Integer.toHexString(j));

        }

        return sb.toString();
    }
 
    /*
     * sha256
     */
    public static byte[] sha256HexBytes(String str, String charset)
    {
        // Same 64-character hex as sha256HexString, encoded into bytes with the given charset.
        byte[] data = sha256OfString(str, charset);

        StringBuilder sb = new StringBuilder();
        int j;
        for (int i = 0; i < data.length; i++)
        {
            j = data[i] & 0xFF;
            if (Integer.toHexString(j).length() == 1)
            {
                sb.append("0");
                sb.append(Integer.toHexString(j));
            }
            else
                sb.append(Integer.toHexString(j));

        }
        try
        {
            return sb.toString().getBytes(charset);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @param data
     *            待计算摘要的报文
     * @return 20字节的摘要
     */
    private static byte[] sha1Digest(byte[] data)
    {
        try
        {
            // Any failure, such as a missing algorithm, is printed and gives a null result.
            MessageDigest sha1 = MessageDigest.getInstance(SHA1_ALGORITHM);
            sha1.reset();
            sha1.update(data);
            return sha1.digest();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] sha256Digest(byte[] data)
    {
        try
        {
            // Same steps as sha1Digest with SHA-256, giving 32 bytes.
            MessageDigest sha256 = MessageDigest.getInstance(SHA256_ALGORITHM);
            sha256.reset();
            sha256.update(data);
            return sha256.digest();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] sha1OfString(String str, String charset)
    {
        try
        {
            // An unsupported charset name gives null here.
            return sha1Digest(str.getBytes(charset));
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] sha256OfString(String str, String charset)
    {
        try
        {
            return sha256Digest(str.getBytes(charset));
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    // ---RSA签名认证---------------------------------------------------------------------
    public static byte[] signSha1(PrivateKey privateKey, byte[] data) throws Exception
    {
        // Throws if the "BC" provider is not registered or the key cannot be used for RSA signing.
        Signature sig = Signature.getInstance(SHA1_RSA_ALGORITHM, "BC");
        sig.initSign(privateKey);
        sig.update(data);
        return sig.sign();
    }

    public static byte[] signSha256(PrivateKey privateKey, byte[] data) throws Exception
    {
        // Same as signSha1 but with SHA-256.
        Signature sig = Signature.getInstance(SHA256_RSA_ALGORITHM, "BC");
        sig.initSign(privateKey);
        sig.update(data);
        return sig.sign();
    }

    // 验签
    /**
     * @param publicKey
     * @param sig
     *            签名
     * @param data
     *            待验签信息
     */
    public static boolean verifySha1(PublicKey publicKey, byte[] sig, byte[] data) throws Exception
    {
        Signature signature = Signature.getInstance(SHA1_RSA_ALGORITHM, "BC");
        signature.initVerify(publicKey);
        signature.update(data);
        // Returns false when the signature does not match; a malformed signature may throw
        // instead.
        return signature.verify(sig);
    }

    public static boolean verifySha256(PublicKey publicKey, byte[] sig, byte[] data) throws Exception
    {
        Signature signature = Signature.getInstance(SHA256_RSA_ALGORITHM, "BC");
        signature.initVerify(publicKey);
        signature.update(data);
        return signature.verify(sig);
    }

    /**
     * RSA算法加密数据 使用公钥加密 <br>
     * 
     * @param publicKey
     *            公钥
     * @param data
     *            待加密数据
     * 
     * @return byte[] 加密后的数据
     */

    private static byte[] rsaEncrypt(PublicKey publicKey, byte[] data) throws Exception
    {

        try
        {
            // PKCS#1 v1.5 padding limits the input to the key size in bytes minus 11, for example
            // 245 bytes for a 2048-bit key.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "BC");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return cipher.doFinal(data);
        }
        catch (Exception e)
        {
            // Rethrown as a plain Exception carrying only the original message.
            throw new Exception(e.getMessage());
        }
    }

    // PIN块：首字节为PIN长度，其后为BCD编码的PIN，剩余位以F填充
    private static byte[] packAccountBlock(String PIN)
    {
        int PIN_length = PIN.length();
        byte[] xorResult = new byte[8];
        try
        {
            // Stores the length itself as a binary byte, so 6 becomes 0x06.
            xorResult[0] = (byte) Integer.parseInt(Integer.toString(PIN_length), 10);
            int pinBlockIndex = 1;
            // Odd length, for example "12345": pairs 12 and 34 go into bytes 1 and 2, the last
            // digit is padded with F as 0x5F in byte 3, and bytes 4 to 7 become 0xFF, giving 05 12
            // 34 5F FF FF FF FF.
            if (PIN_length % 2 != 0)
            {
                for (int i = 0; i < PIN_length - 1; i += 2)
                {
                    // Each pair of digits is parsed as hex, so the digits end up as packed nibbles
                    // and "12" becomes 0x12.
                    xorResult[pinBlockIndex] = (byte) Integer.parseInt(PIN.substring(i, i + 2), 16);
                    if (i == PIN_length - 3)
                    {
                        String result = PIN.substring(PIN_length - 1) + "F";
                        xorResult[pinBlockIndex + 1] = (byte) Integer.parseInt(result, 16);
                        if (pinBlockIndex + 1 < 7)
                        {
                            for (int j = pinBlockIndex + 2; j < 8; j++)
                            {
                                xorResult[j] = (byte) 0xFF;
                            }
                        }
                    }
                    pinBlockIndex++;
                }
            }
            else
            {
                // Even length, for example "123456": 06 12 34 56, then 0xFF from the byte after
                // the last pair through byte 7.
                for (int i = 0; i < PIN_length; i += 2)
                {
                    xorResult[pinBlockIndex] = (byte) Integer.parseInt(PIN.substring(i, i + 2), 16);
                    if (i == PIN_length - 2)
                    {
                        if (pinBlockIndex < 7)
                        {
                            for (int j = pinBlockIndex + 1; j < 8; j++)
                            {
                                xorResult[j] = (byte) 0xFF;
                            }
                        }
                    }
                    pinBlockIndex++;
                }
            }
        }
        catch (Exception e)
        {
        }
        // A parse or index failure is caught, and the block comes back filled up to that point,
        // with zeros elsewhere.
        return xorResult;

    }

    // 卡号块：两个0x00字节，后接卡号去掉校验位后的右12位
    private static byte[] packPanBlock(String PAN)
    {
        int PAN_length = PAN.length();
        byte[] xorResult = new byte[8];

        try
        {
            int panBlockIndex = 2;
            // Starts 13 digits from the end, so the six pairs cover the 12 digits before the final
            // check digit; for example "1234567890123456" gives 00 00 45 67 89 01 23 45.
            int i = PAN_length - 1 - 12;
            xorResult[0] = 0x00;
            xorResult[1] = 0x00;
            while (panBlockIndex < 8)
            {
                xorResult[panBlockIndex++] = (byte) Integer.parseInt(PAN.substring(i, i + 2), 16);
                i += 2;
            }

        }
        catch (Exception e)
        {
        }
        // A PAN shorter than 13 digits makes the start negative; the exception is caught and bytes
        // 2 to 7 stay zero.
        return xorResult;

    }

    private static byte[] xorPinBlocks(String PIN, String PAN)
    {
        byte[] xorPinBlock = packAccountBlock(PIN);
        // Left-pads 11- and 12-digit numbers to 13 digits, the fewest packPanBlock needs;
        // "123456789012" becomes "0123456789012" and packs to 00 00 01 23 45 67 89 01.
        if (PAN.length() == 11)
        {
            PAN = "00" + PAN;
        }
        else if(PAN.length() == 12){
            PAN = "0" + PAN;
        }
        byte[] xorPanBlock = packPanBlock(PAN);
        byte[] xorResult = new byte[8];

        // Example: PIN "123456" with PAN "1234567890123456" XORs 06 12 34 56 FF FF FF FF with 00
        // 00 45 67 89 01 23 45, giving 06 12 71 31 76 FE DC BA.
        for (int i = 0; i < 8; i++)
            xorResult[i] = (byte) (xorPinBlock[i] ^ xorPanBlock[i]);
        return xorResult;
    }

    // 计算Luhn校验位
    public static int luhnCheckDigit(String num)
    {
        // Appends a placeholder 0 for the check position and reverses the string, so the
        // placeholder sits at index 0 and is not doubled, while every second digit after it is
        // doubled.
        num = num + "0";
        int[] digits = new int[num.length()];
        StringBuffer buff = new StringBuffer(num);
        num = buff.reverse().toString();
        int sum = 0;
        for (int i = 0; i < digits.length; i++)
        {
            digits[i] = Character.digit(num.charAt(i), 10);

            if (i % 2 == 0)
            {
                sum += digits[i];
            }
            else
            {
                digits[i] *= 2;
                // A doubled digit of 10 or more is reduced by 9, so 7 doubles to 14 and counts as
                // 5.
                sum += digits[i] >= 10 ? (digits[i] - 9) : (digits[i]);
            }
        }
        // Example: "12" becomes "021", the sum is 0 + 4 + 1 = 5, and 10 - 5 gives 5; a sum already
        // divisible by 10 gives 10, which is mapped to 0.
        int checkDigit = 10 - sum % 10;
        return checkDigit == 10 ? 0 : checkDigit;
    }

}
