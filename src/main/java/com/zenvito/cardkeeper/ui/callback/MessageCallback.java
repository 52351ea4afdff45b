package com.zenvito.cardkeeper.ui.callback;

import android.support.a.v;

public interface MessageCallback {
    /**
     * viewId must be a view id; params are the values for the message.
     */
    void showMessage(@v int viewId, Object... params);
}
