/*
 * Shows a one-message popup just below an anchor view, centred on it horizontally. A Builder holds
 * the activity weakly and keeps the anchor. create inflates the layout, sets the text and stores
 * the window in the static popupWindow, show places that window, and closePopWindow dismisses it.
 * Because the window field is static, every Builder shares it, so setView and create must both
 * come before show.
 */
package com.ng8.mobile.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ng8.mobile.R;

import java.lang.ref.WeakReference;

/**
 * 联动计划提醒小窗口
 */
public class UnionPlanRemindPop {
    /**
     * Shared by all Builder instances, and each create replaces it. closePopWindow clears it only
     * when it was showing.
     */
    public static PopupWindow popupWindow;
    public static class Builder {

        private WeakReference<Activity> weakReference;
        private View view;
        public Builder(Activity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }


        /**
         * Returns null when the weakly held activity is gone. Otherwise it stores a new
         * non-outside-touchable window with a transparent background in the shared field and
         * returns this builder.
         */
        public Builder create(String text) {
            if (weakReference.get() != null) {
                View layout = LayoutInflater.from(weakReference.get()).inflate(R.layout.union_plan_guide_pop, null);
                TextView tv_msg = (TextView)layout.findViewById(R.id.tv_content1);
                tv_msg.setText(text);
                layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // 设置PopupWindow的View
                popupWindow.setContentView(layout);
                // 设置PopupWindow的背景
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // 设置PopupWindow是否能响应外部点击事件
                popupWindow.setOutsideTouchable(false);
                popupWindow.setClippingEnabled(true);
                popupWindow.setOnDismissListener(() -> {
                });
                return this;
            }
            return null;
        }

        public void show() {
            if (weakReference.get() != null) {
                popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                // Holds the content's measured width despite its name. The x coordinate is anchor
                // left plus half the anchor width minus half this width, so an anchor at x 100
                // that is 200 wide, with content 120 wide, puts the popup at 140. The y coordinate
                // is the anchor's bottom edge.
                int height = popupWindow.getContentView().getMeasuredWidth();
                int[] mLocation = new int[2];
                // getLocationOnScreen fills the anchor's top-left x and then y. The anchor must
                // have been given through setView.
                view.getLocationOnScreen(mLocation);
                if (popupWindow != null && !popupWindow.isShowing()) {
                    popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, mLocation[0] + view.getWidth() / 2 - height / 2, mLocation[1] + view.getHeight());
                }
            }
        }

        public void closePopWindow() {
            // Dismisses only while the activity is alive and not destroyed, and only if the window
            // is showing. A window that is not showing stays in the static field.
            if (weakReference.get() != null && !weakReference.get().isDestroyed()) {
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            }
        }
    }
}
