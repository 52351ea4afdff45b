/*
 * Holds the two coupon-picking pages, created for index 0 and 1, and forwards each coupon query to
 * both so they load with the same filters.
 */
package com.ng8.mobile.ui.discount;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AdapterSelectDiscountPager extends FragmentPagerAdapter {
    private List<UIFSelectDiscountList> mFragments = new ArrayList<>(2);

    public AdapterSelectDiscountPager(FragmentManager fm) {
        super(fm);
        mFragments.add(UIFSelectDiscountList.newInstance(0));
        mFragments.add(UIFSelectDiscountList.newInstance(1));
    }

    /**
     * Passes the same coupon id, settle type, payment channel and trade amount to each fragment,
     * in order 0 then 1.
     */
    public void loadCoupons(String couponId, String settleType, String paymentChannel, String tradeAmount) {
        for (UIFSelectDiscountList list : mFragments) {
            list.loadCoupons(couponId, settleType, paymentChannel, tradeAmount);
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Returns a fragment made in the constructor, so position must be 0 or 1.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
