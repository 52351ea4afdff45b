/*
 * Binds each BillListBean of the given list to a row from one layout with a single text view. A
 * bean without a card number shows its bankName text alone. Other beans show a formatted string of
 * bank, card tail, month and amount.
 */
package com.zenvito.cardkeeper.ui.autoaccessbill.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvito.cardkeeper.R;
import com.zenvito.cardkeeper.ui.autoaccessbill.bean.BillListBean;

import java.util.ArrayList;

/**
 * The mailbox import's progress list: a bill shows its bank, card tail, month and amount; a
 * progress message shows its text alone.
 */
public class AdptProcessList extends RecyclerView.Adapter<AdptProcessList.ViewHolder> {

    private final Context mContext;
    /**
     * The list is held by reference, so the caller must notify this adapter after changing it.
     */
    private final ArrayList<BillListBean> mDataList;

    public AdptProcessList(Context context, ArrayList<BillListBean> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ck_item_access_bill_process, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BillListBean bean = mDataList.get(position);
        // Progress messages carry their text in bankName and leave cardNo empty.
        if (TextUtils.isEmpty(bean.cardNo)) {
            holder.mTvText.setText(bean.bankName);
        } else {
            // Example: "6222021234567890" gives "7890"; a number of four or fewer characters is
            // shown whole.
            String tail = bean.cardNo.length() > 4 ? bean.cardNo.substring(bean.cardNo.length() - 4) : bean.cardNo;
            // Null month or amount is passed as "" so the formatted text does not print "null".
            holder.mTvText.setText(mContext.getString(R.string.ck_access_bill_found, bean.bankName, tail,
                    TextUtils.isEmpty(bean.billMonth) ? "" : bean.billMonth, TextUtils.isEmpty(bean.billAmount) ? "" : bean.billAmount));
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mTvText;

        ViewHolder(View itemView) {
            super(itemView);
            mTvText = (TextView) itemView.findViewById(R.id.ck_tv_access_bill_process);
        }
    }
}
