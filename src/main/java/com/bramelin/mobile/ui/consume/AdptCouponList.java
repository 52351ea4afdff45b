/*
 * Shows coupons in a RecyclerView, one row per bean, with a radio button for the bean's checked
 * flag and a label built from its amount and minimum spend. The adapter holds the caller's list by
 * reference; setCouponsBeans swaps in a new list and redraws every row. Row taps go to a listener
 * set from outside, by adapter position, and are ignored while no listener is set.
 */
package com.bramelin.mobile.ui.consume;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvito.utils.NumberUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;
import com.ng8.okhttp.responseBean.CouponsBean;

import java.util.ArrayList;

public class AdptCouponList extends RecyclerView.Adapter<AdptCouponList.ViewHolder> {

    private ArrayList<CouponsBean> mCouponsBeans;

    public AdptCouponList(ArrayList<CouponsBean> mCouponsBeans) {
        this.mCouponsBeans = mCouponsBeans;
    }

    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout_* attributes on the row layout's root are not applied
        // against the parent.
        return new ViewHolder(View.inflate(parent.getContext(), R.layout.list_item_coupon_list, null));
    }

    @Override public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.mRlRoot.setOnClickListener(new View.OnClickListener() {

            @Override @Instrumented public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Position is read at click time, not captured at bind time, so the listener gets
                // the row's current place; during removal this can be RecyclerView.NO_POSITION
                // (-1).
                if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });

        holder.bind(mCouponsBeans.get(position));
    }

    @Override public int getItemCount() {
        return mCouponsBeans.size();
    }

    public void setCouponsBeans(ArrayList<CouponsBean> couponsBeans) {
        this.mCouponsBeans = couponsBeans;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final Context context;

        @BindView(R.id.rl_item_root) View mRlRoot;
        @BindView(R.id.rb_coupon_status) RadioButton mRbStatus;
        @BindView(R.id.tv_name) TextView mTvName;

        public ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            ButterKnife.bind(this, itemView);
            // Holders are kept out of the recycle pool, so RecyclerView does not reuse this holder
            // for another position once it leaves the screen.
            setIsRecyclable(false);
        }

        public void bind(CouponsBean bean) {
            mRbStatus.setChecked(bean.isChecked());

            // A bean flagged as last stands for the choice of using no coupon and gets fixed text
            // instead of an amount.
            if (bean.isLast()) {
                mTvName.setText("不使用优惠");
            } else {
                // Both the coupon amount and its lower spending limit go through the same
                // NumberUtils formatting before filling the coupon_label string.
                mTvName.setText(context.getString(R.string.coupon_label, NumberUtils.formatNumber(bean.getAmount().doubleValue(), 16), NumberUtils.formatNumberString(bean.getLimitLower(), 16)));
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Stays null until setOnItemClickListener is called, and the click handler checks for that.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
