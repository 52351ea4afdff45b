/*
 * View click listener holding a UISubMain and a Style2Btn1Dialog. Each click goes to
 * VdsAgent.onClick, then to _lambda$showReSignDialog$6$UISubMain with that dialog and the clicked
 * view. Both values are fixed at construction, so one instance serves one dialog.
 */
package com.bramelin.mobile.ui;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dornenex.mobile.dialog.Style2Btn1Dialog;

final /* synthetic */ class UISubMain$$Lambda$7 implements View.OnClickListener {
  private final UISubMain arg$1;
  private final Style2Btn1Dialog arg$2;

  UISubMain$$Lambda$7(UISubMain uISubMain, Style2Btn1Dialog style2Btn1Dialog) {
    this.arg$1 = uISubMain;
    this.arg$2 = style2Btn1Dialog;
  }

  @Override
  @Instrumented
  public void onClick(View view) {
    VdsAgent.onClick(this, view);
    this.arg$1._lambda$showReSignDialog$6$UISubMain(this.arg$2, view);
  }
}
