/*
 * A Toast that shows text in a custom, vertically centered layout. It reuses one shared instance
 * for every call, so each new message replaces the view of the previous one.
 */
package com.zenvito.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvito.base.R;

import java.lang.ref.WeakReference;

public class Notify extends Toast {

    /*** 单例对象*/
    private static Notify RESULT;
    /***上下文弱引用对象*/
    private WeakReference<Context> mRefrence;

    public Notify(Context context) {
        super(context);
        mRefrence = new WeakReference<Context>(context);
    }

    /**
     * Only the context from the first call is kept; later calls inflate from that stored
     * reference.
     */
    public static Notify makeText(Context context, CharSequence text, int duration) {
        if (RESULT == null) {
            RESULT = new Notify(context);
        }
        View inflate = View.inflate(RESULT.mRefrence.get(), R.layout.base_layout_toast_view, null);
        TextView tvText = (TextView) inflate.findViewById(R.id.tv_toast_label);
        tvText.setText(text);
        RESULT.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        RESULT.setDuration(duration);
        RESULT.setView(inflate);
        return RESULT;
    }
}
