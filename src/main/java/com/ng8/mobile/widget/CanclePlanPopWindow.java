/*
 * A popup window whose content is built in code: a vertical white list of two centred text rows.
 * Each row gets a resource id and the same click listener, so the listener tells them apart by
 * v.getId(). The window fills the width and wraps its height. Clicking a row does not close it
 * here; the listener has to call dismiss().
 */
package com.ng8.mobile.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ng8.mobile.R;

/**
 * The bottom menu of a chosen consume plan: "stop the plan" (ll_cancle_plan) and "cancel"
 * (ll_cancle_pop), both handed to the screen's click listener.
 */
public class CanclePlanPopWindow extends PopupWindow {

    public CanclePlanPopWindow(Context context, View.OnClickListener listener) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        addRow(root, context, R.id.ll_cancle_plan, "终止计划", listener);
        addRow(root, context, R.id.ll_cancle_pop, "取消", listener);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable, with the background set below, lets a touch
        // outside the window dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    private static void addRow(LinearLayout root, Context context, int id, String text, View.OnClickListener listener) {
        TextView row = new TextView(context);
        row.setId(id);
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        // Converts 14 dp to pixels. On a screen with density 3.0 that is 42 px on each side.
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setOnClickListener(listener);
        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
