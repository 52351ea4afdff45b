/*
 * Shows a list of industries with one extra footer row after them. getItemCount adds one to the
 * list size, and getItemViewType marks the last position as the footer. onCreateViewHolder then
 * inflates the matching layout, and onBindViewHolder fills the rows from the list. Taps on a row
 * or on the footer are forwarded to the listeners set through the two setters; with no listener
 * set, taps do nothing.
 */
package com.ng8.mobile.activity.adapter;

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

import com.bumptech.glide.Glide;
import com.ng8.mobile.R;
import com.ng8.okhttp.responseBean.OptionIndustryListBean;

import java.util.List;

/**
 * Title:选择行业 Description:
 */
public class AdapterOptionIndustry extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;

    private Context context;
    /**
     * The list is held by reference, not copied, and the adapter reads it on every bind and count,
     * so a caller changing it must notify the adapter.
     */
    private List<OptionIndustryListBean> items;
    private OnItemClickListener itemClickListener;
    private OnCancelOptionListener cancelListener;

    public AdapterOptionIndustry(Context context, List<OptionIndustryListBean> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // i is the view type from getItemViewType, not a position; any value other than the two
        // constants reaches the exception below.
        switch (i) {
            case TYPE_ITEM:
                View viewItem = inflate2(viewGroup, R.layout.option_industry_item);
                return new ItemViewHolder(viewItem);
            case TYPE_FOOTER:
                View viewFooter = inflate2(viewGroup, R.layout.option_industry_footer);
                return new FooterViewHolder(viewFooter);

        }

        throw new RuntimeException("there is no type that matches the type "
                + i + " + make sure your using types correctly");
    }

    private View inflate2(ViewGroup parent, int layoutId) {
        // Passing the parent with attachToRoot false lets the row pick up the parent's layout
        // params without being added to the parent here.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ItemViewHolder) {
            OptionIndustryListBean item = items.get(position);
            Glide.with(context)
                    .load(item.iconUrl)
                    .placeholder(R.drawable.icon_industry_null)
                    .into(((ItemViewHolder) viewHolder).mIndustryImage);
            ((ItemViewHolder) viewHolder).mTvName.setText(item.industryName);
            ((ItemViewHolder) viewHolder).mDivideImage.setVisibility(
                    position == items.size() - 1 ? View.GONE : View.VISIBLE);
            ((ItemViewHolder) viewHolder).mChooseImage.setVisibility(item.beOptioned ? View.VISIBLE : View.GONE);
            ((ItemViewHolder) viewHolder).mRlRootIndustry.setOnClickListener(
                    view -> AdapterOptionIndustry.this.dispatchItemClick(position, view));
        } else if (viewHolder instanceof FooterViewHolder) {
            ((FooterViewHolder) viewHolder).mRlFooterIndustry.setOnClickListener(
                    view -> AdapterOptionIndustry.this.dispatchCancel(view));
        }
    }

    private void dispatchItemClick(int pos, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(pos);
        }
    }

    private void dispatchCancel(View view) {
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With three items, positions 0 to 2 are rows and position 3, equal to the size, is the
        // footer; an empty list yields only the footer.
        return items.size() == position ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnCancelOptionListener(OnCancelOptionListener listener) {
        this.cancelListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public interface OnCancelOptionListener {
        void onCancel();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_root_industry)
        RelativeLayout mRlRootIndustry;
        @BindView(R.id.iv_industry)
        ImageView mIndustryImage;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.iv_choose)
        ImageView mChooseImage;
        @BindView(R.id.iv_divide)
        ImageView mDivideImage;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Turning recycling off means each row keeps its own holder and views instead of
            // having them reused for another position.
            setIsRecyclable(false);
        }

    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_footer_industry)
        RelativeLayout mRlFooterIndustry;

        public FooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
