/*
 * Dialog button listener that reports each click to the GrowingIO VdsAgent, then forwards the
 * dialog and button index to a static Tools handler.
 */
package com.bramelin.mobile.utils;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class BindMachinesConnectingListener3 implements DialogInterface.OnClickListener {
    /**
     * Holds no state, so this single instance is reused for every dialog.
     */
    static final DialogInterface.OnClickListener instance = new BindMachinesConnectingListener3();

    private BindMachinesConnectingListener3() {
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        Tools._lambda$bindMachinesDialogConnecting$3$Tools(dialog, which);
    }
}
