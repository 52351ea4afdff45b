/*
 * Lists the discounts of a payment, one row per PayCardInfoBean, each showing a description and
 * the amount taken off. Rows are inflated from item_discount_info, bound through ButterKnife and
 * never recycled. The row count and contents are read straight from the caller's list at bind
 * time.
 */
package com.ng8.mobile.ui.scavengingpayment.mypaycode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ng8.mobile.R;
import com.ng8.mobile.utils.CommonUtils;

import java.util.ArrayList;

public class AdptPayDiscountInfo extends RecyclerView.Adapter {
    private Context context;
    /**
     * Held by reference, so the rows follow the caller's list after a notify.
     */
    private ArrayList<PayCardInfoBean> discounts;


    public AdptPayDiscountInfo(Context context, ArrayList<PayCardInfoBean> discounts) {
        this.context = context;
        this.discounts = discounts;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discount_info, parent, false);
        ViewHolder myView = new ViewHolder(v);
        return myView;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        final ViewHolder viewHolder = (ViewHolder) holder;
        PayCardInfoBean discount = this.discounts.get(position);
        viewHolder.mTvDiscountDes.setText(discount.desc);
        // offstAmt goes through CommonUtils.fenToYuanString, then the unit_yuan_str format, and
        // gets a leading minus so that every row reads as a deduction.
        viewHolder.getmTvDiscountAmount.setText("-" + context.getString(R.string.unit_yuan_str, CommonUtils.fenToYuanString(discount.offstAmt)));
    }


    @Override
    public int getItemCount() {
        return discounts.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_discount_des)
        TextView mTvDiscountDes;
        @BindView(R.id.tv_discount_amount)
        TextView getmTvDiscountAmount;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Keeps each holder out of the recycled pool, so a row view never shows another
            // discount.
            this.setIsRecyclable(false);
        }

    }


}
