/*
 * Shows a full-width, content-height popup holding a GridKeyboardView that is fed a key list from
 * the caller. The keyboard's close callback dismisses the popup. Callers reach the keyboard
 * through getKeyboardView and reset its input through clearPassword.
 */
package com.ng8.mobile.ui.scavengingpayment.uisetpaypassword;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.ng8.mobile.R;
import com.ng8.mobile.widget.GridKeyboardView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 底部键盘弹窗
 * 
 */
public class BottomKeyboardPopup extends PopupWindow{

    private Context context;
    private GridKeyboardView keyboardView;
    private View contentView;

    public BottomKeyboardPopup(Context context, ArrayList<Map<String, String>> valueList) {
        super(context);
        this.context = context;
        contentView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_popup_bottom, null);
        keyboardView = (GridKeyboardView) contentView.findViewById(R.id.gridKeyboardView);
        keyboardView.setValueList(valueList);
        // The close callback dismisses this popup, so closing from the keyboard needs no outside
        // handling.
        keyboardView.setOnCloseKeyBoard(()-> this.dismiss());
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        // The popup is not focusable, so the host window keeps input focus while it is shown, and
        // outside touch is off for it.
        setFocusable(false);
        setOutsideTouchable(false);
        setAnimationStyle(R.style.pop_add_ainm);
        // This transparent background replaces the BitmapDrawable set above and is the one left in
        // effect.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public GridKeyboardView getKeyboardView() {
        return this.keyboardView;

    }

    public void clearPassword() {
        // Delegates to the keyboard's resetInputCount; the popup itself holds no entered digits.
        this.keyboardView.resetInputCount();
    }
}
