/*
 * Shows the days of a consume plan as a vertical list of rows, each with a date, store name,
 * industry tag, amount and region, joined by a connecting line. The activity hands in a list
 * through setList and registers an ItemClickListener. onBindViewHolder styles each row from its
 * status and choose flag. A tap on an open row tells the listener, marks that row as the only
 * chosen one and redraws the whole list. The choose flag lives on the PlanDetailBean objects
 * themselves, so a caller whose list is held by reference sees the selection in its own list.
 */
package com.bramelin.mobile.ui.consume_plan.planhaschoosedList;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;
import com.ng8.mobile.ui.consume_plan.planBean.PlanDetailBean;

import java.util.List;

public class AdptHasPlanProcess extends RecyclerView.Adapter<AdptHasPlanProcess.ItemViewHolder> {


    private Context mContext;
    /**
     * Stays null until setList is called; onBindViewHolder skips binding while it is null.
     */
    protected List<PlanDetailBean> mList;
    private ItemClickListener mItemListener;

    public AdptHasPlanProcess(Context context) {
        mContext = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plan_process, parent, false);
        return new ItemViewHolder(view);
    }

    protected View getView(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        if (mList != null) {
            // The row's adapter position is stored as the item view's tag.
            holder.itemView.setTag(position);
            final PlanDetailBean planBean = mList.get(position);

            // Completed items show the time they were completed; all others show the time they are
            // scheduled for.
            String date;
            if ("COMPLETED".equals(planBean.status)) {
                date = planBean.completedTime;
            } else {
                date = planBean.scheduledTime;
            }
            // Only the last five characters are kept: a 16-character value is cut to its
            // characters 11 through 15, while a value of five characters or fewer is shown whole.
            if (date.length() >= 5) {
                date = date.substring(date.length() - 5, date.length());
            }

            holder.mStoreName.setText(planBean.recommendCustomerName);
            holder.mStoreTag.setText(planBean.industryName);
            holder.mConsumeAddress.setText(planBean.regionName);

            // Completed rows are greyed out and show the actual amount; open rows get no style
            // changes here and show the expected amount.
            if ("COMPLETED".equals(planBean.status)) {
                holder.mProcessLine.setBackgroundResource(R.drawable.gray_imaginary_line_bg);
                holder.mProcessState.setBackgroundResource(R.drawable.icon_nxuanzhong);
                holder.mPlanDate.setTextColor(mContext.getResources().getColor(R.color._CCCCCC));
                holder.mPlanDate.setTextSize(14);
                holder.mStoreTag.setTextColor(mContext.getResources().getColor(R.color._CCCCCC));
                holder.mStoreName.setTextColor(mContext.getResources().getColor(R.color._CCCCCC));
                holder.mStoreTag.setBackgroundResource(R.drawable.shape_round_gray);
                holder.mLimitAmount.setTextColor(mContext.getResources().getColor(R.color._CCCCCC));
                holder.mConsumeAddress.setTextColor(mContext.getResources().getColor(R.color._CCCCCC));
                holder.mPlanDate.setText(mContext.getString(R.string.ui_plan_pay_customer_date_real, date));
                holder.mLimitAmount.setText(mContext.getString(R.string.ui_plan_pay_plan_consume_amount_real, planBean.amount));
            } else {
                holder.mPlanDate.setText(mContext.getString(R.string.ui_plan_pay_customer_date, date));
                holder.mLimitAmount.setText(mContext.getString(R.string.ui_plan_pay_plan_consume_amount, planBean.expectedAmount));
            }

            // The chosen row is styled after the completed branch, so its line, state icon, date
            // colour and date size override those set for a completed row.
            if ("Y".equals(planBean.choose)) {
                holder.mRlSroreInfo.setBackgroundResource(R.drawable.icon_bg_shadow);
                holder.mProcessLine.setBackgroundResource(R.drawable.orange_imaginary_line_bg);
                holder.mProcessState.setBackgroundResource(R.drawable.icon_xuanzhong);
                holder.mPlanDate.setTextColor(mContext.getResources().getColor(R.color._4886FF));
                holder.mPlanDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.f18));
            }


            // The final row has no following step, so its connecting line is hidden; every other
            // row sets it visible.
            if (position == mList.size() - 1) {
                holder.mProcessLine.setVisibility(View.GONE);
            } else {
                holder.mProcessLine.setVisibility(View.VISIBLE);
            }

            // Completed rows get no click listener and so cannot be selected.
            if (!"COMPLETED".equals(planBean.status)) {
                holder.mProcessRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        if (AdptHasPlanProcess.this.mItemListener != null) {
                            // The listener receives the clicked view's tag as the position, before
                            // the selection flags change.
                            mItemListener.onItemClick((int) view.getTag());
                        }

                        // Exactly one item ends with choose "Y", the one at the position captured
                        // when this row was bound, and all others become "N"; the full refresh
                        // then redraws every row from the new flags.
                        for (int i = 0; i < mList.size(); i++) {
                            if (i == position) {
                                mList.get(i).choose = "Y";
                            } else {
                                mList.get(i).choose = "N";
                            }
                        }
                        AdptHasPlanProcess.this.notifyDataSetChanged();
                    }
                });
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

    public void setList(List<PlanDetailBean> list) {
        // The first non-empty list is kept by reference, so later changes the caller makes to it
        // show up here; afterwards contents are copied into the held list unless it is that same
        // list. The view is refreshed either way.
        if (this.mList == null || this.mList.size() == 0) {
            this.mList = list;
            notifyDataSetChanged();
        } else {
            if (this.mList != list) {
                this.mList.clear();
                this.mList.addAll(list);
            }
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.mItemListener = listener;
    }

    /**
     * Called on a tap on a non-completed row, before the adapter updates the choose flags.
     */
    interface ItemClickListener {
        void onItemClick(int position);
    }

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
        @BindView(R.id.ll_process_root)
        LinearLayout mProcessRoot;
        @BindView(R.id.rl_stroe_info)
        RelativeLayout mRlSroreInfo;
        @BindView(R.id.iv_process_state)
        ImageView mProcessState;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Marks the holder as not recyclable; onBindViewHolder only adds completed and chosen
            // styling and never restores defaults, so a holder is not meant to carry one item's
            // styling to another.
            setIsRecyclable(false);
        }
    }
}
