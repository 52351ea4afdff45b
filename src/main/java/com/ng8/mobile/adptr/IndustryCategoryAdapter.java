/*
 * Splits industry categories into pages of eight items and gives each page to its own
 * CategoryPageOne fragment for a ViewPager.
 */
package com.ng8.mobile.adptr;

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

    public Fragment[] fragments=null;

    /**
     * count is the caller's page count and sets the array size. A page with no matching chunk gets
     * null data from map.get.
     */
    public IndustryCategoryAdapter(FragmentManager fragManager, ArrayList<IndustryCategoryGridBean> itemList, int count) {
        super(fragManager);
        fragments = new Fragment[count];
        int totalCount=itemList.size();
        int everyCount=8;
        Map<String, List<IndustryCategoryGridBean>> map = new HashMap<>();
        // Chunks start every eight items and are keyed by page index as a string; e.g. 19 items
        // give keys "0", "1" and "2", holding items 0-7, 8-15 and 16-18. The last chunk is
        // shortened to the items left.
        for (int i = 0,j=0; i < itemList.size(); i=i+everyCount ,j++) {
            List<IndustryCategoryGridBean> list=null;
            if(i+everyCount>totalCount){//如果len+i,超过原数组长度，则置为最后一个
                everyCount=totalCount-i;

            }
            // subList returns views backed by itemList, not copies.
            list=itemList.subList(i, i+everyCount);
            map.put(j+"",list);
        }
        for(int n=0;n<count;n++){
            CategoryPageOne one = new CategoryPageOne();
            one.setData(map.get(n+""));
            fragments[n]=one;
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
