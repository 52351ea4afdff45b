/*
 * RecyclerView adapter for TradePlanDetail rows in the item_make_plan_new layout, showing amount,
 * industry name and trade time. Rows come from setItems, and onBindViewHolder hands off to
 * bindItem, which reads the row at the holder's adapter position. Unlike AdptMakePlan, it shows
 * industryName in place of the fee and sets the date text unformatted.
 */
package com.ng8.mobile.ui.scavengingpayment.tradeplan.makeplan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ng8.mobile.R;

import java.util.ArrayList;

public class AdptMakePlanNew extends RecyclerView.Adapter<AdptMakePlanNew.ViewHolder> {

    /**
     * Set only through setItems; bindItem skips binding while it is null.
     */
    private ArrayList<TradePlanDetail> items;
    private Context context;

    @Override
    public void onBindViewHolder(AdptMakePlanNew.ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public AdptMakePlanNew.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public AdptMakePlanNew.ViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    public AdptMakePlanNew(Context context) {
        this.context = context;
    }

    public void bindItem(ViewHolder viewHolder, int index) {
        if (items != null) {
            int position = viewHolder.getAdapterPosition();
            TradePlanDetail detail = items.get(position);
            // Only the amount goes through a format resource; the industry name and trade time are
            // shown exactly as received.
            viewHolder.amountText.setText(context.getString(R.string.fission_unit_yuan, detail.amount));
            viewHolder.industryText.setText(detail.industryName);
            viewHolder.dateText.setText(detail.tradeTime);

        }
    }

    private void highlight(TextView textView, ImageView lineView) {
        textView.setTextColor(context.getResources().getColor(R.color._FF323C));
        lineView.setVisibility(View.VISIBLE);
    }

    private void unhighlight(TextView textView, ImageView lineView) {
        textView.setTextColor(context.getResources().getColor(R.color._999999));
        lineView.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(ArrayList<TradePlanDetail> items) {
        // Keeps the caller's list reference and redraws every row.
        this.items = items;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView amountText;
        private TextView industryText;
        private TextView dateText;

        public ViewHolder(ViewGroup parent) {
            // The row is inflated without being attached to the parent, and its TextViews are
            // cached for reuse across binds.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_make_plan_new, parent, false));
            amountText = (TextView) itemView.findViewById(R.id.tv_trade_amount);
            industryText = (TextView) itemView.findViewById(R.id.tv_industry_name);
            dateText = (TextView) itemView.findViewById(R.id.tv_trade_date);
        }

    }
}
