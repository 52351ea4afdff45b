/*
 * Shows the rows of a generated trade plan in a RecyclerView, where each row shows a trade amount,
 * fee and date formatted through string resources from a MakePlanListBean. setPlanList supplies
 * the list, replacing it whole and redrawing every row. Until then the adapter reports zero items
 * and binds nothing. Each ViewHolder inflates item_make_plan once and keeps its three text views,
 * so binding only sets text.
 */
package com.bramelin.mobile.ui.scavengingpayment.tradeplan.makeplan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelin.mobile.R;

import java.util.ArrayList;

public class AdptMakePlan extends RecyclerView.Adapter<AdptMakePlan.ViewHolder> {

    private Context mContext;


    public AdptMakePlan(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Null until setPlanList is first called, and both getItemCount and onBindViewHolder check for
     * null, so an adapter with no list is valid and simply empty.
     */
    private ArrayList<MakePlanListBean> list;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (list != null) {

            // Each bean field fills the placeholder of its own string resource, for example amount
            // goes into uinon_pay_trade_amount and tradeTime into uinon_pay_trade_date, so the
            // resources decide the wording around the raw values.
            MakePlanListBean bean = list.get(holder.getAdapterPosition());
            holder.mTvTradeAmount.setText(mContext.getString(R.string.uinon_pay_trade_amount, bean.amount));
            holder.mTvTradeFee.setText(mContext.getString(R.string.uinon_pay_trade_fee, bean.tradeFee));
            holder.mTvTradeDate.setText(mContext.getString(R.string.uinon_pay_trade_date, bean.tradeTime));

        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvTradeAmount, mTvTradeDate,mTvTradeFee;

        public ViewHolder(ViewGroup parent) {
            // attachToRoot is false because RecyclerView adds the item view to the parent itself,
            // while passing the parent still lets the layout params from item_make_plan apply.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_make_plan, parent, false));
            mTvTradeAmount = (TextView) itemView.findViewById(R.id.tv_trade_amount);
            mTvTradeDate = (TextView) itemView.findViewById(R.id.tv_trade_date);
            mTvTradeFee = (TextView) itemView.findViewById(R.id.tv_trade_fee);

        }
    }

    private void clickStatus(TextView textView, ImageView ivGo) {
        textView.setTextColor(mContext.getResources().getColor(R.color._FF323C));
        ivGo.setVisibility(View.VISIBLE);
    }

    private void unClickStatus(TextView textView, ImageView ivGo) {
        textView.setTextColor(mContext.getResources().getColor(R.color._999999));
        ivGo.setVisibility(View.GONE);
    }


    /**
     * Keeps the caller's list object rather than a copy, and notifyDataSetChanged rebinds every
     * visible row.
     */
    public void setPlanList(ArrayList<MakePlanListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
