/*
 * Turns a list of PayOrderRecord objects into RecyclerView rows, one row per record. The list is
 * held by reference, so the owning screen changes it in place and calls notifyDataSetChanged to
 * redraw. Each row is inflated into a ViewHolder bound by ButterKnife, and bindHolder picks the
 * icon and amount sign from payType, the failure label from payStatus and the divider from the
 * row's position.
 */
package com.ng8.mobile.ui.scavengingpayment.uitraderecord;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ng8.mobile.R;
import com.ng8.mobile.utils.CommonUtils;

import java.util.List;

public class AdptTradeRecord extends RecyclerView.Adapter {

    private Activity activity;
    /**
     * The same list instance the activity fills; it is stored, not copied.
     */
    private List<PayOrderRecord> records;

    public AdptTradeRecord(Activity activity, List<PayOrderRecord> records) {
        this.activity = activity;
        this.records = records;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AdptTradeRecord.ViewHolder viewHolder = createHolder(parent, viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates AdptTradeRecord.ViewHolder
        // instances.
        bindHolder((AdptTradeRecord.ViewHolder) holder, position);
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so the row's layout params come from the
        // RecyclerView.
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.trade_record_item, parent, false);
        ViewHolder holder = new ViewHolder(layout);
        return holder;
    }

    public void bindHolder(AdptTradeRecord.ViewHolder holder, final int i) {
        PayOrderRecord record = records.get(i);
        // Only "SK" and "FK" set an icon; any other payType leaves the image from the layout,
        // which holds because holders are never recycled.
        if ("SK".equals(record.payType)) {
            holder.mReocrdIcon.setImageResource(R.drawable.icon_income);
        }else if("FK".equals(record.payType)){
            holder.mReocrdIcon.setImageResource(R.drawable.icon_spending);
        }
        holder.mTradeContent.setText(record.payeeCustomerName );
        holder.mTradeDate.setText(CommonUtils.formatTimestamp(record.transTime));
        // payAmt is in fen (1/100 yuan) and converted to yuan. Every row but an "SK" (income) one is
        // shown with a "-" prefix.
        holder.mTradeAmount.setText(("SK".equals(record.payType) ? "" : "-")+activity.getString(R.string.uinon_pay_amount_text, CommonUtils.fenToYuanString(record.payAmt)));
        // The state label is shown only for "FAILED"; every other status hides it.
        if ("FAILED".equals(record.payStatus)) {
            holder.mTradeState.setVisibility(View.VISIBLE);
        } else {
            holder.mTradeState.setVisibility(View.GONE);
        }
        // The last row hides its divider; since the activity calls notifyDataSetChanged after
        // appending, the former last row is rebound and gets its divider back.
        if (i == records.size() - 1) {
            holder.mIvLine.setVisibility(View.GONE);
        } else {
            holder.mIvLine.setVisibility(View.VISIBLE);
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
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
            ButterKnife.bind(this, itemView);
            // A non-recyclable holder is never reused for another position, so a view left unset
            // in bindHolder cannot carry a value over from another row.
            this.setIsRecyclable(false);
        }
    }
}
