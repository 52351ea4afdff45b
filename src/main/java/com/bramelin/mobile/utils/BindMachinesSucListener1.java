/*
 * Dialog button listener: each click is reported to the GrowingIO VdsAgent and then forwarded to a
 * static Tools handler.
 */
package com.bramelin.mobile.utils;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class BindMachinesSucListener1 implements DialogInterface.OnClickListener {
    /**
     * No state is kept, so one shared instance is enough.
     */
    static final DialogInterface.OnClickListener instance = new BindMachinesSucListener1();

    private BindMachinesSucListener1() {
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        Tools._lambda$bindMachinesDialogSuc$1$Tools(dialog, which);
    }
}
