/*
 * Supplies the three coupon-list pages of the coupon screen, creating one UIFDiscountList for each
 * index 0 to 2 when the adapter is built.
 */
package com.ng8.mobile.ui.discount;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AdapterDiscountPager extends FragmentPagerAdapter {
    private List<UIFDiscountList> mFragments = new ArrayList<>();

    public AdapterDiscountPager(FragmentManager fm) {
        super(fm);
        for (int i = 0; i < 3; i++) {
            mFragments.add(UIFDiscountList.newInstance(i));
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Returns a fragment made in the constructor, so position must be 0 to 2.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return 3;
    }
}
