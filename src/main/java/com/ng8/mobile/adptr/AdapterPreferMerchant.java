/*
 * Lists MyPreferMerchantItemBean items handed in through setItems. For each item, bindItem shows
 * either the merchant details with follow and collect states, or a load-more row when the item is
 * flagged isLast. Taps in a row post messages on the default EventBus: follow and collect carry
 * the row's adapter position, load more carries none, and handling is left to subscribers.
 */
package com.ng8.mobile.adptr;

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

import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.okhttp.responseBean.MyPreferMerchantItemBean;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 我关注的商户Adapter
 */
public class AdapterPreferMerchant extends RecyclerView.Adapter<AdapterPreferMerchant.VH> {

    /**
     * context and items stay null until setItems runs. getItemCount and bindItem dereference them,
     * so setItems must be called before the list is laid out.
     */
    private Context                            context;
    private List<MyPreferMerchantItemBean>     items;
    /**
     * Holds only the item being bound and is overwritten at each bindItem call.
     */
    private MyPreferMerchantItemBean           currentItem;

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public VH newViewHolder(ViewGroup parent, int viewType) {
        return new VH(LinearLayout.inflate(parent.getContext(), R.layout.list_item_my_collect, null));
    }

    public void bindItem(VH holder, int position) {
        currentItem = items.get(position);
        // A flagged row hides the content block, so its text fields are not set in this branch.
        if(currentItem.isLast){
            //获取更多
            holder.mRlMore.setVisibility(View.VISIBLE);
            holder.mRlContent.setVisibility(View.GONE);
        }else{
            holder.mRlMore.setVisibility(View.GONE);
            holder.mRlContent.setVisibility(View.VISIBLE);
            holder.storeName.setText(currentItem.customerName);
            holder.storeTag.setText(currentItem.industryName);
            holder.storeAmount.setText(context.getString(R.string.select_limit, currentItem.industrySingleLimit));
            holder.storeAddress.setText(currentItem.regionName);
            // The fee text comes from the shared AppPreferences.serviceFee, so every row shows the
            // same value.
            holder.mTvServiceFee.setText(context.getString(R.string.follow_service_fee, AppPreferences.serviceFee));

            // favorited and followed are strings. Only "true" and "false" change the icon, label
            // and colour; any other value, including null, leaves the views as they were.
            if("true".equals(currentItem.favorited)){
                holder.imgCollect.setImageResource(R.drawable.ico_collect_selected);
                holder.tvCollect.setText(R.string.collect_off);
                holder.tvCollect.setTextColor(context.getResources().getColor(R.color._4886FF));
            }else if("false".equals(currentItem.favorited)){
                holder.imgCollect.setImageResource(R.drawable.ico_collect);
                holder.tvCollect.setText(R.string.collect_ok);
                holder.tvCollect.setTextColor(context.getResources().getColor(R.color._333333));
            }
            if("true".equals(currentItem.followed)){
                holder.imgFollow.setImageResource(R.drawable.ico_attention_selected);
                holder.tvFollow.setText(R.string.focus_off);
                holder.tvFollow.setTextColor(context.getResources().getColor(R.color._4886FF));
            }else if("false".equals(currentItem.followed)){
                holder.imgFollow.setImageResource(R.drawable.ico_attention);
                holder.tvFollow.setText(R.string.focus_ok);
                holder.tvFollow.setTextColor(context.getResources().getColor(R.color._333333));
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<MyPreferMerchantItemBean> items, Context context) {
        this.items = items;
        this.context = context;
        notifyDataSetChanged();
    }

    public static class VH extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_customer_store_name)    TextView     storeName;
        @BindView(R.id.tv_customer_store_tag)     TextView     storeTag;
        @BindView(R.id.tv_customer_store_amount)  TextView     storeAmount;
        @BindView(R.id.tv_customer_store_address) TextView     storeAddress;
        @BindView(R.id.ll_follow)                 LinearLayout mFollow;
        @BindView(R.id.ll_collect)                LinearLayout mCollect;
        @BindView(R.id.iv_follow)                 ImageView    imgFollow;
        @BindView(R.id.iv_collect)                ImageView    imgCollect;
        @BindView(R.id.tv_follow)                 TextView     tvFollow;
        @BindView(R.id.tv_collect)                TextView     tvCollect;
        @BindView(R.id.tv_service_fee)            TextView     mTvServiceFee;
        @BindView(R.id.rl_more)                   View         mRlMore;
        @BindView(R.id.rl_content)                View         mRlContent;

        public VH(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Recycling is turned off, so RecyclerView keeps this holder out of its recycled pool
            // and another item's row does not reuse it.
            setIsRecyclable(false);
        }

        @OnClick({R.id.ll_follow, R.id.ll_collect, R.id.tv_load_more})
        public void onClick(View view) {
            // The position is read at tap time, so it matches the item's current place in the
            // adapter rather than its place when bound.
            int position = getAdapterPosition();
            switch (view.getId()) {
                case R.id.ll_follow:
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(3900, Integer.valueOf(position)));
                    break;
                case R.id.ll_collect:
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(4000, Integer.valueOf(position)));
                    break;
                case R.id.tv_load_more:
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(1));
                    break;
            }
        }
    }
}
