/*
 * Shows a list of saved customer stores, one row each, with name, industry, limit, region, service
 * fee and follow and collect toggles. setData supplies the list and a Context and redraws every
 * row. onBindViewHolder styles each row from string flags on its item and greys out stores that
 * are not enabled. Taps change no data here: VH posts an EventBus message carrying a code and the
 * row position, and a row's look changes only when the list is rebound.
 */
package com.ng8.mobile.ui.followcustomer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.okhttp.responseBean.MyCollectBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AdapterMyCollect extends RecyclerView.Adapter<AdapterMyCollect.VH> {
    /**
     * Item currently being bound; overwritten on every bind and not read anywhere else.
     */
    private MyCollectBean.MyCollectItemBean bean;
    /**
     * Null until setData; getItemCount and onBindViewHolder read it without a check, so setData
     * must run before the RecyclerView lays out.
     */
    private List<MyCollectBean.MyCollectItemBean> mData;
    private Context mContext;

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent still
        // supplies layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_my_collect, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bean = mData.get(position);
        holder.storeName.setText(bean.customerName);
        holder.storeTag.setText(bean.industryName);
        // The select_limit format string is filled with the item's industrySingleLimit.
        holder.storeAmount.setText(mContext.getString(R.string.select_limit, bean.industrySingleLimit));
        holder.storeAddress.setText(bean.regionName);

        // follow
        holder.mTvServiceFee.setText(mContext.getString(R.string.follow_service_fee, AppPreferences.serviceFee));
        // Flags are strings compared against literals, so a null flag does not throw. Any value
        // other than "true" or "false" runs neither branch and leaves the follow views as they
        // are.
        if ("true".equals(bean.followed)) {
            holder.imgFollow.setImageResource(R.drawable.ico_attention_selected);
            holder.tvFollow.setText(R.string.focus_off);
            holder.tvFollow.setTextColor(mContext.getResources().getColor(R.color._4886FF));
        } else if ("false".equals(bean.followed)) {
            holder.imgFollow.setImageResource(R.drawable.ico_attention);
            holder.tvFollow.setText(R.string.focus_ok);
            holder.tvFollow.setTextColor(mContext.getResources().getColor(R.color._333333));
        }

        // enabled
        if ("true".equals(bean.enabled)) {
            holder.storeState.setVisibility(View.GONE);
            holder.storeName.setTextColor(mContext.getResources().getColor(R.color._333333));
            holder.storeTag.setTextColor(mContext.getResources().getColor(R.color._16AD48));
            holder.storeTag.setBackgroundResource(R.drawable.shape_round_green);
            holder.mTvServiceFee.setTextColor(mContext.getResources().getColor(R.color._16AD48));
            holder.mIvServiceFee.setImageResource(R.drawable.icon_money);
            holder.storeAmount.setTextColor(mContext.getResources().getColor(R.color._16AD48));
            holder.storeAddress.setTextColor(mContext.getResources().getColor(R.color._999999));
            // Runs after the binding attached its click listener, which makes the view clickable.
            // Setting false for disabled stores therefore blocks follow taps, while the collect
            // container stays tappable.
            holder.mFollow.setClickable(true);
        } else {
            holder.storeState.setVisibility(View.VISIBLE);
            holder.storeName.setTextColor(mContext.getResources().getColor(R.color._CCCCCC));
            holder.storeTag.setTextColor(mContext.getResources().getColor(R.color._CCCCCC));
            holder.storeTag.setBackgroundResource(R.drawable.shape_round_gray);
            holder.mTvServiceFee.setTextColor(mContext.getResources().getColor(R.color._CCCCCC));
            holder.mIvServiceFee.setImageResource(R.drawable.icon_money_gary);
            holder.storeAmount.setTextColor(mContext.getResources().getColor(R.color._CCCCCC));
            holder.storeAddress.setTextColor(mContext.getResources().getColor(R.color._CCCCCC));
            holder.imgFollow.setImageResource(R.drawable.ico_attention_disabled);
            holder.tvFollow.setText(R.string.focus_ok);
            holder.tvFollow.setTextColor(mContext.getResources().getColor(R.color._CCCCCC));
            holder.mFollow.setClickable(false);
        }

        // collect
        if ("true".equals(bean.favorited)) {
            holder.imgCollect.setImageResource(R.drawable.ico_collect_selected);
            holder.tvCollect.setText(R.string.collect_off);
            holder.tvCollect.setTextColor(mContext.getResources().getColor(R.color._4886FF));
        } else if ("false".equals(bean.favorited)) {
            holder.imgCollect.setImageResource(R.drawable.ico_collect);
            holder.tvCollect.setText(R.string.collect_ok);
            holder.tvCollect.setTextColor(mContext.getResources().getColor(R.color._333333));
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Stores the caller's list reference as is, without copying it. A later change to that list
     * shows only after another notify.
     */
    public void setData(List<MyCollectBean.MyCollectItemBean> mData, Context context) {
        this.mData = mData;
        mContext = context;
        notifyDataSetChanged();
    }

    /**
     * Holds one row's views, which are filled in by ButterKnife.bind through the view binding.
     */
    public static class VH extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_customer_store_name)
        TextView storeName;
        @BindView(R.id.tv_customer_store_tag)
        TextView storeTag;
        @BindView(R.id.tv_customer_store_amount)
        TextView storeAmount;
        @BindView(R.id.tv_customer_store_address)
        TextView storeAddress;
        @BindView(R.id.tv_customer_store_state)
        TextView storeState;
        @BindView(R.id.ll_follow)
        LinearLayout mFollow;
        @BindView(R.id.ll_collect)
        LinearLayout mCollect;
        @BindView(R.id.iv_follow)
        ImageView imgFollow;
        @BindView(R.id.iv_collect)
        ImageView imgCollect;
        @BindView(R.id.tv_follow)
        TextView tvFollow;
        @BindView(R.id.tv_collect)
        TextView tvCollect;
        @BindView(R.id.tv_service_fee)
        TextView mTvServiceFee;
        @BindView(R.id.iv_service_fee)
        ImageView mIvServiceFee;

        public VH(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // A non-recyclable holder is not reused for another position, so its views keep the
            // styling from its own bind.
            setIsRecyclable (false);
        }

        /**
         * One handler serves both containers and tells them apart by view id.
         */
        @OnClick({R.id.ll_collect, R.id.ll_follow})
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            // Can be RecyclerView.NO_POSITION (-1) when the holder is not bound to a row; that
            // value is posted unchanged.
            int position = getAdapterPosition();
            switch (view.getId()) {
                case R.id.ll_collect:
                    // Posts a message with code 4000 and the row position to the default EventBus.
                    // Subscribers tell collect from follow by the code.
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(4000, position));

                    break;
                case R.id.ll_follow:
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(3900, position));

                    break;
            }
        }
    }
}
