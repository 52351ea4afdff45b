// Stand-in for the itron reader SDK (vendor jar, not served): the DES helpers of its PIN re-encryption.
package com.itron.android.lib;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtils {
    /** A 16-byte session key from a 16-byte key and 8 random bytes: 3DES(data) then 3DES(~data). */
    public byte[] subKey(byte[] key, byte[] data) {
        byte[] inverted = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            inverted[i] = (byte) ~data[i];
        }
        byte[] left = des3(Cipher.ENCRYPT_MODE, key, data, false);
        byte[] right = des3(Cipher.ENCRYPT_MODE, key, inverted, false);
        byte[] out = new byte[left.length + right.length];
        System.arraycopy(left, 0, out, 0, left.length);
        System.arraycopy(right, 0, out, left.length, right.length);
        return out;
    }

    /** 3DES-CBC (zero IV, no padding) of data under a 16-byte key. */
    public byte[] encryptoCBCKey2(byte[] data, byte[] key) {
        return des3(Cipher.ENCRYPT_MODE, key, data, true);
    }

    /** 3DES over 8-byte blocks with a double-length key; ECB, or CBC with a zero IV. */
    public static byte[] des3(int mode, byte[] key16, byte[] data, boolean cbc) {
        try {
            byte[] key24 = new byte[24];
            System.arraycopy(key16, 0, key24, 0, 16);
            System.arraycopy(key16, 0, key24, 16, 8);
            Cipher cipher = Cipher.getInstance(cbc ? "DESede/CBC/NoPadding" : "DESede/ECB/NoPadding");
            SecretKeySpec spec = new SecretKeySpec(key24, "DESede");
            if (cbc) {
                cipher.init(mode, spec, new IvParameterSpec(new byte[8]));
            } else {
                cipher.init(mode, spec);
            }
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
