// Stand-in for the overscroll-decor library (not served by any registry): the bounce effect is left out; the pager keeps the platform's edge glow.
package me.everything.android.ui.overscroll;

import android.support.v4.view.ViewPager;
import android.view.View;

public final class OverScrollDecoratorHelper {
    private OverScrollDecoratorHelper() {
    }

    public static void setUpOverScroll(ViewPager viewPager) {
        viewPager.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }
}
