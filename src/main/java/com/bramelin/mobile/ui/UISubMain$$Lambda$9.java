/*
 * Dialog button listener that keeps one UISubMain and, on each click, calls VdsAgent.onClick and
 * then that activity's _lambda$isSupportQuickPayAndNfcPay$8$UISubMain with the same dialog and
 * button index.
 */
package com.bramelin.mobile.ui;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final /* synthetic */ class UISubMain$$Lambda$9 implements DialogInterface.OnClickListener {
  private final UISubMain arg$1;

  UISubMain$$Lambda$9(UISubMain uISubMain) {
    this.arg$1 = uISubMain;
  }

  @Override
  @Instrumented
  public void onClick(DialogInterface dialogInterface, int i) {
    VdsAgent.onClick(this, dialogInterface, i);
    this.arg$1._lambda$isSupportQuickPayAndNfcPay$8$UISubMain(dialogInterface, i);
  }
}
