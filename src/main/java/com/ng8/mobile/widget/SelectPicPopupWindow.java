/*
 * Builds a three-row menu in code as a vertical LinearLayout of TextViews. The first two rows call
 * the page's listener and the third dismisses the popup.
 */
package com.ng8.mobile.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The bottom share menu of the article page: WeChat friend and moments, each handed to the page's
 * click listener, and cancel.
 */
public class SelectPicPopupWindow extends PopupWindow {

    public SelectPicPopupWindow(Activity activity, View.OnClickListener listener) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // Both share rows use one listener, which receives the tapped TextView; the rows get no id
        // here, so it tells them apart by the view or its text.
        addRow(root, activity, "微信好友", listener);
        addRow(root, activity, "朋友圈", listener);
        addRow(root, activity, "取消", v -> dismiss());
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the popup take key input, so the back key closes it; outside
        // touches close it as well.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    private static void addRow(LinearLayout root, Activity activity, String text, View.OnClickListener listener) {
        TextView row = new TextView(activity);
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        // Converts 14 dp to pixels, truncated by the cast: density 3 gives 42 px, while density
        // 2.625 gives 36.75, kept as 36.
        int padding = (int) (14 * activity.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setOnClickListener(listener);
        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
