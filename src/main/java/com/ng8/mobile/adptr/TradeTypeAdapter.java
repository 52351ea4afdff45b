/*
 * Builds one UITradeTypeFragment per tab from that tab's appMenus and its index, and serves them
 * as ViewPager pages.
 */
package com.ng8.mobile.adptr;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ng8.mobile.ui.UITradeTypeFragment;
import com.ng8.okhttp.responseBean.AppInfoTabBean;

import java.util.ArrayList;

public class TradeTypeAdapter extends FragmentPagerAdapter {


    public Fragment[] fragments = null;

    public TradeTypeAdapter(FragmentManager fragManager, ArrayList<AppInfoTabBean> tabList) {
        super(fragManager);
        // A null tab list leaves fragments null, and getCount then reports zero pages.
        if (tabList != null) {
            fragments = new Fragment[tabList.size()];
            for (int i = 0; i < tabList.size(); i++) {
                // All fragments are created up front, when the adapter itself is constructed.
                UITradeTypeFragment uiTradeTypeFragment = UITradeTypeFragment.newInstance(tabList.get(i).appMenus, i);
                fragments[i] = uiTradeTypeFragment;
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.length;
    }

}
