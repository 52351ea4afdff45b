/*
 * Serves a caller-supplied list of fragments as ViewPager pages, one per list entry and in list
 * order.
 */
package com.bramelin.mobile.adptr;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.ng8.okhttp.responseBean.MySettleCardBackBean;

import java.util.ArrayList;

public class CardsFMAdapter extends FragmentPagerAdapter {


    public ArrayList<Fragment> fragments = null;
    private Context mContext;
    private MySettleCardBackBean mResponse;

    public CardsFMAdapter(Context context, FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.mContext = context;
        this.fragments = fragments;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Only delegates; FragmentPagerAdapter first looks for an existing fragment for this
        // position and calls getItem only when it finds none.
        return super.instantiateItem(container, position);
    }


    @Override
    public Fragment getItem(int position) {
        // Returns the caller's own fragment instance; none is created here.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
