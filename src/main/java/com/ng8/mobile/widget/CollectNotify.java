/*
 * Shows a custom vertically centered toast from a fixed layout through one shared instance, which
 * each makeText call reconfigures and returns.
 */
package com.ng8.mobile.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.ng8.mobile.R;

import java.lang.ref.WeakReference;

public class CollectNotify extends Toast {

    /**
     * Created on the first makeText call and reused after that, so later calls ignore their
     * context argument.
     */
    private static CollectNotify RESULT;

    private WeakReference<Context> mRefrence;

    public CollectNotify(Context context) {
        super(context);
        mRefrence = new WeakReference<>(context);
    }

    public static CollectNotify makeText(Context context, int duration) {
        if (RESULT == null) {
            RESULT = new CollectNotify(context);
        }
        // Inflates with the first caller's weakly held context, not the one just passed.
        View view = View.inflate(RESULT.mRefrence.get(), R.layout.collect_layout_toast, null);
        RESULT.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        RESULT.setDuration(duration);
        RESULT.setView(view);
        return RESULT;
    }
}
