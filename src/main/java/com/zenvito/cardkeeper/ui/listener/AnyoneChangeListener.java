/*
 * Callback that reports a change by view resource id, plus any number of extra values.
 */
package com.zenvito.cardkeeper.ui.listener;

import android.support.annotation.IdRes;

public interface AnyoneChangeListener {
    void anyoneChanged(@IdRes int id, Object... parms);
}
