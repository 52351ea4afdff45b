/*
 * Keeps an activity's content view clear of the soft keyboard by resizing it to the window's
 * visible height whenever a global layout pass changes that height.
 */
package com.ng8.mobile.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

public class KeyboardResizer {

    private View contentView;

    private int visibleHeight;

    private FrameLayout.LayoutParams contentParams;

    /**
     * The instance stays alive only through the layout listener it registers. The content
     * FrameLayout's first child must already exist and carry FrameLayout.LayoutParams.
     */
    public static void attach(Activity activity) {
        new KeyboardResizer(activity);
    }

    private KeyboardResizer(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver()
                .addOnGlobalLayoutListener(() -> {
                    onLayoutChanged();
                });

        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void onLayoutChanged() {
        resizeContent();
    }

    private void resizeContent() {
        int visibleHeight = computeVisibleHeight();
        // visibleHeight starts at 0, so the first layout pass always applies a height.
        if (visibleHeight != this.visibleHeight) {
            int rootViewHeight = contentView.getRootView().getHeight();
            int keyboardHeight = rootViewHeight - visibleHeight;
            // A gap over a quarter of the root height counts as a keyboard. Example: root 1920 and
            // visible 1000 give a gap of 920, which is over 480, so the height becomes 1000.
            // Visible 1800 gives a gap of 120, so the height stays 1920.
            if (keyboardHeight > rootViewHeight / 4) {
                contentParams.height = rootViewHeight - keyboardHeight;
            } else {
                contentParams.height = rootViewHeight;
            }
            contentView.requestLayout();
            this.visibleHeight = visibleHeight;
        }
    }

    private int computeVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }
}
