/*
 * Lists the discount lines of a payment, one row per PayCardInfoBean, each with its description
 * and a negative amount. Rows are inflated from item_discount_info and their views bound by
 * ButterKnife; holders are non-recyclable, so each position keeps its own views.
 */
package com.bramelin.mobile.ui.scavengingpayment.mypaycode;

import com.ng8.mobile.ui.scavengingpayment.mypaycode.PayCardInfoBean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bramelin.mobile.R;
import com.bramelin.mobile.utils.Tools;

import java.util.ArrayList;

public class AdptPayDiscountInfo extends RecyclerView.Adapter<AdptPayDiscountInfo.ViewHolder> {

    private ArrayList<PayCardInfoBean> mDataList;
    /**
     * Used to resolve the yuan unit string while binding, so it must be non-null.
     */
    private Context mActivity;

    public AdptPayDiscountInfo(Context activity, ArrayList<PayCardInfoBean> dataList) {
        this.mActivity = activity;
        this.mDataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discount_info,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        PayCardInfoBean discountInfoBean = mDataList.get(position);
        holder.mTvDiscountDes.setText(discountInfoBean.desc);
        // offstAmt goes through Tools.formatAmountToYuan, the result fills the unit_yuan_str
        // template, and a minus sign is put in front to show it as a deduction.
        holder.getmTvDiscountAmount.setText("-"+mActivity.getString(R.string.unit_yuan_str, Tools.formatAmountToYuan(discountInfoBean.offstAmt)));
    }


    @Override
    public int getItemCount() {
        // mDataList must be non-null; an empty list shows nothing.
        return mDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_discount_des)
        TextView mTvDiscountDes;
        @BindView(R.id.tv_discount_amount)
        TextView getmTvDiscountAmount;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Keeps this holder from being reused for another position.
            setIsRecyclable(false);

        }
    }
}
