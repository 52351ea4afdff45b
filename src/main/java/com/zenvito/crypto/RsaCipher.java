/*
 * Generates RSA key pairs, exports keys as hex, signs and verifies, and encrypts or decrypts with
 * either key, plus helpers that combine RSA with AesUtil using values from AppPrefs. Public keys
 * travel as hex X.509 encodings and private keys as hex PKCS#8 encodings. Each byte-level cipher
 * method rebuilds the key from its encoding, initialises a Cipher and passes the data to
 * doFinalInBlocks. The AppPrefs helpers first recover a hex AES key by RSA-decrypting the stored
 * value with RsaKeys' primary key.
 */
package com.zenvito.crypto;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import com.zenvito.base.AppPrefs;

public class RsaCipher {
    /** 算法 */
    public final static String ALGORITHM = "RSA";
    /** 签名算法 */
    public static final String SIGNATURE_ALGORITHM = "";
    /** 字符编码 */
    public static final String CHARSET = "UTF-8";
    /** RSA密钥长度 */
    private static final int KEY_SIZE = 2048;

    /** RSA最大加密明文字节长度 */
    private static final int ENCRYPT_BLOCK_SIZE = (KEY_SIZE / 8 - 11);
    /** RSA最大解密密文字节长度 */
    private static final int DECRYPT_BLOCK_SIZE = (KEY_SIZE / 8);

    /** 公钥和私钥 */
    private static final String PUBLIC_KEY_NAME = "RSAPublicKey";
    /**
     * These two names are the map keys written by generateKeyPair and read by the encode and get
     * methods.
     */
    private static final String PRIVATE_KEY_NAME = "RSAPrivateKey";

    /** 生成密钥. */
    public static Map<String, Object> generateKeyPair() throws Exception{
        KeyPairGenerator generator = KeyPairGenerator.getInstance(ALGORITHM);
        generator.initialize(KEY_SIZE);
        KeyPair keyPair = generator.generateKeyPair();
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
        RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();

        // Callers must keep this map intact: the export and accessor methods look keys up only by
        // these two names.
        Map<String, Object> keyMap = new HashMap<String, Object>();
        keyMap.put(PUBLIC_KEY_NAME, publicKey);
        keyMap.put(PRIVATE_KEY_NAME, privateKey);
        return keyMap;
    }

    /** 使用RSA算法导出私钥. */
    public static String encodePrivateKey(Map<String, Object> keyMap){
        Key privateKey = (Key) keyMap.get(PRIVATE_KEY_NAME);
        // getEncoded gives PKCS#8 bytes for an RSA private key and X.509 bytes for a public key,
        // the forms the key specs below parse back from this hex.
        return HexUtil.bytesToHex(privateKey.getEncoded());
    }

    /** 使用RSA算法导出公钥. */
    public static String encodePublicKey(Map<String, Object> keyMap) throws Exception{
        Key publicKey = (Key) keyMap.get(PUBLIC_KEY_NAME);
        return HexUtil.bytesToHex(publicKey.getEncoded());
    }

    /**获取RSA算法私钥. */
    public static RSAPrivateKey getPrivateKey(Map<String, Object> keyMap) throws Exception{
        Key key = (Key) keyMap.get(PRIVATE_KEY_NAME);
        // A map without this entry yields null rather than an exception, since casting null
        // succeeds.
        return (RSAPrivateKey) key;
    }

    /**获取RSA算法公钥. */
    public static RSAPublicKey getPublicKey(Map<String, Object> keyMap) throws Exception{
        Key key = (Key) keyMap.get(PUBLIC_KEY_NAME);
        return (RSAPublicKey) key;
    }
    /**使用RSA算法对数据进行数字签名. */
    public static String sign(String content, String privateKey) throws Exception{
        // The content is signed as UTF-8 bytes with a hex-decoded PKCS#8 key, and the raw
        // signature is returned as lowercase hex for the String verify to decode.
        return HexUtil.bytesToHex(sign(content.getBytes(CHARSET), HexUtil.hexToBytes(privateKey)));
    }

    /** 使用私钥对数据进行数字签名. */
    public static byte[] sign(byte[] dataBytes, byte[] privateKeyBytes) throws Exception{
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(privateKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        PrivateKey privateKey = keyFactory.generatePrivate(keySpec);

        Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
        signature.initSign(privateKey);
        signature.update(dataBytes);
        return signature.sign();
    }

    /** 使用RSA算法校验数据的公钥. */
    public static boolean verify(String data, String publicKey, String dataSign) throws Exception{
        // The key and the signature are both hex-decoded, so either letter case is accepted.
        return verify(data.getBytes(CHARSET), HexUtil.hexToBytes(publicKey), HexUtil.hexToBytes(dataSign));
    }

    /** 使用公钥对数据进行签名校验. */
    public static boolean verify(byte[] dataBytes, byte[] publicKeyBytes, byte[] dataSignBytes) throws Exception{
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        PublicKey publicKey = keyFactory.generatePublic(keySpec);


        Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
        signature.initVerify(publicKey);
        signature.update(dataBytes);

        return signature.verify(dataSignBytes);
    }

    /** 使用RSA算法对密文进行解密操作（私钥）. */
    public static String decryptByPrivateKey(String content, String privateKey) throws Exception{
        //解密后需要UTF-8编码
        byte[] result = RsaCipher.decryptByPrivateKey(HexUtil.hexToBytes(content), HexUtil.hexToBytes(privateKey));
        return new String(result, CHARSET);
    }

    /** 使用私钥对密文进行解密解密操作. */
    public static byte[] decryptByPrivateKey(byte[] textBytes, byte[] privateKeyBytes) throws Exception{
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(privateKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        Key privateKey = keyFactory.generatePrivate(keySpec);

        // Transformation "RSA" names no mode or padding, leaving them to the provider default.
        // Each 2048-bit ciphertext block is 256 bytes (DECRYPT_BLOCK_SIZE), so input is cut on
        // those boundaries.
        Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return doFinalInBlocks(cipher, textBytes, DECRYPT_BLOCK_SIZE);
    }

    /** 使用RSA算法对密文进行解密操作(公钥). */
    public static String decryptByPublicKey(String content, String publicKey)
    {
        try
        {
            // Any failure, such as bad hex, a wrong key or a null block result, ends in the catch,
            // and the method returns an empty string.
            byte[] result = decryptByPublicKey(HexUtil.hexToBytes(content), HexUtil.hexToBytes(publicKey));
            return new String(result, CHARSET);
        }
        catch (Exception e)
        {
        }
        return "";
    }

    /** 使用公钥对密文进行解密操作 */
    public static byte[] decryptByPublicKey(byte[] textBytes, byte[] publicKeyBytes) throws Exception{
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        return doFinalInBlocks(cipher, textBytes, DECRYPT_BLOCK_SIZE);
    }
    /** 使用RSA算法对明文加密操作（公钥加密）. */
    public static String encryptByPublicKey(String content, String publicKey) throws Exception{
        byte[] encryptByte = encryptByPublicKey(content.getBytes(CHARSET), HexUtil.hexToBytes(publicKey));
        return HexUtil.bytesToHex(encryptByte);
    }

    /** 使用公钥对明文进行加密操作. */
    public static byte[] encryptByPublicKey(byte[] textBytes, byte[] publicKeyBytes)throws Exception{
        //生成公钥
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);

        //生成数字对象
        PublicKey publicKey = keyFactory.generatePublic(keySpec);

        Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // ENCRYPT_BLOCK_SIZE is 2048/8 - 11 = 245, because PKCS#1 v1.5 padding takes 11 of the 256
        // modulus bytes.
        return doFinalInBlocks(cipher, textBytes, ENCRYPT_BLOCK_SIZE);
    }

    /** 使用RSA算法对明文加密操作（私钥加密）. */
    public static String encryptByPrivateKey(String content, String privateKey) throws Exception{
        // decryptByPublicKey with the matching public key reverses this operation.
        byte[] encryptByte = encryptByPrivateKey(content.getBytes(CHARSET), HexUtil.hexToBytes(privateKey));
        return HexUtil.bytesToHex(encryptByte);
    }

    /** 使用RSA私钥对明文加密操作. */
    public static byte[] encryptByPrivateKey(byte[] textBytes, byte[] privateKeyBytes)throws Exception{

        //生成私钥
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(privateKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
        Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());

        cipher.init(Cipher.ENCRYPT_MODE, privateKey);
        return doFinalInBlocks(cipher, textBytes, ENCRYPT_BLOCK_SIZE);
    }

    /** 分块加密处理方法，出错时返回null */
    private static byte[] doFinalInBlocks(Cipher cipher, byte[] data, int blockMaxSize){
        // Runs one doFinal per chunk of at most blockMaxSize bytes and concatenates the outputs;
        // doFinal resets the Cipher, so it can be reused. For example, 600 bytes with 245-byte
        // chunks go as 245, 245 and 110 and produce 768 bytes. Decrypting those at 256 cuts them
        // back into three blocks. Empty input returns an empty array, and any exception is
        // printed, with null returned.
        byte[] blockBytes = null;
        try (ByteArrayOutputStream os = new ByteArrayOutputStream();){
            int numBlocks = 0;
            while (data.length - numBlocks * blockMaxSize > 0){
                if (data.length - numBlocks * blockMaxSize > blockMaxSize){
                    blockBytes = cipher.doFinal(data, numBlocks * blockMaxSize, blockMaxSize);
                } else{
                    blockBytes = cipher.doFinal(data, numBlocks * blockMaxSize, data.length - numBlocks * blockMaxSize);
                }
                os.write(blockBytes, 0, blockBytes.length);
                numBlocks++;
            }
            return os.toByteArray();
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    /** 创建签名参数. */
    public static String buildToken(){
        // The stored access token and gateway AES key are both hex RSA ciphertexts. Each is
        // decrypted with the primary public key, and the token is then AES-encrypted under the
        // recovered hex key, giving uppercase hex.
        String gatewayAesKeyID = AppPrefs.getInstance().getAccessToken();
        String gatewayAesKey = decryptByPublicKey(AppPrefs.getInstance().getGatewayAesKey(), RsaKeys.getPrimaryKeyHex());

        String secretKey = RsaCipher.decryptByPublicKey(gatewayAesKeyID, RsaKeys.getPrimaryKeyHex());
        return AesUtil.encryptWithHexKey(gatewayAesKey, secretKey);
    }

    /** 使用配置AES密钥加密  */
    public static String encryptWithConfigKey(String content){
        // The AES key is recovered from AppPrefs on every call, not cached, so a changed stored
        // value applies at once.
        String gatewayAesKey = decryptByPublicKey(AppPrefs.getInstance().getGatewayAesKey(), RsaKeys.getPrimaryKeyHex());
        return AesUtil.encryptWithHexKey(gatewayAesKey, content);
    }

    /** 使用配置AES密钥解密*/
    public static String decryptWithConfigKey(String content){
        String gatewayAesKey = decryptByPublicKey(AppPrefs.getInstance().getGatewayAesKey(), RsaKeys.getPrimaryKeyHex());
        // Reverses encryptWithConfigKey with the same recovered key: hex in, UTF-8 text out, null
        // on failure.
        return AesUtil.decryptWithHexKey(gatewayAesKey, content);
    }
}
