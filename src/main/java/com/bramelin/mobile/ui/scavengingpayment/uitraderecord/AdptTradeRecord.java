/*
 * Shows trade records in a RecyclerView, one trade_record_item row per record. Each row picks an
 * income or spending icon from payType and prints the payee name, a formatted time and a signed,
 * formatted amount. It shows a state label only for failed payments and hides the divider on the
 * last row. The adapter reads the caller's list directly, so the owner changes that list and then
 * notifies the adapter.
 */
package com.bramelin.mobile.ui.scavengingpayment.uitraderecord;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bramelin.mobile.R;
import com.bramelin.mobile.utils.Tools;

import java.util.List;

public class AdptTradeRecord extends RecyclerView.Adapter<AdptTradeRecord.ViewHolder> {

    /**
     * Same list instance the caller passes in, not copied, so getItemCount follows the caller's
     * changes.
     */
    private List<TradeRecordBaen> mDataList;
    /**
     * Used only to resolve the amount format string.
     */
    private Activity mActivity;
    public AdptTradeRecord(Activity mActivity , List<TradeRecordBaen> mDataList) {
        this.mActivity = mActivity;
        this.mDataList = mDataList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trade_record_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TradeRecordBaen baen = mDataList.get(position);
        // Records whose payType is neither "SK" nor "FK" get no icon call and keep whatever the
        // inflated layout shows, since holders are not recycled.
        if("SK".equals(baen.payType)){
            holder.mReocrdIcon.setImageResource(R.drawable.icon_income);
        }else if("FK".equals(baen.payType)){
            holder.mReocrdIcon.setImageResource(R.drawable.icon_spending);
        }
        holder.mTradeContent.setText(baen.payeeCustomerName);
        holder.mTradeDate.setText(Tools.formatDateTamp(baen.transTime));
        // The amount gets a leading "-", except for "SK" records.
        holder.mTradeAmount.setText(("SK".equals(baen.payType) ? "" : "-") + mActivity.getString(R.string.uinon_pay_amount_text, Tools.formatAmountToYuan(baen.payAmt)));
        // Only the exact status "FAILED" shows the state label; null and any other value hide it.
        if("FAILED".equals(baen.payStatus)){
            holder.mTradeState.setVisibility(View.VISIBLE);
        }else{
            holder.mTradeState.setVisibility(View.GONE);
        }
        // Hides the divider under the last row. With three records, position 2 hides it and
        // positions 0 and 1 show it.
        if(position == mDataList.size()-1){
               holder.mIvLine.setVisibility(View.GONE);
        }else{
               holder.mIvLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }


    /**
     * The fields are filled by ButterKnife.bind in the constructor, before any onBindViewHolder
     * call.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.iv_reocrd_icon)
        ImageView mReocrdIcon;
        @BindView(R.id.tv_trade_content)
        TextView mTradeContent;
        @BindView(R.id.tv_trade_date)
        TextView mTradeDate;
        @BindView(R.id.tv_trade_amount)
        TextView mTradeAmount;
        @BindView(R.id.tv_trade_state)
        TextView mTradeState;
        @BindView(R.id.iv_line)
        ImageView mIvLine;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this , itemView);
            // With recycling off, holders are not reused for other records, so visibility left
            // from one record can't carry over, at the cost of inflating rows more often.
            setIsRecyclable(false);
        }
    }
}
