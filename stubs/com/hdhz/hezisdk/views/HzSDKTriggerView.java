// Stand-in for the Hezi marketing SDK (not served by any registry): the floating entry view it would show.
package com.hdhz.hezisdk.views;

import android.content.Context;
import android.widget.FrameLayout;

public class HzSDKTriggerView extends FrameLayout {
    public HzSDKTriggerView(Context context) {
        super(context);
    }
}
