/*
 * RecyclerView adapter that shows one row per TradePlanDetail, with its amount, fee and trade time
 * each placed into a string resource. The caller supplies the rows through setItems.
 * onCreateViewHolder inflates item_make_plan through ViewHolder, and onBindViewHolder fills the
 * row through bindItem.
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

public class AdptMakePlan extends RecyclerView.Adapter<AdptMakePlan.ViewHolder> {

    /**
     * Null until setItems is called; nothing is counted or bound while it is null.
     */
    private ArrayList<TradePlanDetail> items;
    private Context context;

    @Override
    public void onBindViewHolder(AdptMakePlan.ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public AdptMakePlan.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public AdptMakePlan.ViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    public AdptMakePlan(Context context) {
        this.context = context;
    }

    public void bindItem(ViewHolder viewHolder, int index) {
        if (items != null) {
            // The row is looked up by the holder's adapter position; bindItem ignores its index
            // parameter.
            int position = viewHolder.getAdapterPosition();
            TradePlanDetail detail = items.get(position);
            // Each field is passed as a format argument, so only the value comes from the detail
            // and the surrounding text comes from the resource.
            viewHolder.amountText.setText(context.getString(R.string.uinon_pay_trade_amount, detail.amount));
            viewHolder.feeText.setText(context.getString(R.string.uinon_pay_trade_fee, detail.tradeFee));
            viewHolder.dateText.setText(context.getString(R.string.uinon_pay_trade_date, detail.tradeTime));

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
        return items == null ? 0 : items.size();
    }

    public void setItems(ArrayList<TradePlanDetail> items) {
        // The caller's list reference is kept, and every row is rebound; later changes to that
        // list appear only after another notify call.
        this.items = items;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView amountText;
        private TextView feeText;
        private TextView dateText;

        public ViewHolder(ViewGroup parent) {
            // Inflated with attachToRoot false so RecyclerView can attach the row itself; the
            // three TextViews are looked up once here and reused on each bind.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_make_plan, parent, false));
            amountText = (TextView) itemView.findViewById(R.id.tv_trade_amount);
            feeText = (TextView) itemView.findViewById(R.id.tv_trade_fee);
            dateText = (TextView) itemView.findViewById(R.id.tv_trade_date);
        }

    }
}
