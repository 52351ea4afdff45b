/*
 * Bottom pop-up holding a GridKeyboardView whose keys come from the caller's list, with no digit
 * slots or listeners of its own. Callers reach the keyboard through getGridKeyboardView. It is
 * full width, takes no focus and ignores outside touches.
 */
package com.bramelin.mobile.ui.scavengingpayment.uisetpaypassword;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.bramelin.mobile.R;
import com.ng8.mobile.widget.GridKeyboardView;

import java.util.ArrayList;
import java.util.Map;

public class PopSetPassword extends PopupWindow {
    private Context mContext;
    private View mPopView;
    private GridKeyboardView gridKeyboardView;

    public PopSetPassword(Context context, ArrayList<Map<String, String>> valueList) {
        super(context);
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPopView = inflater.inflate(R.layout.layout_popup_bottom, null);
        gridKeyboardView = (GridKeyboardView) mPopView.findViewById(R.id.gridKeyboardView);
        gridKeyboardView.setValueList(valueList);

        this.setContentView(mPopView);
        // 设置弹出窗口的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗口的⾼
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗口的背景
        this.setBackgroundDrawable(new BitmapDrawable());
        // 设置弹出窗口不可获得焦点
        this.setFocusable(false);
        // 设置弹出窗口外部不可点击
        this.setOutsideTouchable(false);
        // 设置动画效果
        this.setAnimationStyle(R.style.pop_add_ainm);
        // Overrides the WRAP_CONTENT height set above with 60% of the screen height, rounded. For
        // example, a 1920 px screen gives 1152 px.
        this.setHeight(
                Math.round(mContext.getResources().getDisplayMetrics().heightPixels * 0.6f));
        // Replaces the BitmapDrawable set above, so this ColorDrawable is the background in
        // effect.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public GridKeyboardView getGridKeyboardView() {
        return gridKeyboardView;
    }

    public void clearPwd() {
        // Delegates to the keyboard's resetInputCount, since the pop-up keeps no input state of
        // its own.
        gridKeyboardView.resetInputCount();
    }

}
