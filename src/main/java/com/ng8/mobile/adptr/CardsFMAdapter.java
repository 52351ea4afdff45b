/*
 * Serves a fixed list of fragments to a ViewPager, one page per entry, in list order.
 * instantiateItem only delegates to FragmentPagerAdapter. That superclass reuses a fragment the
 * FragmentManager already holds for the position and calls getItem only when it holds none.
 */
package com.ng8.mobile.adptr;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.ng8.okhttp.responseBean.MySettleCardBackBean;

import java.util.ArrayList;

public class CardsFMAdapter extends FragmentPagerAdapter {

    /**
     * Public and held by reference; getCount and getItem read it on every call.
     */
    public ArrayList<Fragment> fragments = null;
    private Context context;
    private MySettleCardBackBean backBean;

    public CardsFMAdapter(Context context, FragmentManager fragManager, ArrayList<Fragment> fragments) {

        super(fragManager);
        this.context = context;
        this.fragments = fragments;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        return super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int arg0) {
        return fragments.get(arg0);
    }

}
