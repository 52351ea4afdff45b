/*
 * Supplies RSA public keys and a block-wise public-key encryptor. The server key is held in the
 * public string encodedServerKey and turned into bytes by a CryptoPrefs codec. getServerPublicKey
 * parses those bytes directly, while getPrimaryKeyHex returns them as hex for RsaCipher. A single
 * KeyFactory made in the static block parses every X.509 key, and the three get…PublicKey methods
 * return null when decoding or parsing fails.
 */
package com.zenvito.crypto;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import com.zenvito.base.AppLog;

/**
 * 负责提供秘钥和秘钥工厂。
 */

public class RsaKeys {
    /** 算法 */
    private static final String ALGORITHM = "RSA";

    /** RSA密钥长度 */
    private static final int KEY_SIZE = 1024;

    /** 公钥和私钥 */
    private static final String SERVER_PUBLIC_KEY_NAME  = "server.public.key";
    private static final String SERVER_PRIVATE_KEY_NAME = "server.private.key";

    private static KeyPair keyPair;
    /**
     * Decodes encodedServerKey into the raw key bytes read by getServerPublicKey and
     * getPrimaryKeyHex.
     */
    private static CryptoPrefs.KeyCodec keyCodec = CryptoPrefs.getSecondaryPrefs();
    private static CryptoPrefs.KeyFetcher keyFetcher = CryptoPrefs.getInstance();
    private static KeyPairGenerator keyPairGenerator;
    private static KeyFactory keyFactory;
    public static String  encodedServerKey;
    static {
        // If RSA is unavailable, the failure is only logged and keyFactory stays null. Later
        // parses then throw, and the catching callers return null.
        try {
            keyPairGenerator = KeyPairGenerator.getInstance(ALGORITHM);
            keyFactory       = KeyFactory.getInstance(ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            AppLog.logInfo(e.getMessage());
        }
        encodedServerKey = "";
    }
    private RsaKeys(){

    }

    public static RSAPublicKey getServerPublicKey(){
        try {
            byte[] bytes = keyCodec.decode(encodedServerKey);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(bytes);
            return (RSAPublicKey)keyFactory.generatePublic(keySpec);
        }catch(Exception e){
            AppLog.logInfo(e.getMessage());
        }

        return null;
    }

    /** 获取公钥内容*/
    public static RSAPublicKey getPrimaryPublicKey(){
        try{
            byte[] keyBytes = HexUtil.hexToBytes(getPrimaryKeyHex());
            // Parses the codec-decoded server key after a round trip through hex via
            // getPrimaryKeyHex.
            return parsePublicKey(keyBytes);
        }catch(Exception e){
        }
        return null;
    }

    public static RSAPublicKey getSecondaryPublicKey(){
        try{
            byte[] keyBytes=HexUtil.hexToBytes(getSecondaryKeyHex());
            return parsePublicKey(keyBytes);
        }catch(Exception e){
        }
        return null;
    }

    public static RSAPublicKey parsePublicKey(byte[] keyBytes) throws Exception{
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        return (RSAPublicKey)keyFactory.generatePublic(keySpec);
    }

    public static String encryptWithPublicKey(final byte[] data, PublicKey publicKey) {
        if (publicKey == null) {
            // The fallback key is null when the server key cannot be parsed. The steps below then
            // throw, and null is returned.
            publicKey = getServerPublicKey();
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // For a 1024-bit modulus, 128 - 11 = 117 bytes fit per block. So 300 bytes split into
            // 117, 117 and 66, each encrypting to 128 bytes, giving 768 lowercase hex characters.
            // A non-RSA key fails this cast and returns null.
            int blockSize = ((RSAPublicKey) publicKey).getModulus().bitLength() / 8 - 11;
            final byte[][] datas = splitIntoBlocks(data, blockSize);
            final StringBuffer mi = new StringBuffer();
            for (final byte[] s : datas) {
                mi.append(toHexString(cipher.doFinal(s)));
            }
            return mi.toString();
        } catch (final Exception e) {
            AppLog.logInfo(e.getMessage());
            return null;
        }
    }

    public static byte[][] splitIntoBlocks(byte[] src, int blockSize) {
        byte[][] blocks;
        // For 250 bytes at size 117, mod is 16, so three blocks of 117, 117 and 16 are made. For
        // 234 bytes, mod is 0 and there are exactly two full blocks. An empty src gives no blocks.
        final int mod = src.length % blockSize;
        if (mod != 0) {
            blocks = new byte[src.length / blockSize + 1][];
        } else {
            blocks = new byte[src.length / blockSize][];
        }
        for (int i = 0; i < blocks.length; i++) {
            byte[] bs;
            if (i == blocks.length - 1 && mod != 0) {
                bs = new byte[mod];
                System.arraycopy(src, i * blockSize, bs, 0, mod);
            } else {
                bs = new byte[blockSize];
                System.arraycopy(src, i * blockSize, bs, 0, blockSize);
            }
            blocks[i] = bs;
        }
        return blocks;
    }

    public static String toHexString(byte[] bytes) {
        // Produces the same lowercase two-digit output as HexUtil.bytesToHex.
        StringBuffer sb = new StringBuffer(bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            String hexString = Integer.toHexString(0XFF & bytes[i]);
            if (hexString.length() < 2) {
                sb.append(0);
            }
            sb.append(hexString);
        }
        return sb.toString();
    }

    /** The key blanked here is the server key that a run hands in through encodedServerKey. */
    public static String getPrimaryKeyHex(){
        return encodedServerKey.isEmpty() ? "" : HexUtil.bytesToHex(keyCodec.decode(encodedServerKey));
    }

    public static String getSecondaryKeyHex(){
        return "";
    }
}
