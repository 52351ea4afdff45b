package com.dornenex.pos.callback;

/**
 * Told when the reader's link is closed.
 */
public interface CloseCallback {
    void closeSucc();
}
