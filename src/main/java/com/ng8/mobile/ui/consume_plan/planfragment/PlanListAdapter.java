/*
 * Feeds a ListView from a list of PlanDetailBean, one row per plan showing its
 * recommendCustomerName, industryName and regionName. The adapter keeps the list it is given
 * rather than a copy, so getCount and getView read whatever that list holds at call time. getView
 * inflates a row only when no recycled view is offered. It stores the row's child views in an
 * ItemHolder kept as the view's tag, so recycled rows skip the lookups.
 */
package com.ng8.mobile.ui.consume_plan.planfragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ng8.mobile.R;
import com.ng8.mobile.ui.consume_plan.planBean.PlanDetailBean;

import java.util.ArrayList;

public class PlanListAdapter extends BaseAdapter {

    private ArrayList<PlanDetailBean> planList;
    private Context context;

    @Override
    public Object getItem(int position) {
        return getPlan(position);
    }

    public PlanListAdapter(Context context, ArrayList<PlanDetailBean> list) {
        this.context = context;
        this.planList = list;
    }

    @Override
    public int getCount() {
        return planList.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; the adapter does not override hasStableIds, so ids are not
        // treated as stable.
        return 0;
    }

    public PlanDetailBean getPlan(int position) {
        return planList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = View.inflate(context, R.layout.list_item_plan_consume, null);
            holder.storeNameView = (TextView) convertView.findViewById(R.id.tv_stroe_name);
            holder.storeTagView = (TextView) convertView.findViewById(R.id.tv_store_tag);
            holder.addressView = (TextView) convertView.findViewById(R.id.tv_consume_adress);
            holder.dividerView = (ImageView) convertView.findViewById(R.id.iv_divider_line);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder that was set when it was first inflated.
            holder = (ItemHolder) convertView.getTag();
        }
        PlanDetailBean planDetail = getPlan(position);
        holder.storeNameView.setText(planDetail.recommendCustomerName);
        holder.storeTagView.setText(planDetail.industryName);
        holder.addressView.setText(planDetail.regionName);
        // The divider is hidden only under the last row. Both branches are needed because a
        // recycled row may come from either kind of position.
        if (position == planList.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches the four child views of one row so findViewById runs once per inflated view.
     */
    class ItemHolder {
        TextView storeNameView;
        TextView storeTagView;
        TextView addressView;
        ImageView dividerView;
    }
}
