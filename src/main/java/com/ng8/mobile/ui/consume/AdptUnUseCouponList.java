/*
 * Shows a list of coupons in a RecyclerView, picking one of two row layouts for each item.
 * getItemViewType maps a coupon whose type is "PROFIT_BAG" to the package layout and every other
 * coupon to the normal one. onCreateViewHolder inflates the layout for that type, and
 * onBindViewHolder passes the coupon at that position to the holder's bind, which fills in the
 * texts. The adapter keeps the caller's list by reference; setCoupons swaps in a new list and
 * forces a full rebind.
 */
package com.ng8.mobile.ui.consume;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvito.utils.NumberUtils;
import com.ng8.mobile.R;
import com.ng8.okhttp.responseBean.CouponsBean;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 优惠券列表
 */

public class AdptUnUseCouponList extends RecyclerView.Adapter<AdptUnUseCouponList.ViewHolder> {
    private ArrayList<CouponsBean> coupons;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_PACKAGE = 1;

    public AdptUnUseCouponList(ArrayList<CouponsBean> coupons) {
        this.coupons = coupons;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
         bindItem(holder,position);
    }

    /**
     * 包体类型 根据不同的类型来加载布局
     * @param parent
     * @param viewType
     * @return
     */
    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType ){

        View v;

        // Any view type other than TYPE_PACKAGE, including an unknown value, gets the normal
        // coupon layout.
        if (TYPE_PACKAGE == viewType){
            v = View.inflate(parent.getContext(), R.layout.list_item_coupon_package_list, null);
        }else{
            v = View.inflate(parent.getContext(), R.layout.list_item_coupon_list, null);
        }

        return new ViewHolder(v);
    }

    /**
     * 将Holder 和 Model进行绑定
     * @param holder
     * @param position
     */
    public void bindItem(ViewHolder holder, int position){
        holder.bind(coupons.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // Because the constant is compared first, a null coupon type counts as normal instead of
        // throwing.
        if ("PROFIT_BAG".equals( coupons.get(position).getCouponType())){
            return TYPE_PACKAGE;
        }
        return TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    /**
     * notifyDataSetChanged rebinds every row, since no per-item change is worked out.
     */
    public void setCoupons(ArrayList<CouponsBean> couponsBeen) {
        this.coupons = couponsBeen;
        notifyDataSetChanged();
    }

     class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_item_root)
        View mRlRoot;
        @BindView(R.id.rb_coupon_status)
        RadioButton mRbCouponstatus;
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
        @BindView(R.id.tv_coupon_hint)
         TextView mCouponHint;
        @Nullable
        @BindView(R.id.tv_coupon_remain)
         TextView mCouponPackageState;

        private final Context context;

        public ViewHolder(View itemView) {
            super(itemView);
             context = itemView.getContext();
            ButterKnife.bind(this, itemView);
            // Holders are marked non-recyclable, so any text that bind leaves unset keeps the
            // inflated layout's value instead of a previous coupon's.
            setIsRecyclable(false);
        }

         /**
          * 绑定数据
          * @param item
          */
        public void bind(CouponsBean item){

            mRbCouponstatus.setVisibility(View.GONE);


            if ("PROFIT_BAG".equals(item.getCouponType())){
                // 效果展示
                mCouponHint.setText("本次最高可省");
                    // The remaining balance is total minus used. With total 100, used 30 and max
                    // 50, the remaining line shows 70 and the amount shows min(50, 70) = 50. If
                    // any of the three values is null, neither text is set.
                    if ( item.getTotalAmount() != null && item.getUsedAmount() != null && item.getMaxcouponamount() != null){
                        // 设置包内金额
                        mCouponPackageState.setText( context.getString(R.string.discount_coupon_remain,NumberUtils.formatNumber(item.getTotalAmount().doubleValue()- item.getUsedAmount().doubleValue(), 16)));
                        // 设置该张包体最高省的金额
                        mCouponAmount.setText(NumberUtils.formatNumber(item.getMaxcouponamount().doubleValue() < item.getTotalAmount().doubleValue()-item.getUsedAmount().doubleValue() ? item.getMaxcouponamount().doubleValue() : item.getTotalAmount().doubleValue()-item.getUsedAmount().doubleValue(),16));
                    }
                // 费率显示到万分位 例如：<font color="#FF0000">0.13</font><font color="#618FDE">%</font>
                BigDecimal feeValue =new BigDecimal(Double.toString(item.getFeeLimitLower().doubleValue())).multiply(new BigDecimal(Double.toString(100))).setScale(2,BigDecimal.ROUND_DOWN);
                // feeValue goes through Double.toString, so BigDecimal starts from the short
                // decimal form. It is then multiplied by 100 and truncated to two places, so
                // 0.00135 becomes 0.135 and then 0.13. A fee limit type of "FIXED" selects the
                // second template.
                if ("FIXED".equals(item.getFeeLimitType())) {
                    mCouponPackageEffect.setText(Html.fromHtml(context.getString(R.string.discount_coupon_effect2_fixed,String.valueOf(feeValue),"%")));
                }else{
                    mCouponPackageEffect.setText(Html.fromHtml(context.getString(R.string.discount_coupon_effect2,String.valueOf(feeValue),"%")));
                }


            }else{
                if (item.getAmount() != null){
                    mCouponAmount.setText(NumberUtils.formatNumber(item.getAmount().doubleValue(), 16));
                }
            }


            // These three fields are set for both kinds of coupon; the date line joins start and
            // end with a hyphen.
            mCouponCondition.setText(context.getString(R.string.coupon_label, NumberUtils.formatNumberString(item.getLimitLower(), 16)));
            mCouponKind.setText(item.getCouponTypeName());
            mCouponDate.setText(item.getStartTime() + "-" + item.getEndTime());

        }



    }
}
