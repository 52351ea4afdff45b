/*
 * Shows the steps of a confirmed plan as a vertical list, one row per ConfirmdetailBean. The
 * activity creates the adapter with a context and hands it a list through setList. RecyclerView
 * then creates holders, whose views ButterKnife binds, and onBindViewHolder fills each row from
 * the bean's schedule time, store name, industry, expected amount and region.
 */
package com.ng8.mobile.ui.consume_plan.confirmplan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ng8.mobile.R;
import com.ng8.mobile.ui.consume_plan.planBean.ConfirmdetailBean;

import java.util.List;

/**
 * 已经设置好的旅游计划详情（确认提交的计划）
 */

public class AdptConfirmPlan extends RecyclerView.Adapter<AdptConfirmPlan.ItemViewHolder> {
    /**
     * Static, so every adapter instance shares one context, and the most recently constructed
     * adapter's context is the one onBindViewHolder uses for string formatting.
     */
    private static Context mContext;
    /**
     * 保存适配器的数据源
     */
    protected List<ConfirmdetailBean> mList;

    /**
     * @param context 上下文
     */
    public AdptConfirmPlan(Context context) {
        mContext = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_travel_plan, parent, false);
        ItemViewHolder holder = new ItemViewHolder(v);
        return holder;
    }

    /**
     * 根据布局ID 加载View
     */
    protected View getView(ViewGroup parent, int id) {
        return LayoutInflater.from(parent.getContext()).inflate(id, parent, false);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        if (mList != null) {
            ConfirmdetailBean item = mList.get(position);
            String date = item.scheduledTime;
            // Keeps only the last five characters, so a ten-character value shows its characters
            // six to ten; shorter values are shown whole.
            if (date.length() >= 5) {
                date = date.substring(date.length() - 5, date.length());
            }

            holder.mPlanDate.setText(mContext.getString(R.string.ui_plan_pay_customer_date, date));
            holder.mStoreName.setText(item.recommendCustomerName);
            holder.mStoreTag.setText(item.industryName);
            holder.mLimitAmount.setText(mContext.getString(R.string.ui_plan_pay_plan_consume_amount, item.expectedAmount));
            holder.mConsumeAddress.setText(item.regionName);
            // The connector line is hidden on the final row and shown on all others, so the list
            // ends without a trailing line.
            if (position == mList.size() - 1) {
                holder.mProcessLine.setVisibility(View.GONE);
            } else {
                holder.mProcessLine.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The first call, while mList is null or empty, stores the caller's list itself without
     * notifying, so later changes to that list are what the adapter reads. Later calls copy the
     * new contents into the stored list and refresh all rows.
     */
    public void setList(List<ConfirmdetailBean> list) {
        if (mList == null || mList.size() == 0) {
            mList = list;
        } else {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Item的Holder
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_plan_date)
        TextView mPlanDate;

        @BindView(R.id.tv_stroe_name)
        TextView mStoreName;

        @BindView(R.id.tv_store_tag)
        TextView mStoreTag;

        @BindView(R.id.tv_limit_amount)
        TextView mLimitAmount;

        @BindView(R.id.tv_consume_adress)
        TextView mConsumeAddress;

        @BindView(R.id.v_process_line)
        View mProcessLine;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Holders are never recycled, so each position keeps its own holder and views.
            setIsRecyclable(false);
        }
    }
}
