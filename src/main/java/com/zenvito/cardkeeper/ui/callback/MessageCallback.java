/*
 * Lets a caller request a message tied to a view resource id, with optional extra parameters.
 */
package com.zenvito.cardkeeper.ui.callback;

import android.support.annotation.IdRes;

public interface MessageCallback {
    void showMessage(@IdRes int viewId, Object... params);
}
