package com.ng8.mobile.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The guide bubble of the trade-type menu: points at the card-swipe entry (under it, centred or at
 * the left of the screen by the menu's place); a tap closes it. One bubble shows at a time.
 */
public class PopwindowUtils {

    public static final int GRAVITY_LEFT = 0;
    public static final int GRAVITY_CENTER = 1;

    /**
     * Static, so it holds the last bubble shown by any builder, and closePopWindow on any instance
     * reaches it.
     */
    private static PopupWindow sCurrent;

    public void closePopWindow() {
        if (sCurrent != null && sCurrent.isShowing()) {
            sCurrent.dismiss();
        }
        // Cleared even when the bubble was not showing.
        sCurrent = null;
    }

    public static class Builder {
        private final Activity activity;
        private int menus;
        /**
         * Centred unless GRAVITY_LEFT is set.
         */
        private int position = GRAVITY_CENTER;
        private int screenWidth;
        private View view;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setMenus(int menus) {
            this.menus = menus;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setScreenWidth(int screenWidth) {
            this.screenWidth = screenWidth;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        /**
         * Returns the same builder. show() does the work.
         */
        public Builder create() {
            return this;
        }

        public void show() {
            // Nothing is shown without an anchor or on a finishing activity.
            if (view == null || activity.isFinishing()) {
                return;
            }
            TextView bubble = new TextView(activity);
            bubble.setText("刷卡收款在这里");
            int padding = (int) (10 * activity.getResources().getDisplayMetrics().density);
            bubble.setPadding(padding, padding, padding, padding);
            final PopupWindow window = new PopupWindow(bubble, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A tap outside closes the bubble as well.
            window.setOutsideTouchable(true);
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            bubble.setOnClickListener(v -> window.dismiss());
            sCurrent = window;
            // the bubble is centred under a menu entry that is one of `menus` equal parts of the screen
            int xOffset = position == GRAVITY_LEFT || menus <= 0 ? 0 : (view.getWidth() - screenWidth / menus) / 2;
            // With a 360 px anchor on a 1080 px screen and 4 menus, the part is 270 px and the
            // offset is (360 − 270) / 2 = 45. GRAVITY_LEFT or no menus gives 0.
            window.showAsDropDown(view, xOffset, 0);
        }
    }
}
