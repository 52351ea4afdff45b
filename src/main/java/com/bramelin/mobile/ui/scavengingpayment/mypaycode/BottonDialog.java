/*
 * Bottom sheet dialog with up to three text actions backed by the tv_edit, tv_delete and tv_cancel
 * views of credit_card_manager. Each view shows its text when given and is hidden when that text
 * is null or empty; all clicks go to the Context passed in, which has to be a
 * View.OnClickListener. The window is pinned to the bottom at full display width with a
 * transparent background.
 */
package com.bramelin.mobile.ui.scavengingpayment.mypaycode;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;

public class BottonDialog extends Dialog {
  private String mText1;
  private String mText2;
  private String mText3;

  public BottonDialog(Context context, String text1, String text2, String text3) {
    super(context);
    this.mText1 = text1;
    this.mText2 = text2;
    this.mText3 = text3;
    // Runs after the texts are stored, because initView reads them.
    initView(context);
  }

  private void initView(Context context) {
    View view = View.inflate(context, R.layout.credit_card_manager, null);
    TextView tv1 = (TextView) view.findViewById(R.id.tv_edit);
    TextView tv2 = (TextView) view.findViewById(R.id.tv_delete);
    TextView tv3 = (TextView) view.findViewById(R.id.tv_cancel);
    // The cast throws ClassCastException unless the context itself handles clicks; it tells the
    // three actions apart by view id.
    tv1.setOnClickListener((View.OnClickListener) context);
    tv2.setOnClickListener((View.OnClickListener) context);
    tv3.setOnClickListener((View.OnClickListener) context);
    if (!TextUtils.isEmpty(mText1)) {
      tv1.setText(mText1);
    } else {
      tv1.setVisibility(View.GONE);
    }
    if (!TextUtils.isEmpty(mText2)) {
      tv2.setText(mText2);
    } else {
      tv2.setVisibility(View.GONE);
    }
    if (!TextUtils.isEmpty(mText3)) {
      tv3.setText(mText3);
    } else {
      tv3.setVisibility(View.GONE);
    }
    // The no-title feature has to be requested before setContentView, which follows.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(view);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Window window = getWindow();
    window.setGravity(Gravity.BOTTOM);
    window.setWindowAnimations(R.style.take_photo_anim);
    window.setBackgroundDrawableResource(android.R.color.transparent);
    WindowManager.LayoutParams attributes = window.getAttributes();
    attributes.width = AppContext.getDisplayWidth();
    window.setAttributes(attributes);
  }
}
