package com.zenvito.crypto;

import java.util.Base64;

/**
 * Where {@link RsaKeys} gets its key material: a codec for the encoded server key (Base64 of the
 * X.509 key) and the fetcher that holds the keys of this install.
 */
public class CryptoPrefs {

    /**
     * Turns the encoded server key into the raw key bytes.
     */
    public interface KeyCodec {
        byte[] decode(String encoded);
    }

    public interface KeyFetcher {
    }

    private static final KeyFetcher INSTANCE = new KeyFetcher() {
    };

    private static final KeyCodec BASE64 = new KeyCodec() {
        @Override
        public byte[] decode(String encoded) {
            // The basic decoder throws IllegalArgumentException on any character outside the
            // Base64 alphabet, line breaks included.
            return Base64.getDecoder().decode(encoded);
        }
    };

    public static KeyCodec getSecondaryPrefs() {
        return BASE64;
    }

    public static KeyFetcher getInstance() {
        return INSTANCE;
    }
}
