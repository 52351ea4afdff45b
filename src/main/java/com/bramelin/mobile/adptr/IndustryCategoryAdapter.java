/*
 * Splits a list of industry categories into pages of up to eight and gives each page to a
 * CategoryPageOne fragment for a ViewPager. The constructor builds every page, and getItem and
 * getCount only read the resulting array.
 */
package com.bramelin.mobile.adptr;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ng8.mobile.ui.followcustomer.CategoryPageOne;
import com.ng8.okhttp.responseBean.IndustryCategoryGridBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndustryCategoryAdapter extends FragmentPagerAdapter {

    public Fragment[] fragments = null;

    public IndustryCategoryAdapter(FragmentManager fm,
                                   ArrayList<IndustryCategoryGridBean> mIndustryCategoryGridBeans,int pageCount) {
        super(fm);
        fragments = new Fragment[pageCount];
        CategoryPageOne f;
        int enough=mIndustryCategoryGridBeans.size();
        int capacity=8;
        int keyNumber=0;
        Map<String,Object> lastMap=new HashMap<>();
        // split the list into pages of at most 8 items, keyed by page index
        for (int i = 0; i <mIndustryCategoryGridBeans.size(); i = i + capacity) {
            // Only the last page can be short. With 19 items, pages start at 0, 8 and 16, and at
            // 16 capacity drops to 3, so the pages hold 8, 8 and 3 items.
            if (i + capacity >enough) {
                capacity=enough - i;
            }
            // subList returns views backed by the caller's list, not copies.
            List<IndustryCategoryGridBean> numbers = mIndustryCategoryGridBeans.subList(i, i + capacity);
            lastMap.put(keyNumber+"", numbers);
            keyNumber++;
        }
        // pageCount is used as given: pages beyond those built get null data, and built pages
        // beyond pageCount are never shown.
        for (int i = 0; i < pageCount; i++) {
            f = new CategoryPageOne();
            f.setData((List<IndustryCategoryGridBean>) lastMap.get(i+""));
            fragments[i] = f;
        }
    }

    public Fragment getItem(int pos) {
        return fragments[pos];
    }

    public int getCount() {
        return fragments.length;
    }
}
