/*
 * Shows cash records as rows with amount, fee, time and a status label, reusing recycled rows
 * through a CashViewHolder kept in each row's tag. getCount treats a null list as empty, while
 * getView reads each record's fields directly and maps several status codes onto three labels.
 */
package com.ng8.mobile.adptr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ng8.mobile.R;
import com.ng8.okhttp.responseBean.CashRecordItemBean;

import java.util.List;

public class CashRecordAdapter extends BaseAdapter {
    /**
     * Held per instance, so the context lives only as long as this adapter.
     */
    private Context context;
    private LayoutInflater inflater;
    private List<CashRecordItemBean> records;
    private String rmbSymbol;

    /**
     * The inflater and the currency string are each obtained once here rather than on every row.
     */
    public CashRecordAdapter(Context context, List<CashRecordItemBean> records) {
        this.context = context;
        this.inflater = LayoutInflater.from(CashRecordAdapter.this.context);
        this.records = records;
        this.rmbSymbol = context.getString(R.string.rmb2);
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CashViewHolder holder;
        if (convertView == null) {
            // Inflating with the parent but attachToRoot false applies the parent's layout
            // parameters without adding the row, which the list view does itself.
            convertView = inflater.inflate(R.layout.cash_detail_listitem, parent, false);
            holder = new CashViewHolder();
            holder.amount = (TextView) convertView.findViewById(R.id.tv_cash_amount);
            holder.fee = (TextView) convertView.findViewById(R.id.tv_cash_fee);
            holder.date = (TextView) convertView.findViewById(R.id.tv_cash_date);
            holder.state = (TextView) convertView.findViewById(R.id.tv_cash_state);
            convertView.setTag(holder);
        } else {
            holder = (CashViewHolder) convertView.getTag();
        }
        // Reads by position without a null check, so this relies on records being non-null and
        // position being below getCount.
        CashRecordItemBean item = records.get(position);
        holder.amount.setText(item.trans_amount);
        // A fee with no decimal point gets ".00" appended, so "5" shows as 5.00 while "5.5" is
        // left as is; product_fee must be non-null.
        if (item.product_fee.contains("."))
            holder.fee.setText("费用：" + item.product_fee);
        else
            holder.fee.setText("费用：" + item.product_fee + ".00");
        // Keeps the first 16 characters of the timestamp; trans_time needs at least 16 characters
        // or substring throws StringIndexOutOfBoundsException.
        holder.date.setText(item.trans_time.substring(0, 16));
        // Seven in-progress codes share the pending label; calling equals on the literal means a
        // null status causes no exception and falls to the empty-text branch.
        if ("INIT".equals(item.status) || "SETTLEABLE".equals(item.status) || "CALCULATE".equals(item.status) || "DEBIT".equals(item.status)
                || "SETTLED".equals(item.status) || "REMIT_SEND_REQ".equals(item.status) || "REMIT_SUCCESS".equals(item.status)) {
            holder.state.setText("等待付款");
        } else if ("COMPLETE".equals(item.status)) {
            holder.state.setText("完成");
        } else if ("REPEAL".equals(item.status)) {
            holder.state.setText("作废");
        } else {
            // Unknown statuses clear the label so a recycled row does not keep an earlier row's
            // status.
            holder.state.setText("");
        }
        return convertView;
    }

    static class CashViewHolder {
        public TextView amount;
        public TextView fee;
        public TextView date;
        public TextView state;
    }
}
