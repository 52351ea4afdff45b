/*
 * RecyclerView adapter that shows a list of cards followed by one "add card" footer row. The item
 * count is the card count plus one, and the position equal to the card count is the footer. Card
 * rows show bank logo, short name and masked number, and store their position as the view tag; a
 * tap reports that position to the item listener. A tap on the footer goes to a separate footer
 * listener. items must be set before the RecyclerView asks for a count or a view type.
 */
package com.ng8.mobile.ui.consume_plan.cardchoose;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ng8.mobile.R;
import com.ng8.mobile.ui.consume_plan.planBean.CardBean;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.PayDisplayCatalog;

import java.util.List;

public class AdptCardList extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        View.OnClickListener {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder.
     */
    public static final int    TYPE_ITEM   = 0;
    public static final int    TYPE_FOOTER = 1;
    protected    List<CardBean> items;
    /**
     * Held in a static field, so each new adapter overwrites it for all instances.
     */
    private static Context context;
    private OnItemClickListener   itemClickListener;
    private OnFooterClickListener footerClickListener;

    interface OnItemClickListener {
        void onItemClick(int pos);
    }

    interface OnFooterClickListener {
        void onAddCardClick();
    }

    public AdptCardList(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_ITEM:
                View v1 = inflateView(parent, R.layout.card_list_item);
                return new ItemViewHolder(v1);
            case TYPE_FOOTER:
                View v2 = inflateView(parent, R.layout.card_list_footer);
                return new FooterViewHolder(v2);
            default:
                // Only the two types from getItemViewType are valid here; any other value means
                // the two methods are out of step.
                throw new RuntimeException(
                        "there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
    }

    protected View inflateView(ViewGroup parent, int resId) {
        return LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders fall through with nothing to bind; their only behaviour is the click
        // wired up by their binding.
        if (holder instanceof ItemViewHolder && items != null) {
            CardBean item = items.get(position);
            // The position stored here is what onClick later casts back to int and reports, so it
            // must stay an Integer tag on the item view.
            holder.itemView.setTag(position);
            // Banks with no known logo keep the holder's default background, since a null resId is
            // skipped.
            Integer resId = PayDisplayCatalog.getTradeLogo(item.bankCode);
            if (resId != null) {
                ((ItemViewHolder) holder).mBankIcon.setBackgroundResource(resId);
            }
            ((ItemViewHolder) holder).mBankName.setText(item.bankShortName);
            ((ItemViewHolder) holder).mCardNo.setText(CommonUtils.lastFourOrSelf(item.cardNo));
            ((ItemViewHolder) holder).mCardInfo.setOnClickListener(this);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 cards, positions 0–2 are items and position 3 (== size) is the footer.
        if (items.size() == position) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * One extra slot for the footer, so an empty card list still shows the add-card row.
     */
    @Override
    public int getItemCount() {
        //注意这里加上了一个footer
        return items.size() + 1;
    }

    //--------设置数据集-----------

    public void setItems(List<CardBean> items) {
        // When the adapter has no cards yet, it takes the caller's list by reference. Otherwise it
        // copies the new cards into its existing list, e.g. 3 old cards replaced by 2 new ones
        // leaves that same list object holding the 2. Either way the whole view is refreshed.
        if (this.items == null || this.items.size() == 0) {
            this.items = items;
            notifyDataSetChanged();
        } else {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // The listener receives the tag stored in onBindViewHolder, i.e. the adapter position of
        // the tapped card; with no listener set, taps are ignored.
        if (itemClickListener != null) {
            itemClickListener.onItemClick((int) v.getTag());
        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setFooterClickListener(OnFooterClickListener listener) {
        this.footerClickListener = listener;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_card_bank)
        ImageView mBankIcon;
        @BindView(R.id.tv_bank_name)
        TextView  mBankName;
        @BindView(R.id.tv_card_no)
        TextView  mCardNo;
        @BindView(R.id.rl_card_info)
        RelativeLayout mCardInfo;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Holders are not recycled, so each bound card row keeps its own views, at the cost of
            // inflating a new row when it scrolls back in.
            setIsRecyclable(false);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick({R.id.rl_add_card})
        public void onClick(View view) {
            // The id check lets only the add-card row trigger the footer listener, and nothing
            // happens until one is set.
            if (view.getId() == R.id.rl_add_card && footerClickListener != null) {
                footerClickListener.onAddCardClick();
            }
        }
    }

}
