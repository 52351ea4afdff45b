package com.ng8.mobile.client.frame;

/**
 * Base of the phone-message transactions of the transaction channel: each sends its request
 * bean (the flag is the channel's first-send/encrypt flag) and parses the reply with the MAC key
 * that signed the request.
 */
public abstract class AbstractMobileTransaction {

    /**
     * Subclasses cast bean to their own request type, so a bean of the wrong type throws
     * ClassCastException.
     */
    public abstract Object execute(Object bean, boolean flag) throws Exception;

    protected abstract Object parse(String macKey, byte[] message) throws Exception;
}
