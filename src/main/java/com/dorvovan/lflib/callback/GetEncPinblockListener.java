/*
 * Delivers the encrypted PIN block bytes on success, or an error code with message.
 */
package com.dorvovan.lflib.callback;

public interface GetEncPinblockListener {
    void getEncPinbockSucc(byte[] data);

    void onError(int error, String message);
}
