/*
 * Adapter for the nested list of one day's bills. Each row shows bank name, bracketed bank number,
 * bill type, note, user name and a bank icon. Text colours depend on the date type given at
 * construction, so every row in one adapter shares the same scheme apart from the bill-type
 * colour.
 */
package com.zenvito.cardkeeper.ui.billcalendar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvito.cardkeeper.R;
import com.zenvito.cardkeeper.ui.billcalendar.entity.BillDetail;
import com.zenvito.utils.Tools;

import java.util.List;

public class BillDetailedAdapter extends RecyclerView.Adapter<BillDetailedAdapter.DetailedViewHolder> {

    /**
     * Only read here; getItemCount calls size() on it, so it must not be null. BillCalendarAdapter
     * constructs this adapter only with a non-empty list.
     */
    private List<BillDetail> bills;
    private Context context;
    private String dateType = "";

    public BillDetailedAdapter(Context context, List<BillDetail> bills, String dateType) {
        this.context = context;
        this.bills = bills;
        this.dateType = dateType;
    }

    @Override
    public void onBindViewHolder(DetailedViewHolder holder, int position) {
        bindData(holder, position);
    }

    @Override
    public DetailedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Every row inflates the same layout; viewType is ignored.
     */
    public DetailedViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new DetailedViewHolder(LayoutInflater.from(context).inflate(R.layout.ck_item_bill_detailed, parent, false));
    }

    public void bindData(DetailedViewHolder holder, int position) {

        holder.bankName.setText(bills.get(position).getBankName());
        // A bank number value of 1234 is shown as [1234].
        holder.bankNumber.setText("[" + bills.get(position).getBankNumber() + "]");
        holder.billType.setText(bills.get(position).getBillType());
        holder.note.setText(bills.get(position).getNote());
        holder.userName.setText(bills.get(position).getUserName());

        Tools.setBankCardImg(bills.get(position).getBankIcon(), holder.icon);

        // A null or empty dateType skips all colour changes, so rows keep the colours the layout
        // gives them.
        if (!TextUtils.isEmpty(dateType)) {
            // HeaderAdapterOption.later or NOW gives the active scheme; every other non-empty
            // value greys all five texts with _CCCCCC.
            if (HeaderAdapterOption.later.equals(dateType) || HeaderAdapterOption.NOW.equals(dateType)) {
                // The bill type colour comes from comparing its text with two string resources; a
                // type matching neither keeps whatever colour the view already had.
                if (context.getResources().getString(R.string.ck_bill_type_one).equals(bills.get(position).getBillType())) {
                    holder.billType.setTextColor(context.getResources().getColor(R.color._4886FF));
                } else if (context.getResources().getString(R.string.ck_bill_type_two).equals(bills.get(position).getBillType())) {
                    holder.billType.setTextColor(context.getResources().getColor(R.color.ck_bill__type_two));
                }
                holder.bankName.setTextColor(context.getResources().getColor(R.color._666666));
                holder.bankNumber.setTextColor(context.getResources().getColor(R.color._666666));
                holder.note.setTextColor(context.getResources().getColor(R.color._999999));
                holder.userName.setTextColor(context.getResources().getColor(R.color._666666));
            } else {
                holder.billType.setTextColor(context.getResources().getColor(R.color._CCCCCC));
                holder.bankName.setTextColor(context.getResources().getColor(R.color._CCCCCC));
                holder.bankNumber.setTextColor(context.getResources().getColor(R.color._CCCCCC));
                holder.note.setTextColor(context.getResources().getColor(R.color._CCCCCC));
                holder.userName.setTextColor(context.getResources().getColor(R.color._CCCCCC));
            }
        }

    }

    @Override
    public int getItemCount() {
        return bills.size();
    }


    /**
     * Looks up the six row views once at creation so bindData does no findViewById calls.
     */
    class DetailedViewHolder extends RecyclerView.ViewHolder {

        private final ImageView icon;
        private final TextView bankName;
        private final TextView bankNumber;
        private final TextView billType;
        private final TextView note;
        private final TextView userName;

        public DetailedViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.ck_calendar_item_icon);
            billType = (TextView) itemView.findViewById(R.id.ck_tv_detailed_billType);
            note = (TextView) itemView.findViewById(R.id.ck_tv_bill_detailed_note);
            bankName = (TextView) itemView.findViewById(R.id.ck_tv_bill_detailed_bankname);
            bankNumber = (TextView) itemView.findViewById(R.id.ck_tv_bill_detailed_banknumber);
            userName = (TextView) itemView.findViewById(R.id.ck_tv_bill_detailed_username);
        }
    }


}
