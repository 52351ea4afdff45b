/*
 * Dialog button listener: each click goes first to the GrowingIO VdsAgent, then to a static Tools
 * handler with the dialog and button index.
 */
package com.bramelin.mobile.utils;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class BindMachinesSucListener0 implements DialogInterface.OnClickListener {
    /**
     * One stateless instance is shared by all dialogs.
     */
    static final DialogInterface.OnClickListener instance = new BindMachinesSucListener0();

    private BindMachinesSucListener0() {
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        Tools._lambda$bindMachinesDialogSuc$0$Tools(dialog, which);
    }
}
