/*
 * Feeds a list with one row per plan detail bean, showing its customer name, industry and region.
 * Rows are inflated once and then reused through a holder kept in the view's tag. The divider
 * under the last row is hidden.
 */
package com.bramelin.mobile.ui.consume_plan.planfragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelin.mobile.R;
import com.ng8.mobile.ui.consume_plan.planBean.PlanDetailBean;

import java.util.ArrayList;

public class AdptConsumePlan extends BaseAdapter {
    /**
     * Kept by reference, and getCount and getView read it on each call, so its current size sets
     * the row count.
     */
    private ArrayList<PlanDetailBean> mDataList;
    private Context mContext;

    public AdptConsumePlan(Context context, ArrayList<PlanDetailBean> data) {
        mContext = context;
        mDataList = data;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public PlanDetailBean getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row to reuse: inflate one and cache its
        // child views in a holder, so later binds skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.list_item_plan_consume, null);
            holder.mTvStoreName = (TextView) convertView.findViewById(R.id.tv_stroe_name);
            holder.mTvStoreTag= (TextView) convertView.findViewById(R.id.tv_store_tag);
            holder.mTvConsumeAdress=(TextView) convertView.findViewById(R.id.tv_consume_adress);
            holder.mDividerLine=(ImageView) convertView.findViewById(R.id.iv_divider_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PlanDetailBean bean = getItem(position);
        holder.mTvStoreName.setText(bean.recommendCustomerName);
        holder.mTvStoreTag.setText(bean.industryName);
        holder.mTvConsumeAdress.setText(bean.regionName);
        // Visibility is set in both branches because a recycled row keeps its old state. With
        // three items, only position 2 hides its divider.
        if(position==mDataList.size()-1){
            holder.mDividerLine.setVisibility(View.GONE);
        }else{
            holder.mDividerLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView mTvStoreName;
        TextView mTvStoreTag;
        TextView mTvConsumeAdress;
        ImageView mDividerLine;
    }

}
