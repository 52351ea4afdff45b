/*
 * Feeds a ViewPager from a replaceable list of fragments. The list starts empty, so there are zero
 * pages until setFragments swaps in a list.
 */
package com.ng8.mobile.adptr;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentViewPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;

    public FragmentViewPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        fragments = new ArrayList<>();
    }

    public void setFragments(ArrayList<Fragment> fragments) {
        this.fragments = fragments;
        // Tells the pager the data changed, so it reads getCount again and picks up the new page
        // count.
        notifyDataSetChanged();

    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
