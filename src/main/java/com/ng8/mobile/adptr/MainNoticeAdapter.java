/*
 * Pages through notice fragments in a ViewPager, one page per UIFSubMainNotice in the given list,
 * in list order.
 */
package com.ng8.mobile.adptr;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ng8.mobile.ui.UIFSubMainNotice;

import java.util.List;

/**
 * Description : 公告页adapter
 */
public class MainNoticeAdapter extends FragmentPagerAdapter {

    private final List<UIFSubMainNotice> notices;

    public MainNoticeAdapter(FragmentManager fm, List<UIFSubMainNotice> notices) {
        super(fm);
        this.notices = notices;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the caller's own fragment instance; the list is held by reference.
        return notices.get(position);
    }

    @Override
    public int getCount() {
        return this.notices.size();
    }

}
