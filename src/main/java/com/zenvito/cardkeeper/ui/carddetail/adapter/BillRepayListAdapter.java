/*
 * Lists repayment records built from CardSummary entries and lets the user delete one. Each row's
 * delete button passes that record's note to the presenter's deleteRepayRecord. Each holder also
 * registers itself with the presenter as the delete listener, and its onDeleted redraws the whole
 * list. Holders are opted out of recycling, so RecyclerView does not put them in its pool for
 * reuse.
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
import com.zenvito.cardkeeper.ui.carddetail.presenter.RepayRecordPresenter;
import com.zenvito.cardkeeper.ui.carddetail.bean.CardSummary;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 还款记录适配器
 */
public class BillRepayListAdapter extends RecyclerView.Adapter<BillRepayListAdapter.RepayViewHolder> {
    private Context context;
    private List<CardSummary> repayItems;
    /**
     * Compared with each record's getCardNo to choose the icon: both "0" and "1" give
     * ck_icon_record_part, and any other value, null included, gives ck_icon_record_card.
     */
    private String zeroType = "0";
    private String oneType = "1";
    private RepayRecordPresenter repayController;

    public BillRepayListAdapter(Context context, List<CardSummary> repayItems, RepayRecordPresenter repayController) {
        this.context = context;
        this.repayItems = repayItems;
        this.repayController = repayController;
    }

    @Override
    public RepayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RepayViewHolder(this, LayoutInflater.from(context).inflate(R.layout.ck_item_bill_repay_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RepayViewHolder holder, int position) {
        // The texts come from the record's getCardType, getBankName and getStatus; the third is
        // prefixed with "¥".
        holder.dateView.setText(repayItems.get(position).getCardType());
        holder.titleView.setText(repayItems.get(position).getBankName());
        holder.amountView.setText("¥" + repayItems.get(position).getStatus());
        if (zeroType.equals(repayItems.get(position).getCardNo())) {
            holder.typeIcon.setBackgroundResource(R.drawable.ck_icon_record_part);
        } else if (oneType.equals(repayItems.get(position).getCardNo())) {
            holder.typeIcon.setBackgroundResource(R.drawable.ck_icon_record_part);
        } else {
            holder.typeIcon.setBackgroundResource(R.drawable.ck_icon_record_card);
        }
    }

    /**
     * 刷新条目数据
     *
     * @param items 账单项目清单
     */
    void setItems(List<CardSummary> items) {
        // Clears and refills the list given to the constructor, so the caller's list changes as
        // well. The method is package-private, so only code in this package can call it.
        this.repayItems.clear();
        this.repayItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return repayItems.size();
    }

    class RepayViewHolder extends RecyclerView.ViewHolder implements RepayRecordPresenter.DeleteListener {
        private final TextView titleView;
        private final TextView dateView;
        private final TextView amountView;
        private final ImageView typeIcon;
        /**
         * Weak, so the holder does not keep the adapter alive; the delete click does nothing once
         * the adapter has been collected.
         */
        private final WeakReference<RecyclerView.Adapter> adapterRef;

        public RepayViewHolder(RecyclerView.Adapter adapter, View itemView) {
            super(itemView);
            // Opting out of recycling keeps RecyclerView from pooling this holder for reuse by
            // another row.
            this.setIsRecyclable(false);
            this.titleView = (TextView) itemView.findViewById(R.id.ck_tv_bill_repay_title);
            this.dateView = (TextView) itemView.findViewById(R.id.ck_tv_bill_repay_date);
            this.amountView = (TextView) itemView.findViewById(R.id.ck_tv_bill_repay_money);
            this.typeIcon = (ImageView) itemView.findViewById(R.id.ck_iv_bill_repay_type);
            this.adapterRef = new WeakReference<RecyclerView.Adapter>(adapter);
            // 用于更新删除成功的数据
            repayController.setOnDelCreditRepayListener(this);
            // The record is chosen by its position at click time, not at bind time.
            // getAdapterPosition returns NO_POSITION while the row is being removed or is not laid
            // out, and such clicks are ignored.
            itemView.findViewById(R.id.ck_tv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != adapterRef.get()) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            repayController.deleteRepayRecord(repayItems.get(position).getNote());
                        }
                    }
                }
            });
        }

        @Override
        public void onDeleted() {
            BillRepayListAdapter.this.notifyDataSetChanged();
        }
    }
}
