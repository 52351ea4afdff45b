package com.bramelin.mobile.client.frame;

/**
 * Base of this version's transaction calls ({@code client.business.*}): T is the response entity,
 * R the request entity. {@code send} packs the request, sends it over the trade channel (keeping
 * the connection open when asked) and hands the reply to {@code parse}.
 */
public abstract class BusinessInterface<T, R> {

    public abstract T send(R requestBean, boolean keepAlive) throws Exception;

    protected abstract T parse(String macKey, byte[] msg) throws Exception;
}
