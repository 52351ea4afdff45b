/*
 * Dialog button listener that reports each click to the GrowingIO VdsAgent and then passes the
 * dialog and button index to a static Tools handler.
 */
package com.bramelin.mobile.utils;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class BindMachinesConnectingListener2 implements DialogInterface.OnClickListener {
    /**
     * Stateless, so one shared instance serves every dialog.
     */
    static final DialogInterface.OnClickListener instance = new BindMachinesConnectingListener2();

    private BindMachinesConnectingListener2() {
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        Tools._lambda$bindMachinesDialogConnecting$2$Tools(dialog, which);
    }
}
