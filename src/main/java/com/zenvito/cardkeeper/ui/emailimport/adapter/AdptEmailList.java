/*
 * Binds a list of address strings to rows of one TextView each and reports taps through an
 * optional listener. The adapter keeps the caller's list, so the page changes that list and then
 * notifies the adapter to update the rows.
 */
package com.zenvito.cardkeeper.ui.emailimport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvito.cardkeeper.R;

import java.util.ArrayList;

/**
 * The mailbox addresses suggested while the user types a name on the email import page; a tap
 * hands the position back to the page.
 */
public class AdptEmailList extends RecyclerView.Adapter<AdptEmailList.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context mContext;
    private final ArrayList<String> mDataList;
    private OnItemClickListener mListener;

    public AdptEmailList(Context context, ArrayList<String> dataList) {
        mContext = context;
        // The list is stored, not copied, so getItemCount and binding always read its current
        // contents.
        mDataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ck_item_email_suggest, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mTvEmail.setText(mDataList.get(position));
        // A new click listener is set on each bind, replacing the one left from the row's previous
        // item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read at tap time rather than captured at bind, so it stays
                    // correct after items move. RecyclerView returns NO_POSITION (-1) if the row
                    // was removed in between.
                    mListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mTvEmail;

        ViewHolder(View itemView) {
            super(itemView);
            mTvEmail = (TextView) itemView.findViewById(R.id.ck_tv_email_suggest);
        }
    }
}
