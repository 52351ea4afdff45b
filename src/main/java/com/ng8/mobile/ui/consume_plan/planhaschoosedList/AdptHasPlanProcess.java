/*
 * Drives a RecyclerView that shows plans as a vertical progress list. Each row shows a plan's
 * date, store name, industry tag, amount and region, styled by whether the plan is COMPLETED and
 * whether it is the chosen one (choose equal to "Y"). The list comes in through updatePlanList and
 * is shared with the caller. Clicking an unfinished row reports its position to an
 * OnPlanSelectedListener, marks that row alone as chosen and redraws all rows. The chosen flag
 * therefore lives in the PlanDetailBean objects themselves.
 */
package com.ng8.mobile.ui.consume_plan.planhaschoosedList;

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

import com.ng8.mobile.R;
import com.ng8.mobile.ui.consume_plan.planBean.PlanDetailBean;

import java.util.List;

public class AdptHasPlanProcess extends RecyclerView.Adapter<AdptHasPlanProcess.ItemViewHolder> {

    private Context context;
    protected List<PlanDetailBean> planList;
    private OnPlanSelectedListener listener;

    public AdptHasPlanProcess(Context con) {
        context = con;
    }

    /**
     * Inflates item_plan_process using the parent only for layout parameters. RecyclerView
     * attaches the view itself, so attachToRoot stays false.
     */
    public ItemViewHolder createItemHolder(final ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plan_process,parent,false);
        return new ItemViewHolder(view);
    }

    /**
     * Same inflation as createItemHolder, but for whatever layout id is passed in.
     */
    protected View inflateItemView(final ViewGroup parent, int layout) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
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
            // Non-recyclable holders are kept out of RecyclerView's shared pool, so a row's view
            // is not handed on to another position.
            setIsRecyclable(false);
        }
    }

    /**
     * Does nothing when no list has been set. The item view's tag is set to the position before
     * any listener can read it.
     */
    public void bindItem(ItemViewHolder holder, final int position){
        if(null != planList){
            holder.itemView.setTag(position);
            final PlanDetailBean planDetail= planList.get(position);
            String planDate;
            // Completed plans show their completion time, and all others their scheduled time.
            if("COMPLETED".equals(planDetail.status)){
                planDate=planDetail.completedTime;
            }else{
                planDate=planDetail.scheduledTime;
            }
            // Only the last five characters are kept. A value of length 10 keeps indexes 5 to 9,
            // and a value shorter than five characters is shown whole.
            if(planDate.length()>=5){
                planDate=planDate.substring(planDate.length()-5,planDate.length());
            }
            holder.mStoreName.setText(planDetail.recommendCustomerName);
            holder.mStoreTag.setText(planDetail.industryName);
            holder.mConsumeAddress.setText(planDetail.regionName);
            // Completed rows are drawn in gray with the real amount. Other rows show the expected
            // amount with the layout's own colors.
            if("COMPLETED".equals(planDetail.status)){
                holder.mProcessLine.setBackgroundResource(R.drawable.gray_imaginary_line_bg);
                holder.mProcessState.setBackgroundResource(R.drawable.icon_nxuanzhong);
                holder.mPlanDate.setTextColor(context.getResources().getColor(R.color._CCCCCC));
                // setTextSize(float) takes scaled pixels, unlike the raw pixel size used for
                // chosen rows below.
                holder.mPlanDate.setTextSize(14);
                holder.mStoreTag.setTextColor(context.getResources().getColor(R.color._CCCCCC));
                holder.mStoreName.setTextColor(context.getResources().getColor(R.color._CCCCCC));
                holder.mStoreTag.setBackgroundResource(R.drawable.shape_round_gray);
                holder.mLimitAmount.setTextColor(context.getResources().getColor(R.color._CCCCCC));
                holder.mConsumeAddress.setTextColor(context.getResources().getColor(R.color._CCCCCC));
                holder.mPlanDate.setText(context.getString(R.string.ui_plan_pay_customer_date_real,planDate));
                holder.mLimitAmount.setText(context.getString(R.string.ui_plan_pay_plan_consume_amount_real,planDetail.amount));
            }else{
                holder.mPlanDate.setText(context.getString(R.string.ui_plan_pay_customer_date,planDate));
                holder.mLimitAmount.setText(context.getString(R.string.ui_plan_pay_plan_consume_amount, planDetail.expectedAmount));
            }
            // The chosen row gets a shadow background, orange line, selected icon and a larger
            // date text sized in pixels from the f18 dimension. This runs after the completed
            // branch, so a completed row marked Y ends with the chosen line and icon.
            if("Y".equals(planDetail.choose)){
                holder.mRlSroreInfo.setBackgroundResource(R.drawable.icon_bg_shadow);
                holder.mProcessLine.setBackgroundResource(R.drawable.orange_imaginary_line_bg);
                holder.mProcessState.setBackgroundResource(R.drawable.icon_xuanzhong);
                holder.mPlanDate.setTextColor(context.getResources().getColor(R.color._4886FF));
                holder.mPlanDate.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(R.dimen.f18));
            }
            // The connector line is hidden under the last row only.
            if(position==planList.size()-1){
                holder.mProcessLine.setVisibility(View.GONE);
            }else{
                holder.mProcessLine.setVisibility(View.VISIBLE);
            }
            // Only unfinished rows get a click listener, so completed rows cannot be chosen.
            if(!"COMPLETED".equals(planDetail.status)){
                holder.mProcessRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener receives the clicked view's tag cast to Integer, and it is
                        // told before the choose flags change.
                        if(null!= listener){
                            listener.onPlanSelected((Integer)v.getTag());
                        }
                        // Exactly one row ends as Y, the clicked one, and all others as N.
                        // notifyDataSetChanged then rebinds every row to show the new choice.
                        for(int i=0;i<planList.size();i++ ){
                            if(i==position){
                                planList.get(i).choose="Y";
                            }else{
                                planList.get(i).choose="N";
                            }
                        }
                        notifyDataSetChanged();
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
        // planList must be set through updatePlanList before the RecyclerView asks for a count.
        return planList.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        bindItem(holder,position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }

    /**
     * The first non-empty call keeps the caller's list itself; later calls copy into that same
     * list, which also changes the caller's list. Passing that same list again keeps it as it is.
     * The view is refreshed either way.
     */
    public void updatePlanList(List<PlanDetailBean> list){
        if(null == planList || planList.size() == 0){
            planList = list;
            notifyDataSetChanged();
        }else{
            if(planList != list){
                planList.clear();
                planList.addAll(list);
            }
            notifyDataSetChanged();
        }

    }

    public void setOnPlanSelectedListener(OnPlanSelectedListener listener){
        this.listener=listener;
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface OnPlanSelectedListener{
        void onPlanSelected(int position);
    }

}
