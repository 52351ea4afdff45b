/*
 * Shows the coupons of one status page as expandable cards in a RecyclerView. The owner calls
 * setData with the coupon list and the page index before the list is shown. getItemCount reads
 * that list, and each ViewHolder reads the page index once, when it is created, to pick its
 * colors, footer text and seal. onBindViewHolder fills a card's texts from a CouponsBean, and the
 * card's state CheckBox slides its DropdownView and calls switchState to restyle it. All binds
 * share one StringBuilder to join label lists.
 */
package com.ng8.mobile.ui.discount;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zenvito.widget.DropdownView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ng8.mobile.R;
import com.ng8.mobile.utils.PayDisplayCatalog;
import java.text.DecimalFormat;
import com.ng8.okhttp.responseBean.CouponsBean;

import java.util.List;

public class AdapterDiscountItem extends RecyclerView.Adapter<AdapterDiscountItem.ViewHolder> {
    /**
     * Used in every bind to format string resources.
     */
    private final Context mContext;
    /**
     * Null until setData runs, and both getItemCount and onBindViewHolder read it.
     */
    private List<CouponsBean> mDataList;
    /**
     * Page index from setData. 0 gives the orange can-use style, 1 the used seal, and any other
     * value the gray expired style. switchState reads it too.
     */
    private int mPosition;
    /**
     * Reused for each comma-joined label list and emptied before each use, so one field's text
     * never runs into the next.
     */
    private StringBuilder sb = new StringBuilder();

    public AdapterDiscountItem(Context context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent. The current mPosition is copied into the holder, so a later
        // setData with another index does not restyle holders that already exist.
        return new ViewHolder(View.inflate(parent.getContext(), R.layout.list_item_discount_item, null), mPosition);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        final CouponsBean data = mDataList.get(position);
        boolean isLast = data.isLast();
        // A coupon flagged last only shows the no-more footer and hides the card top, returning
        // before any other field is bound. The next regular bind of the same holder swaps both
        // visibilities back.
        if (isLast) {
            holder.mViewNoMore.setVisibility(View.VISIBLE);
            holder.mViewTop.setVisibility(View.GONE);
            return;
        } else {
            holder.mViewNoMore.setVisibility(View.GONE);
            holder.mViewTop.setVisibility(View.VISIBLE);
        }


        holder.mTvCouponTypeName.setText(data.getCouponTypeName());
        Double amount = data.getAmount();
        // A null amount leaves the cash view with the text it already had, which may come from an
        // earlier coupon on this recycled holder. The pattern #,##0.0 groups thousands and keeps
        // one decimal, so 1234.56 shows as 1,234.6 and 5 shows as 5.0.
        if (amount != null) {
            holder.mTvCash.setText(new DecimalFormat("#,##0.0").format(amount));
        }
        holder.mTvSource.setText(mContext.getString(R.string.discount_source, data.getSource()));
        String types = data.getTradeType();
        // Trade types arrive as comma-separated codes. Each code is mapped through
        // getPayMethodLabel and the labels are rejoined with ", ", so two codes become "first
        // label, second label". An empty or null value leaves the view's previous text.
        if (!TextUtils.isEmpty(types)) {
            String[] tradeTypes = types.split(",");
            sb.delete(0, sb.length());
            for (int i = 0; i < tradeTypes.length; i++) {
                if (i != 0) {
                    sb.append(", ");
                }
                sb.append(PayDisplayCatalog.getPayMethodLabel(tradeTypes[i]));
            }
            holder.mTvPayType.setText(mContext.getString(R.string.discount_pay_type, sb));
        }
        // The icon shows only for status "2", and any other status hides it.
        holder.mIvRuZhang.setVisibility(data.getStatus().equals("2") ? View.VISIBLE : View.GONE);

        //交易范围
        String lower = mContext.getString(R.string.discount_coupons_trans_amount, data.getLimitLower());
        String upperStr = lower;
        // With no upper limit only the lower-bound sentence is shown. Otherwise the two-value
        // resource gets both limits.
        if (data.getLimitUpper() != null) {
            upperStr = mContext.getString(R.string.discount_coupons_trans_amount1, data.getLimitLower(), data.getLimitUpper());
        }
        holder.mTvTransUse.setText(upperStr);

        //有效期
        holder.mTvPerOfDay.setText(mContext.getString(R.string.discount_coupons_period_of_validity, data.getStartTime(), data.getEndTime()));

        //启用产品
        String setUp = data.getSettleType();
        // Settle types are joined the same way through getSettleCycleLabel, in the same builder
        // after it is cleared.
        if (!TextUtils.isEmpty(setUp)) {
            String[] split = setUp.split(",");
            sb.delete(0, sb.length());
            for (int i = 0; i < split.length; i++) {
                if (i != 0) {
                    sb.append(", ");
                }
                sb.append(PayDisplayCatalog.getSettleCycleLabel(split[i]));
            }
            holder.mTvSettle.setText(mContext.getString(R.string.discount_coupons_settle_type, sb));
        }

        // Collapse a reused holder; the listener still attached folds the dropdown and restyles it.
        holder.mCbState.setChecked(false);
        // A new listener is attached on each bind and captures this holder, so expanding always
        // acts on the card currently shown in it.
        holder.mCbState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // The dropdown slide and the restyle run together so that the shadow drawables
                // match the open or closed state.
                holder.mDvView.slideToggle();
                switchState(holder, isChecked);
            }
        });
    }

    /**
     * When expanded, shows the extra area and swaps both pieces to their shadow drawables. The
     * right piece is white on every page. The left piece is orange on page 0 and gray on any other
     * page.
     */
    private void switchState(ViewHolder holder, boolean isChecked) {
        holder.mViewExtra.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        if (mPosition == 0) {
            holder.mViewRight.setBackgroundResource(isChecked ? R.drawable.icon_coupons_white_shadow : R.drawable.icon_coupons_white);
            holder.mViewLeft.setBackgroundResource(isChecked ? R.drawable.icon_coupons_orange_shadow : R.drawable.icon_coupons_orange);
        } else {
            holder.mViewRight.setBackgroundResource(isChecked ? R.drawable.icon_coupons_white_shadow : R.drawable.icon_coupons_white);
            holder.mViewLeft.setBackgroundResource(isChecked ? R.drawable.icon_coupons_gray_shadow : R.drawable.icon_coupons_gray);
        }
    }

    /**
     * Must run before the RecyclerView asks for its count or creates holders. It does not call
     * notifyDataSetChanged, so the caller refreshes the list.
     */
    public void setData(List<CouponsBean> dataList, int position) {
        mDataList = dataList;
        mPosition = position;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Looks up every card view once. The page index passed in sets the card's starting style,
     * which switchState later changes only for the expanded state.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTvCash;
        private final TextView mTvSource;
        private final TextView mTvPayType;
        private final TextView mTvFooter;
        private final TextView mTvTransUse;
        private final TextView mTvPerOfDay;
        private final TextView mTvSettle;
        private final CheckBox mCbState;
        private final DropdownView mDvView;
        private final View mViewExtra;
        private final View mViewRight;
        private final View mViewLeft;
        private final View mIvRuZhang;
        private final View mViewTop;
        private final TextView mTvCouponTypeName;
        private final View mIvUsedSeal;
        private final View mViewNoMore;
        /**
         * Context of the inflated view, used only in the constructor for strings, colors and
         * drawables.
         */
        private final Context mContext;

        public ViewHolder(View itemView, int position) {
            super(itemView);
            mContext = itemView.getContext();
            mTvCash = (TextView) itemView.findViewById(R.id.tv_discount_coupons_cash);
            mTvSource = (TextView) itemView.findViewById(R.id.tv_source);
            mTvPayType = (TextView) itemView.findViewById(R.id.tv_pay_type);
            mTvTransUse = (TextView) itemView.findViewById(R.id.tv_notice1);
            mTvPerOfDay = (TextView) itemView.findViewById(R.id.tv_notice2);
            mTvFooter = (TextView) itemView.findViewById(R.id.tv_footer_notice);
            mTvSettle = (TextView) itemView.findViewById(R.id.tv_notice3);
            mTvCouponTypeName = (TextView) itemView.findViewById(R.id.tv_coupon_type);
            mCbState = (CheckBox) itemView.findViewById(R.id.cb_notice);
            mDvView = (DropdownView) itemView.findViewById(R.id.dv_view);
            mViewTop = itemView.findViewById(R.id.rl_discount_coupon_top);
            mViewExtra = itemView.findViewById(R.id.rl_discount_coupon_extra);
            mViewRight = itemView.findViewById(R.id.rl_coupon_right);
            mViewLeft = itemView.findViewById(R.id.rl_coupon_left);
            mIvRuZhang = itemView.findViewById(R.id.iv_ru_zhang);
            mIvUsedSeal = itemView.findViewById(R.id.iv_used_seal);
            mViewNoMore = itemView.findViewById(R.id.fl_bottom);

            // Page 0 gets the orange left piece, the can-use footer, blue checkbox text and the
            // dropdown arrow image. Other pages get the gray left piece and the expired footer.
            // Page 1 then replaces that footer with the cannot-use text and shows the used seal.
            if (position == 0) {
                mViewRight.setBackgroundResource(R.drawable.icon_coupons_white);
                mViewLeft.setBackgroundResource(R.drawable.icon_coupons_orange);
                mTvFooter.setText(mContext.getString(R.string.discount_overtime_label, mContext.getString(R.string.discount_can_use_a)));
                mCbState.setTextColor(mContext.getResources().getColor(R.color._4886FF));
                mDvView.setRotateImg(mContext.getResources().getDrawable(R.drawable.icon_dropdown));
            } else {
                mViewRight.setBackgroundResource(R.drawable.icon_coupons_white);
                mViewLeft.setBackgroundResource(R.drawable.icon_coupons_gray);
                mTvFooter.setText(mContext.getString(R.string.discount_overtime_label, mContext.getString(R.string.discount_overtime_a)));
                if (position == 1) {
                    mTvFooter.setText(mContext.getString(R.string.discount_overtime_label, mContext.getString(R.string.discount_cannot_use_a)));
                    mIvUsedSeal.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
