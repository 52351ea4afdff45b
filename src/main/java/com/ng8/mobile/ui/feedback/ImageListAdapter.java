/*
 * Shows one cell per Uri in the list and, while the count is below mMaxImages, one extra add cell
 * at the end. Positions 0 to size-1 are therefore images and position size is the add cell. The
 * adapter never edits the list itself: taps go to OnImageActionListener, and the caller must
 * change its list and call setImageUris again (or notify) for the grid to update.
 */
package com.ng8.mobile.ui.feedback;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ng8.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the picked images, each with a remove button, followed by one "add" cell while fewer than
 * the maximum are picked. The list belongs to the caller; the listener is told of add and remove
 * taps and updates it.
 */
public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ViewHolder> {

    public interface OnImageActionListener {
        void onAdd();

        void onRemove(int position);
    }

    private List<Uri> mUris = new ArrayList<>();
    private OnImageActionListener mListener;
    /**
     * Default of 4: once four images are picked, no add cell is shown.
     */
    private int mMaxImages = 4;

    public void setImageUris(List<Uri> uris) {
        // Keeps a reference to the caller's list rather than a copy. Later changes to that list
        // show only after a notify call.
        mUris = uris;
        notifyDataSetChanged();
    }

    public void setOnStateChangeListener(OnImageActionListener listener) {
        mListener = listener;
    }

    public void setMaxImages(int maxImages) {
        mMaxImages = maxImages;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: with a maximum of 4, two images give 3 cells and four images give 4.
        return mUris.size() < mMaxImages ? mUris.size() + 1 : mUris.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (position < mUris.size()) {
            holder.mIvImage.setImageURI(mUris.get(position));
            holder.mIvRemove.setVisibility(View.VISIBLE);
            // Clears a click listener left by a recycled add cell, so tapping an image does
            // nothing.
            holder.mIvImage.setOnClickListener(null);
            holder.mIvRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at tap time because rows may have moved since binding.
                    // NO_POSITION means the row is being removed.
                    int pos = holder.getAdapterPosition();
                    if (mListener != null && pos != RecyclerView.NO_POSITION) {
                        mListener.onRemove(pos);
                    }
                }
            });
        } else {
            // The add cell reuses the same views, with a system add icon and the remove button
            // hidden.
            holder.mIvImage.setImageResource(android.R.drawable.ic_input_add);
            holder.mIvRemove.setVisibility(View.GONE);
            holder.mIvImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onAdd();
                    }
                }
            });
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvImage;
        ImageView mIvRemove;

        ViewHolder(View itemView) {
            super(itemView);
            mIvImage = itemView.findViewById(R.id.iv_feedback_image);
            mIvRemove = itemView.findViewById(R.id.iv_feedback_image_remove);
        }
    }
}
