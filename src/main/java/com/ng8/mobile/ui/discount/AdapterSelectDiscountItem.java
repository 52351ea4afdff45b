/*
 * Shows coupons for picking one, as cards that can be checked and expanded. setData passes the
 * list, the page index and an optional coupon id to preselect. The page index is read when each
 * holder is created. Tapping a card or its check box marks only that coupon as checked in the
 * data, rebinds every row, and tells OnCouponSelectListener the coupon or null when it was
 * unchecked. The separate state CheckBox only slides the details dropdown and restyles the card.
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

import java.util.ArrayList;
import java.util.List;

public class AdapterSelectDiscountItem extends RecyclerView.Adapter<AdapterSelectDiscountItem.ViewHolder> {
    private final Context mContext;
    /**
     * Starts empty so getItemCount returns 0 before setData runs.
     */
    private List<CouponsBean> mDataList = new ArrayList<>();
    /**
     * Page index copied into new holders. Page 1 shows the used seal and leaves the check box at
     * its layout visibility, and every other page shows the check box.
     */
    private int mPosition;

    public AdapterSelectDiscountItem(Context context) {
        mContext = context;
    }

    /**
     * Receives the coupon that was just checked, or null once the checked coupon is unchecked.
     */
    public interface OnCouponSelectListener {
        void onCouponSelected(CouponsBean bean);
    }

    private StringBuilder sb = new StringBuilder();
    private OnCouponSelectListener mOnItemClick;
    /**
     * Id of the coupon to preselect. After its first match it is set to "", so later rebinds do
     * not check that coupon again after the user unchecks it.
     */
    private String id;

    public void setOnCouponSelectListener(OnCouponSelectListener onItemClick) {
        mOnItemClick = onItemClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // mPosition is copied into the holder at creation, so setData has to come before the list
        // is first laid out.
        return new ViewHolder(View.inflate(parent.getContext(), R.layout.list_item_select_discount, null), mPosition);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        final CouponsBean c = mDataList.get(position);
        holder.mTvCouponTypeName.setText(c.getCouponTypeName());

        Double amount = c.getAmount();
        if (amount != null) {
            // Formatted as #,##0.0, so 1234.56 shows 1,234.6. A null amount leaves the view's
            // previous text.
            holder.mTvCash.setText(new DecimalFormat("#,##0.0").format(amount));
        }
        holder.mTvSource.setText(mContext.getString(R.string.discount_source, c.getSource()));
        String types = c.getTradeType();
        // The codes are mapped to labels and joined with ", " in the shared builder, which is
        // cleared first.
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

        //交易范围
        String lower = mContext.getString(R.string.discount_coupons_trans_amount, c.getLimitLower());
        String upperStr = lower;
        // Without an upper limit only the lower bound is shown. Otherwise both limits fill the
        // two-value resource.
        if (c.getLimitUpper() != null) {
            upperStr = mContext.getString(R.string.discount_coupons_trans_amount1, c.getLimitLower(), c.getLimitUpper());
        }
        holder.mTvTransUse.setText(upperStr);

        //有效期
        holder.mTvPerOfDay.setText(mContext.getString(R.string.discount_coupons_period_of_validity, c.getStartTime(), c.getEndTime()));

        //启用产品
        String setUp = c.getSettleType();
        // Settle codes are joined the same way through getSettleCycleLabel.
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

        // Toggle the tapped coupon and uncheck all others
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Checked state lives in the CouponsBean rather than the view, so it survives
                // recycling. Every other coupon is cleared, so at most one stays checked. For
                // example, with A checked and B tapped, A becomes false and B true, and tapping B
                // again leaves none checked.
                for (CouponsBean bean : mDataList) {
                    if (c.equals(bean)) {
                        bean.setChecked(!bean.isChecked());
                    } else {
                        bean.setChecked(false);
                    }
                }
                // Rebinds every row so each check box shows its bean's new state.
                notifyDataSetChanged();
                // A tap on the checkbox itself is reported by its change listener.
                if (v != holder.mCbCheck && mOnItemClick != null) {
                    mOnItemClick.onCouponSelected(c.isChecked() ? c : null);
                }
            }
        };
        // The whole card and the check box share one listener, so both paths update the data the
        // same way.
        holder.mVRoot.setOnClickListener(listener);
        holder.mCbCheck.setOnClickListener(listener);

        // Preselect the coupon whose id was passed in, only once
        if (c.getId().equals(id)) {
            c.setChecked(true);
            id = "";
        }
        // The old listener from the previous bind of this holder is detached first, so setting
        // the new state reports nothing.
        holder.mCbCheck.setOnCheckedChangeListener(null);
        holder.mCbCheck.setChecked(c.isChecked());
        // When the check box is clicked, it first changes its own state, so this listener reports
        // the choice. Then the shared click listener brings the beans into line.
        holder.mCbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                if (mOnItemClick != null) {
                    mOnItemClick.onCouponSelected(isChecked ? c : null);
                }
            }
        });

        // Only slides the details dropdown and restyles the card. Checking a coupon is handled by
        // the other check box.
        holder.mCbState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                holder.mDvView.slideToggle();
                switchState(isChecked, holder);
            }
        });
    }

    /**
     * The left piece is always orange here, whatever the page, with the shadow variants used while
     * expanded.
     */
    private void switchState(boolean isChecked, ViewHolder holder) {
        holder.mView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        holder.mViewRight.setBackgroundResource(isChecked ? R.drawable.icon_coupons_white_shadow : R.drawable.icon_coupons_white);
        holder.mViewLeft.setBackgroundResource(isChecked ? R.drawable.icon_coupons_orange_shadow : R.drawable.icon_coupons_orange);
    }

    /**
     * Does not notify the RecyclerView, so the caller refreshes the list after this.
     */
    public void setData(List<CouponsBean> dataList, int position, String id) {
        this.id = id;
        mDataList = dataList;
        mPosition = position;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Looks up the card views once. The page index only decides between the used seal and a
     * visible check box.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTvCash;
        private final TextView mTvSource;
        private final TextView mTvPayType;
        private final TextView mTvTransUse;
        private final TextView mTvPerOfDay;
        private final TextView mTvSettle;
        private final CheckBox mCbCheck;
        private final CheckBox mCbState;
        private final DropdownView mDvView;
        private final View mView;
        private final View mViewRight;
        private final View mViewLeft;
        private final TextView mTvCouponTypeName;
        private final View mIvUsedSeal;
        private final View mVRoot;

        public ViewHolder(View itemView, int position) {
            super(itemView);
            mTvCash = (TextView) itemView.findViewById(R.id.tv_discount_coupons_cash);
            mTvSource = (TextView) itemView.findViewById(R.id.tv_source);
            mTvPayType = (TextView) itemView.findViewById(R.id.tv_pay_type);
            mTvTransUse = (TextView) itemView.findViewById(R.id.tv_notice1);
            mTvPerOfDay = (TextView) itemView.findViewById(R.id.tv_notice2);
            mTvCouponTypeName = (TextView) itemView.findViewById(R.id.tv_coupon_type);
            mTvSettle = (TextView) itemView.findViewById(R.id.tv_notice3);
            mCbCheck = (CheckBox) itemView.findViewById(R.id.cb_checked);
            mCbState = (CheckBox) itemView.findViewById(R.id.cb_notice);
            mDvView = (DropdownView) itemView.findViewById(R.id.dv_view);
            mView = itemView.findViewById(R.id.rl_discount_coupon_extra);
            mViewRight = itemView.findViewById(R.id.rl_coupon_right);
            mViewLeft = itemView.findViewById(R.id.rl_coupon_left);
            mIvUsedSeal = itemView.findViewById(R.id.iv_used_seal);
            mVRoot = itemView.findViewById(R.id.fl_root);

            // On page 1 the seal is shown and the check box keeps its layout visibility.
            if (position == 1) {
                mIvUsedSeal.setVisibility(View.VISIBLE);
            } else {
                mCbCheck.setVisibility(View.VISIBLE);
            }
        }
    }
}
