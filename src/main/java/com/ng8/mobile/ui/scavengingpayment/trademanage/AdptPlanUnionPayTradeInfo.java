/*
 * RecyclerView adapter that draws a plan's trade steps as a vertical schedule. Each row shows the
 * amount and fee, a status line with the formatted trade time, and a connector line that is hidden
 * on the last row. setData replaces the list and redraws everything, and row taps go to an
 * optional OnItemClickListener. The row's look is chosen by planDetailStatus: SUCCESS, FAIL and
 * ING each set icons, texts and the find button. Any other status, or an empty one, leaves only
 * the amount and fee set.
 */
package com.ng8.mobile.ui.scavengingpayment.trademanage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ng8.mobile.R;
import com.ng8.mobile.utils.CommonUtils;

import java.util.ArrayList;

public class AdptPlanUnionPayTradeInfo extends RecyclerView.Adapter<AdptPlanUnionPayTradeInfo.ViewHolder> {
    private Context context;
    private ArrayList<TradeInfoBean> tradeList;
    private OnItemClickListener itemClickListener;

    /**
     * The context is used for string and colour lookups in onBindViewHolder.
     */
    public AdptPlanUnionPayTradeInfo(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row inflates the same layout inside ViewHolder.
        return new ViewHolder(parent);
    }

    /**
     * Views are recycled, but colours are set only on some branches; a holder reused from a
     * FAIL row keeps its colour.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (tradeList != null) {
            // The bean and the last-row check both use the position argument.
            TradeInfoBean bean = tradeList.get(position);
            // For a list of 3, only position 2 hides its connector line; FAIL rows below hide it
            // as well, whatever their position.
            if (position == tradeList.size() - 1) {
                holder.scheduleLine.setVisibility(View.GONE);
            } else {
                holder.scheduleLine.setVisibility(View.VISIBLE);
            }
            // The bean's amount and fee strings are formatted into resource strings, and FAIL rows
            // overwrite both of them below.
            holder.amountText.setText(context.getString(R.string.uinon_pay_trade_amount, bean.amount));
            holder.feeText.setText(context.getString(R.string.uinon_pay_trade_fee, bean.detailFee));
            if (!TextUtils.isEmpty(bean.planDetailStatus)) {
                switch (bean.planDetailStatus) {
                    case "SUCCESS":
                        holder.goFindButton.setVisibility(View.VISIBLE);
                        holder.scheduleHead.setImageResource(R.drawable.ico_schedule_selected);
                        holder.scheduleLine.setImageResource(R.drawable.ico_line_selected);
                        holder.statusText.setText("收款成功" + "    " + CommonUtils.formatTimestamp(bean.tradeTime));
                        break;
                    case "FAIL":
                        holder.goFindButton.setVisibility(View.GONE);
                        holder.scheduleHead.setImageResource(R.drawable.ico_schedule_selected);
                        // A failed step hides its connector line even when it is not last. It
                        // shows the fail reason, or a default text when that is empty, in place of
                        // the amount, and clears the fee.
                        holder.scheduleLine.setVisibility(View.GONE);
                        holder.statusText.setText("收款失败" + "    " + CommonUtils.formatTimestamp(bean.tradeTime));
                        holder.statusText.setTextColor(context.getResources().getColor(R.color._F44800));
                        String failReason = TextUtils.isEmpty(bean.failReason) ? "收款失败" : bean.failReason;
                        holder.amountText.setText(failReason);
                        holder.feeText.setText("");
                        break;
                    // A pending step uses the unselected icons and hides the find button.
                    case "ING":
                        holder.goFindButton.setVisibility(View.GONE);
                        holder.statusText.setText("待收款" + "    " + CommonUtils.formatTimestamp(bean.tradeTime));
                        holder.statusText.setTextColor(context.getResources().getColor(R.color._CCCCCC));
                        holder.scheduleHead.setImageResource(R.drawable.ico_schedule);
                        holder.scheduleLine.setImageResource(R.drawable.ico_line);
                        break;
                }
            }
            // A new listener is set on every bind. It reads getAdapterPosition at tap time rather
            // than the bound position, and it does nothing while no listener is registered.
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(holder.getAdapterPosition());
                    }
                }
            });
        }
    }

    public void setData(ArrayList<TradeInfoBean> list) {
        // The list reference is stored, not copied, so later changes to it show only after another
        // notify call.
        this.tradeList = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tradeList.size();
    }

    /**
     * Inflates the row layout without attaching it to the parent and caches its child views for
     * binding.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView statusText;
        private TextView amountText;
        private TextView feeText;
        private ImageView goFindButton;
        private ImageView scheduleHead;
        private ImageView scheduleLine;
        private RelativeLayout rootLayout;
        private RelativeLayout itemRoot;

        public ViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_paln_union_pay, parent, false));
            statusText = (TextView) itemView.findViewById(R.id.tv_trade_status);
            amountText = (TextView) itemView.findViewById(R.id.tv_trade_amount);
            feeText = (TextView) itemView.findViewById(R.id.tv_trade_fee);
            scheduleHead = (ImageView) itemView.findViewById(R.id.iv_schedule_head);
            scheduleLine = (ImageView) itemView.findViewById(R.id.iv_schedule_line);
            goFindButton = (ImageView) itemView.findViewById(R.id.iv_go_find_single_trade);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_root);
            itemRoot = (RelativeLayout) itemView.findViewById(R.id.rl_item_root);
        }
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
