/*
 * Shows a list of coupons in a RecyclerView. Items whose type is PROFIT_BAG use a package layout
 * and all others use the plain coupon layout. getItemViewType picks the layout,
 * createItemViewHolder inflates it, and bindItemViewHolder attaches a row click listener and fills
 * the row through ViewHolder.bind. Clicks report the current adapter position to the registered
 * OnItemClickListener, and setCoupons replaces the whole list.
 */
package com.ng8.mobile.ui.consume;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvito.utils.NumberUtils;
import com.ng8.mobile.R;
import com.ng8.okhttp.responseBean.CouponsBean;

import java.math.BigDecimal;
import java.util.ArrayList;

public class AdptCouponList extends RecyclerView.Adapter {

    public static final int TYPE_COUPON = 0;
    public static final int TYPE_PACKAGE = 1;

    /**
     * Held by reference, not copied. Changes made through the caller's list appear after a notify
     * call.
     */
    private ArrayList<CouponsBean> coupons;

    public AdptCouponList(ArrayList<CouponsBean> data) {
        coupons = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItemViewHolder((ViewHolder) viewHolder, i);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Inflated with a null parent, so the layout root gets no layout params from the
        // RecyclerView.
        if (TYPE_PACKAGE == viewType) {
            view = View.inflate(parent.getContext(), R.layout.list_item_coupon_package_list, null);
        } else {
            view = View.inflate(parent.getContext(), R.layout.list_item_coupon_list, null);
        }
        return new ViewHolder(view);
    }

    public void bindItemViewHolder(final ViewHolder holder, int position) {
        if (holder != null) {
            // A new listener is set on every bind. It reads getAdapterPosition at click time, so
            // the reported position follows later list changes.
            holder.mRlRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(holder.getAdapterPosition());
                    }
                }
            });
            holder.bind(coupons.get(position));
        }

    }

    @Override
    public int getItemViewType(int position) {
        // bind fills the optional package views only for PROFIT_BAG items, and those items get the
        // package layout here.
        if ("PROFIT_BAG".equals(coupons.get(position).getCouponType())) {
            return TYPE_PACKAGE;
        } else {
            return TYPE_COUPON;
        }
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    public void setCoupons(ArrayList<CouponsBean> data) {
        // Swaps the list and redraws every row.
        this.coupons = data;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_item_root)
        View mRlRoot;
        @BindView(R.id.rb_coupon_status)
        RadioButton mRbStatus;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.coupon_amount)
        TextView mCouponAmount;
        @BindView(R.id.coupon_condition)
        TextView mCouponCondition;
        @BindView(R.id.coupon_kind)
        TextView mCouponKind;
        @BindView(R.id.coupon_date)
        TextView mCouponDate;
        @Nullable
        @BindView(R.id.tv_use_effect)
        TextView mCouponPackageEffect;
        @Nullable
        @BindView(R.id.tv_coupon_remain)
        TextView mCouponPackageState;
        @BindView(R.id.ll_left_part)
        LinearLayout mLeftPart;
        @BindView(R.id.ll_middle_part)
        LinearLayout mMiddlePart;
        @BindView(R.id.dash_line)
        View mDashLine;
        @BindView(R.id.bottom_line)
        View mBottomLine;
        @Nullable
        @BindView(R.id.tv_coupon_hint)
        TextView mCouponHint;

        private final Context context;

        public ViewHolder(View view) {
            super(view);
            context = view.getContext();
            ButterKnife.bind(this, view);
            // Holders are not reused for other items, so views a row's bind leaves untouched never
            // carry values from another coupon.
            setIsRecyclable(false);
        }

        public void bind(CouponsBean couponsBean) {
            mRbStatus.setChecked(couponsBean.isChecked());
            if ("PROFIT_BAG".equals(couponsBean.getCouponType())) {
                //优惠券包
                mCouponHint.setText("本次可省");
                if (couponsBean.getTotalAmount() != null && couponsBean.getUsedAmount() != null) {
                    // Remaining amount is total minus used, computed in BigDecimal. It is shown only
                    // when both values are present.
                    BigDecimal remain = new BigDecimal(Double.toString(couponsBean.getTotalAmount().doubleValue()))
                            .subtract(new BigDecimal(Double.toString(couponsBean.getUsedAmount().doubleValue())));
                    // Example: total 100.5 and used 20.25 give "80.25"; toPlainString writes it
                    // without an exponent.
                    String remainStr = remain.toPlainString();
                    mCouponPackageState.setText(context.getString(R.string.discount_coupon_remain, remainStr));
                }
                // The fee lower limit is turned into a percent and cut to two decimals, e.g.
                // 0.00385 → 0.385 → 0.38. Going through Double.toString keeps BigDecimal from
                // taking the double's full binary expansion.
                BigDecimal b1 = new BigDecimal(Double.toString(couponsBean.getFeeLimitLower().doubleValue()));
                BigDecimal b2 = new BigDecimal(Double.toString(100));
                BigDecimal divide = b1.multiply(b2).setScale(2, BigDecimal.ROUND_DOWN);
                //以百分比计算
                if ("FIXED".equals(couponsBean.getFeeLimitType())) {
                    //固定手续费
                    String useEffect = String.valueOf(divide);
                    mCouponPackageEffect.setText(Html.fromHtml(context.getString(R.string.discount_coupon_effect2_fixed, useEffect, "%")));
                } else {
                    //浮动费率
                    String useEffect = String.valueOf(divide);
                    mCouponPackageEffect.setText(Html.fromHtml(context.getString(R.string.discount_coupon_effect2, useEffect, "%")));
                }
            }


            // The last item is the no-coupon choice: all coupon details are hidden and only the
            // name text shows.
            if (couponsBean.isLast()) {
                mLeftPart.setVisibility(View.GONE);
                mMiddlePart.setVisibility(View.GONE);
                mDashLine.setVisibility(View.GONE);
                mBottomLine.setVisibility(View.GONE);
                mTvName.setVisibility(View.VISIBLE);
                mTvName.setText("不使用优惠");
            } else {
                mTvName.setVisibility(View.GONE);
                mLeftPart.setVisibility(View.VISIBLE);
                mMiddlePart.setVisibility(View.VISIBLE);
                mDashLine.setVisibility(View.VISIBLE);
                mBottomLine.setVisibility(View.VISIBLE);

                // The condition shows the formatted lower limit. The amount text is set only when
                // an amount exists.
                mCouponCondition.setText(context.getString(R.string.coupon_label, NumberUtils.formatNumberString(couponsBean.getLimitLower(), 16)));
                if (couponsBean.getAmount() != null) {
                    mCouponAmount.setText(NumberUtils.formatNumber(couponsBean.getAmount().doubleValue(), 16));    //优惠金额
                }
                mCouponKind.setText(couponsBean.getCouponTypeName());   //优惠名称
                mCouponDate.setText(couponsBean.getStartTime() + "-" + couponsBean.getEndTime());          //日期
            }
        }
    }

    /**
     * Null until setOnItemClickListener is called; clicks are ignored while it is null.
     */
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        itemClickListener = l;
    }
}
