package com.zenvito.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The fold/unfold arrow of a list row or panel: a tap (or slideToggle) turns the arrow and tells
 * the listener whether the content is now collapsed; the screen shows or hides the content.
 */
public class DropdownView extends FrameLayout {

    public interface OnCheckedChangedListener {
        void onCheckedChanged(boolean isCollapsed);
    }

    private final ImageView arrow;
    /**
     * Starts collapsed with the arrow at 0 degrees; 180 degrees means expanded.
     */
    private boolean collapsed = true;
    private OnCheckedChangedListener listener;

    public DropdownView(Context context) {
        this(context, null);
    }

    public DropdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arrow = new ImageView(context);
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The whole view is the tap target, not only the arrow.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                slideToggle();
            }
        });
    }

    public void setRotateImg(Drawable drawable) {
        arrow.setImageDrawable(drawable);
    }

    public void slideToggle() {
        // The state flips before the listener runs, so the listener gets the new state.
        collapsed = !collapsed;
        arrow.setRotation(collapsed ? 0 : 180);
        if (listener != null) {
            listener.onCheckedChanged(collapsed);
        }
    }

    /** Back to collapsed, without telling the listener (a recycled row). */
    public void reset() {
        collapsed = true;
        arrow.setRotation(0);
    }

    /**
     * Setting a listener does not report the current state.
     */
    public void setOnCheckedChangedListener(OnCheckedChangedListener listener) {
        this.listener = listener;
    }
}
