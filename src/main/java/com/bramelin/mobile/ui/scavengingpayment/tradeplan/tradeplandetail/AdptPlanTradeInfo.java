/*
 * Lists the trades of one plan, one row each, with an ordinal label, amount, fee, finish time and
 * status text. The status string sets both the label and whether the row is highlighted with its
 * go-to-trade arrow shown. setTradeList can hide the arrow on every row regardless of status. A
 * tap on the arrow goes to the optional OnItemClickListener with the row's current adapter
 * position, and the caller looks up the bean itself.
 */
package com.bramelin.mobile.ui.scavengingpayment.tradeplan.tradeplandetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;

import java.util.ArrayList;

public class AdptPlanTradeInfo extends RecyclerView.Adapter<AdptPlanTradeInfo.ViewHolder> {

    private Context mContext;
    /**
     * Chinese numerals for the row ordinal at positions 0 to 9, for example position 2 gives
     * "第三笔". Later rows use Arabic digits.
     */
    private String[] number = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};


    public AdptPlanTradeInfo(Context mContext) {
        this.mContext = mContext;
    }

    private ArrayList<PlanTradeDeatilInfoBean> list;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    /**
     * Set together with the list in setTradeList. When true, it overrides the arrow visibility
     * chosen by the status switch.
     */
    private boolean isHideArrow = false;

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (list != null) {
            PlanTradeDeatilInfoBean bean = list.get(holder.getAdapterPosition());
            // Worked cases: position 0 gives "第一笔", position 9 gives "第十笔", and position 10 falls
            // outside the array and gives "第11笔".
            holder.mTvTradeStrokeCount.setText("第" + (position < number.length ? number[position] : String.valueOf(position + 1)) + "笔");
            holder.mTvTradeAmount.setText(mContext.getString(R.string.uinon_pay_trade_amount, bean.amount));
            holder.mTvTradeFee.setText(mContext.getString(R.string.uinon_pay_trade_fee, bean.fee));
            holder.mTvTradeDate.setText(mContext.getString(R.string.uinon_pay_trade_date, bean.finishTime));
            // Five status values are handled: INIT and OVERDUE use clickStatus and show the arrow,
            // while SUCCESS, ING and FAIL use unClickStatus and hide it.
            if (!TextUtils.isEmpty(bean.detailStatus)) {
                switch (bean.detailStatus) {

                    case "SUCCESS":
                        holder.mTvTradeStatus.setText("已完成");
                        unClickStatus(holder.mTvTradeStatus, holder.mIvGoTrade);
                        break;
                    case "ING":
                        holder.mTvTradeStatus.setText("进行中");
                        unClickStatus(holder.mTvTradeStatus, holder.mIvGoTrade);
                        break;
                    case "FAIL":
                        holder.mTvTradeStatus.setText("已失败");
                        unClickStatus(holder.mTvTradeStatus, holder.mIvGoTrade);
                        break;
                    case "INIT":
                        // INIT shows no status text but still gets the highlighted, tappable
                        // state, the same as OVERDUE.
                        holder.mTvTradeStatus.setText("");
                        clickStatus(holder.mTvTradeStatus, holder.mIvGoTrade);
                        break;

                    case "OVERDUE":
                        holder.mTvTradeStatus.setText("已过期");
                        clickStatus(holder.mTvTradeStatus, holder.mIvGoTrade);
                        break;


                }

            }
            // Runs after the switch so it takes precedence over clickStatus, and it only ever
            // hides the arrow, leaving showing it to the status cases.
            if (isHideArrow) {
                holder.mIvGoTrade.setVisibility(View.GONE);
            }
            // A fresh listener is set on each bind and reads holder.getAdapterPosition() at tap
            // time instead of capturing position, so the reported index follows the row if the
            // list shifts. mOnItemClickListener is also read at tap time, so a listener set after
            // binding still gets clicks.
            holder.mIvGoTrade.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(holder.getAdapterPosition());
                    }
                }
            });
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        //第一笔
        private TextView mTvTradeStrokeCount, mTvTradeStatus, mTvTradeAmount, mTvTradeDate, mTvTradeFee;
        private RelativeLayout mRlItemRoot;
        private ImageView mIvGoTrade;

        public ViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plan_trade_info, parent, false));
            mTvTradeStrokeCount = (TextView) itemView.findViewById(R.id.tv_stroke_count);
            mTvTradeStatus = (TextView) itemView.findViewById(R.id.tv_trade_status);
            mTvTradeAmount = (TextView) itemView.findViewById(R.id.tv_trade_amount);
            mTvTradeDate = (TextView) itemView.findViewById(R.id.tv_trade_date);
            mTvTradeFee = (TextView) itemView.findViewById(R.id.tv_trade_fee);
            mRlItemRoot = (RelativeLayout) itemView.findViewById(R.id.rl_root);
            mIvGoTrade = (ImageView) itemView.findViewById(R.id.iv_go_trade);
        }
    }

    /**
     * Actionable state: status text in the _FF323C colour and the arrow visible.
     */
    private void clickStatus(TextView textView, ImageView ivGo) {
        textView.setTextColor(mContext.getResources().getColor(R.color._FF323C));
        ivGo.setVisibility(View.VISIBLE);
    }

    /**
     * Inactive state: status text in the _999999 colour and the arrow removed from layout with
     * GONE.
     */
    private void unClickStatus(TextView textView, ImageView ivGo) {
        textView.setTextColor(mContext.getResources().getColor(R.color._999999));
        ivGo.setVisibility(View.GONE);
    }


    /**
     * Replaces the list and the arrow mode together and redraws all rows, so changing either one
     * means passing the other again.
     */
    public void setTradeList(ArrayList<PlanTradeDeatilInfoBean> list, boolean isHideArrow) {
        this.list = list;
        this.isHideArrow = isHideArrow;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    private OnItemClickListener mOnItemClickListener;

    /**
     * Receives the adapter position of the tapped arrow, which the caller maps back to an entry in
     * its own list.
     */
    public interface OnItemClickListener {
        public void onItemClick(int positonItem);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
