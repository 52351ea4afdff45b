/*
 * Shows function icons in a horizontal RecyclerView, each cell holding an icon and a caption from
 * an IconFunctionBean. Cells are sized to a quarter of the width passed in. Each icon is loaded
 * from a URL through Glide or taken from a local drawable. Taps go to an optional
 * OnItemClickListener. The view fields are bound with ButterKnife as each holder is built.
 */
package com.ng8.mobile.adptr;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ng8.mobile.R;
import com.ng8.okhttp.responseBean.IconFunctionBean;

import java.util.ArrayList;

public class HerizontalRecycleViewAdapter extends RecyclerView.Adapter<HerizontalRecycleViewAdapter.ViewHolder> {
    private OnItemClickListener itemClickListener;
    /**
     * The total width shared among cells; each cell gets a quarter of it, so four fit across.
     */
    private int itemWidth;
    //数据源
    private ArrayList<IconFunctionBean> items;
    //上下文
    private Context context;

    public HerizontalRecycleViewAdapter(Context context, ArrayList<IconFunctionBean> items, int itemWidth) {
        this.context = context;
        this.items = items;
        this.itemWidth = itemWidth;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gridview_function, parent, false);
        // Integer division; e.g. itemWidth 1080 gives 270 per cell, and 1082 also gives 270,
        // dropping the 2-pixel remainder.
        v.getLayoutParams().width = itemWidth / 4;
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        IconFunctionBean bean = items.get(position);
        holder.title.setText(bean.getIconName());
        // With a URL, the default icon stands in while loading and on error. Without one, any
        // pending Glide load on the view is cleared so it cannot later overwrite the bean's local
        // drawable.
        if (!TextUtils.isEmpty(bean.getPictureUrl())) {
            Glide.with(context).load(bean.getPictureUrl()).placeholder(R.drawable.icon_function_idefault).error(R.drawable.icon_function_idefault).into(holder.image);
        } else {
            Glide.clear(holder.image);
            holder.image.setImageResource(bean.getDrawbleRecose());
        }

        // set the click listener
        if (itemClickListener != null)
            holder.itemView.setOnClickListener(v -> onItemViewClick(holder, v));

    }

    /**
     * Reads the holder's layout position at tap time instead of the position it was bound with.
     */
    private void onItemViewClick(@NonNull ViewHolder holder, View v) {
        int position = holder.getLayoutPosition();
        itemClickListener.onItemClick(holder.itemView, position);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only cells bound after this call get a click handler, because onBindViewHolder attaches one
     * only when a listener is already set.
     */
    public void setOnItemClickListener(OnItemClickListener l) {
        itemClickListener = l;

    }

    // the ViewHolder in RecyclerView
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_gridview_pic)
        ImageView image;
        @BindView(R.id.tv_gridview_describe)
        TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Holders are marked non-recyclable, so RecyclerView discards them instead of reusing
            // them for other positions.
            this.setIsRecyclable(false);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }
}
