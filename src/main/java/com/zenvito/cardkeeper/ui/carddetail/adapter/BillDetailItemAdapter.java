/*
 * Shows the items of one bill inside an expanded bill row: one line per item, with a date text, a
 * remark, an amount and an icon chosen by the sign of the value. The list passed in is held, not
 * copied, and setItems refills that same list before redrawing.
 */
package com.zenvito.cardkeeper.ui.carddetail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvito.cardkeeper.R;
import com.zenvito.cardkeeper.ui.carddetail.bean.BillItem;

import java.util.List;

public class BillDetailItemAdapter extends RecyclerView.Adapter<BillDetailItemAdapter.ItemViewHolder> {
    private Context context;
    /**
     * The same list object the caller passed in, and setItems changes it.
     */
    private List<BillItem> items;

    public BillDetailItemAdapter(Context context, List<BillItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public BillDetailItemAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.ck_item_bill_details_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Each "/" in the getAmount text becomes "月" and "日" is appended, so "3/15" shows as
        // "3月15日".
        holder.dateView.setText(items.get(position).getAmount().replace("/", "月") + "日");
        holder.titleView.setText(items.get(position).getRemark());
        holder.amountView.setText("¥" + items.get(position).getDate());
        // A value above zero gets the income icon, and zero or below gets the spending icon.
        // Spaces are trimmed before parsing, and non-numeric text throws NumberFormatException.
        if (Double.valueOf(Double.parseDouble(items.get(position).getDate().trim())) > 0) { //收入
            holder.typeIcon.setBackgroundResource(R.drawable.ck_icon_income);
        } else { //消费
            holder.typeIcon.setBackgroundResource(R.drawable.ck_icon_spending);
        }
    }

    /**
     * 刷新条目数据
     *
     * @param items 账单项目清单
     */
    public void setItems(List<BillItem> items) {
        // The adapter's own list is cleared and refilled, so a caller holding the list given to
        // the constructor sees the new items too.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView dateView;
        private final TextView amountView;
        private final ImageView typeIcon;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder and reused on every bind.
            this.titleView = (TextView) itemView.findViewById(R.id.ck_tv_bill_repay_title);
            this.dateView = (TextView) itemView.findViewById(R.id.ck_tv_bill_repay_date);
            this.amountView = (TextView) itemView.findViewById(R.id.ck_tv_bill_repay_money);
            this.typeIcon = (ImageView) itemView.findViewById(R.id.ck_iv_bill_repay_type);
        }
    }
}
