/*
 * A TextView that shows a message in one of four log-level colors. Each setter applies the level's
 * color and then the text, taken from either a string resource or a string. The colors are read
 * once at construction from the LogTextView styled attributes, and a resource default is used for
 * any attribute left out.
 */
package com.zenvito.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.zenvito.base.R;

/**
 * 日志TextView
 */

public class LogTextView extends AppCompatTextView {
    /**
     * 红色
     */
    private int mErrorColor;
    /**
     * 蓝色
     */
    private int mInfoColor;
    /**
     * Warning and debug colors; without an attribute, both share the info default.
     */
    private int mWarnColor;
    private int mDebugColor;

    public LogTextView(Context context) {
        super(context);
        initAttrs(null);
    }

    public LogTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public LogTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
        // Without attributes the colors take the same defaults the styled attributes fall back to,
        // so text set through these methods stays visible.
        TypedArray typedArray = attrs == null ? null : getContext().obtainStyledAttributes(attrs, R.styleable.LogTextView);
        if (typedArray != null) {
            // Each attribute falls back to a resource color when absent, so a layout may set only
            // some of the levels.
            mErrorColor = typedArray.getColor(R.styleable.LogTextView_error_color, color(R.color._F44800));
            mInfoColor = typedArray.getColor(R.styleable.LogTextView_info_color, color(R.color._4886FF));
            mWarnColor = typedArray.getColor(R.styleable.LogTextView_warn_color, color(R.color._4886FF));
            mDebugColor = typedArray.getColor(R.styleable.LogTextView_debug_color, color(R.color._4886FF));
        } else {
            mErrorColor = color(R.color._F44800);
            mInfoColor = color(R.color._4886FF);
            mWarnColor = mInfoColor;
            mDebugColor = mInfoColor;
        }
    }

    @ColorInt
    private int color(@ColorRes int resourceId) {
        // From API 23 the color is resolved against the current theme; older versions use the
        // one-argument lookup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(resourceId, getContext().getTheme());
        } else {
            return getResources().getColor(resourceId);
        }
    }

    /**
     * The color changes together with the text. A later plain setText keeps whichever level color
     * was set last.
     */
    public void setInfoText(@StringRes int id) {
        setTextColor(mInfoColor);
        super.setText(id);
    }

    public void setWarnText(@StringRes int id) {
        setTextColor(mWarnColor);
        super.setText(id);
    }

    public void setErrorText(@StringRes int id) {
        setTextColor(mErrorColor);
        super.setText(id);
    }

    public void setDebugText(@StringRes int id) {
        setTextColor(mDebugColor);
        super.setText(id);
    }

    /**
     * The String overloads mirror the resource ones and apply the same level colors.
     */
    public void setInfoText(String text) {
        setTextColor(mInfoColor);
        super.setText(text);
    }

    public void setWarnText(String text) {
        setTextColor(mWarnColor);
        super.setText(text);
    }

    public void setErrorText(String text) {
        setTextColor(mErrorColor);
        super.setText(text);
    }

    public void setDebugText(String text) {
        setTextColor(mDebugColor);
        super.setText(text);
    }
}
