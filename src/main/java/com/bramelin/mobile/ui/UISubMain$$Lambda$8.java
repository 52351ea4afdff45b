/*
 * Dialog button listener that holds no state. The single $instance is shared, and each click goes
 * to VdsAgent.onClick and then to UISubMain's static
 * _lambda$isSupportQuickPayAndNfcPay$7$UISubMain.
 */
package com.bramelin.mobile.ui;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final /* synthetic */ class UISubMain$$Lambda$8 implements DialogInterface.OnClickListener {
  static final DialogInterface.OnClickListener $instance = new UISubMain$$Lambda$8();

  /**
   * Private, so $instance is the only object ever made.
   */
  private UISubMain$$Lambda$8() {
  }

  @Override
  @Instrumented
  public void onClick(DialogInterface dialogInterface, int i) {
    VdsAgent.onClick(this, dialogInterface, i);
    UISubMain._lambda$isSupportQuickPayAndNfcPay$7$UISubMain(dialogInterface, i);
  }
}
