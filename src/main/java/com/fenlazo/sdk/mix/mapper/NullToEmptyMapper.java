package com.fenlazo.sdk.mix.mapper;

import io.reactivex.functions.Function;

/**
 * Maps a null response body to an empty string so the subscriber never gets null.
 */
public final class NullToEmptyMapper implements Function<String, String> {

    /**
     * Apply some calculation to the input value and return some other value.
     * @param value the input value
     * @return the output value
     */
    @Override
    public String apply(String value) throws Exception {
        return orEmpty(value);
    }

    public String orEmpty(String str) throws Exception {
        return str == null ? "" : str;
    }

}
