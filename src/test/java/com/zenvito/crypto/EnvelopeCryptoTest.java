/*
 * Round-trips the envelope pieces between a client side and a server side built from one generated
 * RSA pair. It covers the login JSON and its AES key, and the gateway key wrapped with the private
 * key and unwrapped with the public one. It also covers a body longer than one RSA operation
 * takes.
 */
package com.zenvito.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The encrypted envelopes: the login body and key, and the gateway key the server wraps with its private key. */
public class EnvelopeCryptoTest {

    @Test
    public void loginBodyAndKeyOpenOnTheServerSide() throws Exception {
        // generateKeyPair returns a map that is read back through getPublicKey, encodePrivateKey
        // and encodePublicKey, so one map serves both sides.
        Map<String, Object> pair = RsaCipher.generateKeyPair();
        String aesKey = ParamUtils.randomString(16);
        Map<String, String> params = new HashMap<>();
        params.put("password", "p w");
        params.put("loginName", "13800000000");
        String json = ParamUtils.toJson(params);
        // keys sorted, values URL-encoded
        assertEquals("{\"loginName\":\"13800000000\",\"password\":\"p+w\"}", json);

        // The client encrypts the AES key's bytes with the public key. Decrypting with the encoded
        // private key must give back the same 16 characters.
        String encryptKey = RsaKeys.encryptWithPublicKey(aesKey.getBytes(), RsaCipher.getPublicKey(pair));
        String serverKey = RsaCipher.decryptByPrivateKey(encryptKey, RsaCipher.encodePrivateKey(pair));
        assertEquals(aesKey, serverKey);
        // AES under the client's key must open under the key the server recovered, which only
        // holds if the two keys are equal.
        assertEquals(json, AesUtil.decrypt(serverKey, AesUtil.encrypt(aesKey, json)));
    }

    @Test
    public void gatewayKeyWrappedWithThePrivateKeyOpensWithThePublicKey() throws Exception {
        Map<String, Object> pair = RsaCipher.generateKeyPair();
        String gatewayKeyHex = "00112233445566778899AABBCCDDEEFF";
        String fault = RsaCipher.encryptByPrivateKey(gatewayKeyHex, RsaCipher.encodePrivateKey(pair));
        String unwrapped = RsaCipher.decryptByPublicKey(fault, RsaCipher.encodePublicKey(pair));
        assertEquals(gatewayKeyHex, unwrapped);

        String msg = AesUtil.encryptWithHexKey(unwrapped, "{\"token\":\"t\"}");
        // The hex-key cipher's output is upper-case, so upper-casing it changes nothing.
        assertEquals(msg.toUpperCase(), msg);
        assertEquals("{\"token\":\"t\"}", AesUtil.decryptWithHexKey(gatewayKeyHex, msg));

        // another server's key does not open it
        Map<String, Object> other = RsaCipher.generateKeyPair();
        // A different pair's public key yields something other than the gateway key.
        assertNotEquals(gatewayKeyHex, RsaCipher.decryptByPublicKey(fault, RsaCipher.encodePublicKey(other)));
    }

    @Test
    public void aLongBodyIsEncryptedBlockByBlock() throws Exception {
        Map<String, Object> pair = RsaCipher.generateKeyPair();
        RSAPublicKey pub = RsaCipher.getPublicKey(pair);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            sb.append("0123456789");
        }
        // Forty runs of ten digits give 400 bytes. The round trip matches only if decryption
        // rejoins, in order, every block that encryption produced.
        String hex = RsaKeys.encryptWithPublicKey(sb.toString().getBytes(), pub);
        assertEquals(sb.toString(), RsaCipher.decryptByPrivateKey(hex, RsaCipher.encodePrivateKey(pair)));
    }
}
