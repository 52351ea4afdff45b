/*
 * Backs a 3-column numeric keypad grid. Each of the twelve cells shows one key label and reports
 * touches by cell index to the listener that the owning keyboard view sets. Cell 11 swaps its text
 * for a delete icon.
 */
package com.zenvito.widget;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvito.base.R;

import java.lang.ref.WeakReference;

/**
 * 数字键盘适配器
 */

public class KeyBoardAdapter extends RecyclerView.Adapter<KeyBoardAdapter.VH> {

    /**
     * Labels by cell position; the array must hold at least twelve entries, since getItemCount()
     * is fixed.
     */
    private final String[] mKeyNames;
    private KeyBoardView.KeyPressListener mOnClickListener;

    public KeyBoardAdapter(String[] keyNames) {
        this.mKeyNames = keyNames;
    }

    public void setOnClickListener(KeyBoardView.KeyPressListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public KeyBoardView.KeyPressListener getOnClickListener() {
        return mOnClickListener;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cell is inflated with no parent, so layout_ attributes on the item layout's root are
        // not applied.
        return new VH(View.inflate(parent.getContext(), R.layout.base_layout_softkeyboard_btn, null));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.bind(this, position, mKeyNames[position]);
    }

    @Override
    public int getItemCount() {
        return 12;
    }

    static class VH extends RecyclerView.ViewHolder {
        /**
         * 数字键盘按钮
         */
        private TextView mButton;
        /**
         * 图片删除按钮
         */
        private ImageView mIvBtn;
        /**
         * 弱引用适配器对象
         */
        private WeakReference<KeyBoardAdapter> mAdapter;

        public VH(View itemView) {
            super(itemView);
            mButton = (TextView) itemView.findViewById(R.id.base_btn_key);
            mIvBtn = (ImageView) itemView.findViewById(R.id.base_iv_delete);
        }

        public void bind(KeyBoardAdapter adapter, final int index, String keyName) {
            // The listener is read through the adapter at bind time, so it must be set before the
            // cells are bound.
            mAdapter = new WeakReference<>(adapter);
            mButton.setText(keyName);
            final KeyBoardView.KeyPressListener onClickListener = mAdapter.get().getOnClickListener();
            if (onClickListener != null) {
                View.OnTouchListener lis = new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Fires when the finger goes down rather than on release. Returning true
                        // consumes the whole gesture, so no click follows.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            onClickListener.onKeyPress(index);
                        }
                        return true;
                    }
                };
                // Cell 11 becomes the delete key. When no listener is set, neither the touch
                // handlers nor this visibility switch is applied.
                if (index == 11) {
                    mButton.setVisibility(View.GONE);
                    mIvBtn.setVisibility(View.VISIBLE);
                    mIvBtn.setOnTouchListener(lis);
                } else {
                    mButton.setVisibility(View.VISIBLE);
                    mIvBtn.setVisibility(View.GONE);
                    mButton.setOnTouchListener(lis);
                }
            }
        }
    }
}
