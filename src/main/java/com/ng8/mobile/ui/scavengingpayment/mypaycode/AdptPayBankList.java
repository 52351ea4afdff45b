/*
 * Shows the user's bank cards as a RecyclerView list, one row per QRCardInfoBean, with a tick on
 * the selected row. Rows are inflated from item_choose_bank_list, bound through ButterKnife and
 * never recycled. onBindViewHolder fills in the logo, short name and card number from the bean at
 * that position. If a BankItemListener was set beforehand, it also routes taps and long presses to
 * that listener with the row's layout position. The selection is only a stored index:
 * setSelectedPosition does not notify the adapter, so the tick moves only on the next bind.
 */
package com.ng8.mobile.ui.scavengingpayment.mypaycode;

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
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.QRCardInfoBean;
import com.ng8.mobile.utils.CommonUtils;

import java.util.ArrayList;

public class AdptPayBankList extends RecyclerView.Adapter {
    private Context context;
    /**
     * Written by the holder's onClick with the adapter position of the tapped row.
     */
    private int clickedPosition;
    /**
     * Held by reference, so getItemCount and onBindViewHolder always read the caller's current
     * list.
     */
    private ArrayList<QRCardInfoBean> bankList;
    private LayoutInflater inflater;
    private BankItemListener listener;
    /**
     * Index of the row that shows the tick; it starts at the first row.
     */
    private int selectedPosition = 0;

    public AdptPayBankList(Context context, ArrayList<QRCardInfoBean> bankList) {
        this.context = context;
        this.bankList = bankList;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Must be set before rows are bound, because rows bound while the listener is null get no tap
     * handlers.
     */
    public void setListener(BankItemListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_bank_list, parent, false);
        ViewHolder myView = new ViewHolder(v);
        return myView;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final ViewHolder viewHolder = (ViewHolder) holder;
        // position is within getItemCount while the list is unchanged, so get stays in range.
        QRCardInfoBean bankCardInfo = this.bankList.get(position);

        boolean isKeChu = "01".equals(bankCardInfo.cardAttr);

        CommonUtils.setBankLogo(viewHolder.mIvBankIcon, bankCardInfo.issuer);

        viewHolder.mTvBankCardInfo.setText(bankCardInfo.shorName);

        // union_pay_card_no is a format string that takes accNo as its single argument.
        String strCardIndex = String.format(context.getString(R.string.union_pay_card_no), bankCardInfo.accNo);
        viewHolder.mTvCardNo.setText(strCardIndex);

        viewHolder.mTvCardNo.setText(context.getString(R.string.union_pay_card_no, bankCardInfo.accNo));

        // Only the row whose position equals selectedPosition shows the tick; a value outside the
        // list ticks no row.
        if (selectedPosition == position) {
            viewHolder.mIvChoose.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mIvChoose.setVisibility(View.GONE);
        }
        if (null != listener) {
            // Handlers are set again on every bind, so each row view keeps the pair from its
            // latest bind.
            viewHolder.itemView.setOnClickListener((View view) -> {
                onItemClick(viewHolder, view);
            });
            viewHolder.itemView.setOnLongClickListener((View view) -> {
                return onItemLongClick(viewHolder, view);
            });
        }

    }

    private void onItemClick(ViewHolder viewHolder, View view) {
        // The layout position is read at tap time rather than captured at bind, so it matches the
        // row's current place.
        int pos = viewHolder.getLayoutPosition();
        listener.onItemClick(viewHolder.itemView, pos);
    }

    private boolean onItemLongClick(ViewHolder viewHolder, View view) {
        int pos = viewHolder.getLayoutPosition();
        listener.onItemLongClick(viewHolder.itemView, pos);
        // Returning true consumes the long press, so no ordinary click is performed after it.
        return true;
    }


    @Override
    public int getItemCount() {
        return bankList.size();
    }

    @Override
    public long getItemId(int position) {
        // The item id equals the position, so an id identifies a slot in the list, not a
        // particular card.
        return position;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_bank_icon)
        ImageView mIvBankIcon;
        @BindView(R.id.tv_bank_bank_name)
        TextView mTvBankCardInfo;
        @BindView(R.id.tv_card_no)
        TextView mTvCardNo;
        @BindView(R.id.iv_choose)
        ImageView mIvChoose;
        @BindView(R.id.rl_item)
        RelativeLayout mRlItem;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Each holder is kept out of the recycled pool, so a row view is never handed to
            // another position.
            this.setIsRecyclable(false);
        }

        @OnClick(R.id.rl_item)
        public void onClick(View view) {
            // getAdapterPosition returns NO_POSITION (-1) if the row has been removed or the data
            // changed before the next layout.
            clickedPosition = this.getAdapterPosition();
            switch (view.getId()) {
                case R.id.rl_item:
                    break;
            }

        }

    }


    /**
     * Both callbacks receive the row's root view and its layout position.
     */
    public interface BankItemListener {

        void onItemClick(View view, int pos);

        void onItemLongClick(View view, int pos);

    }


}
