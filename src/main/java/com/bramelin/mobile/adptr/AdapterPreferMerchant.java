/*
 * Shows a RecyclerView list of merchant cards with follow and favourite toggles, plus a final
 * load-more row. setData supplies the list and the Context and triggers a full rebind.
 * onBindViewHolder chooses between the load-more block and the merchant content, then sets the
 * state icons for each item. Each holder's onClick turns a tap into an EventBus message that
 * carries a code and the row position. The actual follow, favourite or paging work is left to
 * subscribers.
 */
package com.bramelin.mobile.adptr;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.okhttp.responseBean.MyPreferMerchantItemBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AdapterPreferMerchant extends RecyclerView.Adapter<AdapterPreferMerchant.VH> {
    /**
     * The list and the Context come only from setData. getItemCount and onBindViewHolder both read
     * them, so setData has to run before the RecyclerView asks for items.
     */
    private List<MyPreferMerchantItemBean> mData;
    private Context mContext;
    /**
     * Holds only the item from the most recent bind, because every onBindViewHolder call
     * overwrites it.
     */
    private MyPreferMerchantItemBean bean;

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with a null parent, so it gets no layout params from the
        // RecyclerView at this point.
        return new VH(View.inflate(parent.getContext(), R.layout.list_item_my_collect, null));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bean = mData.get(position);

        // An item flagged isLast shows only the load-more block and hides the merchant content.
        // None of its other fields are read.
        if (bean.isLast) {
            holder.mRlMore.setVisibility(View.VISIBLE);
            holder.mRlContent.setVisibility(View.GONE);
        } else {
            holder.mRlMore.setVisibility(View.GONE);
            holder.mRlContent.setVisibility(View.VISIBLE);
            holder.storeName.setText(bean.customerName);
            holder.storeTag.setText(bean.industryName);
            // The single limit is formatted into the select_limit string. The fee comes from the
            // app-wide AppContext.serviceFee, so every row shows the same fee.
            holder.storeAmount.setText(mContext.getString(R.string.select_limit, bean.industrySingleLimit));
            holder.storeAddress.setText(bean.regionName);
            holder.mTvServiceFee.setText(mContext.getString(R.string.follow_service_fee, AppContext.serviceFee));

            // The value is compared as a string. Only "true" or "false" changes the icon, text and
            // colour; any other value, including null, leaves those views as they were.
            if ("true".equals(bean.favorited)) {
                holder.imgCollect.setImageResource(R.drawable.ico_collect_selected);
                holder.tvCollect.setText(R.string.collect_off);
                holder.tvCollect.setTextColor(mContext.getResources().getColor(R.color._4886FF));
            } else if ("false".equals(bean.favorited)) {
                holder.imgCollect.setImageResource(R.drawable.ico_collect);
                holder.tvCollect.setText(R.string.collect_ok);
                holder.tvCollect.setTextColor(mContext.getResources().getColor(R.color._333333));
            }

            // Follows the same three-way rule as favorited. "true" gives the selected icon and
            // focus_off text, and "false" gives the plain icon and focus_ok.
            if ("true".equals(bean.followed)) {
                holder.imgFollow.setImageResource(R.drawable.ico_attention_selected);
                holder.tvFollow.setText(R.string.focus_off);
                holder.tvFollow.setTextColor(mContext.getResources().getColor(R.color._4886FF));
            } else if ("false".equals(bean.followed)) {
                holder.imgFollow.setImageResource(R.drawable.ico_attention);
                holder.tvFollow.setText(R.string.focus_ok);
                holder.tvFollow.setTextColor(mContext.getResources().getColor(R.color._333333));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setData(List<MyPreferMerchantItemBean> data, Context context) {
        mData = data;
        mContext = context;
        notifyDataSetChanged();
    }

    /**
     * The fields are filled by AdapterPreferMerchant$VH_ViewBinding, which ButterKnife.bind
     * creates in the constructor.
     */
    public static class VH extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_collect)
        ImageView imgCollect;
        @BindView(R.id.iv_follow)
        ImageView imgFollow;
        @BindView(R.id.tv_customer_store_address)
        TextView storeAddress;
        @BindView(R.id.tv_customer_store_amount)
        TextView storeAmount;
        @BindView(R.id.tv_customer_store_name)
        TextView storeName;
        @BindView(R.id.tv_customer_store_tag)
        TextView storeTag;
        @BindView(R.id.tv_collect)
        TextView tvCollect;
        @BindView(R.id.tv_follow)
        TextView tvFollow;
        @BindView(R.id.tv_service_fee)
        TextView mTvServiceFee;
        @BindView(R.id.ll_follow)
        LinearLayout mFollow;
        @BindView(R.id.ll_collect)
        LinearLayout mCollect;
        @BindView(R.id.rl_more)
        View mRlMore;
        @BindView(R.id.rl_content)
        View mRlContent;

        public VH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // A non-recyclable holder is not put into the RecyclerView's shared pool for reuse at
            // other positions.
            setIsRecyclable(false);
        }

        @OnClick({R.id.ll_follow, R.id.ll_collect, R.id.tv_load_more})
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // The position is read at click time, not bind time, so it reflects inserts or
            // removals since the last bind. During a pending layout it can be
            // RecyclerView.NO_POSITION (-1), and it is posted unchanged.
            int pos = getAdapterPosition();
            switch (v.getId()) {
                case R.id.ll_follow:
                    // Follow taps post code 3900 with the position, and favourite taps post 4000
                    // with the position. Load-more posts code 1 with no position. Subscribers tell
                    // these apart by the code.
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(3900, pos));
                    break;
                case R.id.ll_collect:
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(4000, pos));
                    break;
                case R.id.tv_load_more:
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(1));
                    break;
            }
        }
    }
}
