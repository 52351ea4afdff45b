/*
 * Feeds a RecyclerView with one row per QRCardInfoBean, showing the bank icon, a label built from
 * short name, card kind and account number, and a tick on the single row whose index equals
 * checked. Row clicks and long clicks go to an onItemClickListener with the row's current layout
 * position. setChecked only stores the index, so the owner must also refresh the list. Holders are
 * made non-recyclable, so each bound row keeps its own views.
 */
package com.bramelin.mobile.ui.scavengingpayment.mypaycode;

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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.QRCardInfoBean;
import com.bramelin.mobile.utils.Tools;

import java.util.ArrayList;

public class AdptPayBankList extends RecyclerView.Adapter<AdptPayBankList.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<QRCardInfoBean> list;
    /**
     * Read at bind time, so it has to be set before rows are bound or those rows get no click
     * handlers.
     */
    onItemClickListener mOnItemClickListener;
    /**
     * Index of the ticked row; the default 0 ticks the first row until setChecked changes it.
     */
    private int checked = 0;

    public AdptPayBankList(Context context, ArrayList<QRCardInfoBean> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnItemClickLitsener(onItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Only stores the index; nothing redraws until the caller notifies the adapter, as
     * DialogChooseBankCard does.
     */
    public void setChecked(int checked) {
        this.checked = checked;
    }

    @Override
    public AdptPayBankList.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_bank_list, parent, false);
        return new AdptPayBankList.ViewHolder(view);
    }

    /**
     * Written by ViewHolder.onClick with the adapter position of the last tapped holder; one field
     * shared by all holders.
     */
    private int clickPostion;

    @Override
    public void onBindViewHolder(final AdptPayBankList.ViewHolder holder, final int position) {

        QRCardInfoBean qrCardInfoBean = list.get(position);
        String cardType;
        // Comparing from the constant side lets a null cardAttr fall to the credit-card label
        // without throwing; only "01" gives the savings-card label.
        if ("01".equals(qrCardInfoBean.cardAttr)) {
            cardType = "储蓄卡";
        } else {
            cardType = "信用卡";
        }
        Tools.setBankType(holder.mIvBankIcon, qrCardInfoBean.issuer);
        holder.mTvBankCardInfo.setText(qrCardInfoBean.shorName
                + cardType + "(" + qrCardInfoBean.accNo + ")");
        // Every bind sets the tick both ways, since a rebind after notifyDataSetChanged must also
        // hide a previously shown tick.
        if (this.checked == position) {
            holder.mIvChoose.setVisibility(View.VISIBLE);
        } else {
            holder.mIvChoose.setVisibility(View.GONE);
        }
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Position is read at click time rather than captured at bind, so it matches
                    // the row's current place in the layout.
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, layoutPosition);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickListener.onItemLongClick(holder.itemView, layoutPosition);
                    // Returning true consumes the long press, so no plain click follows it.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // list must be non-null; an empty list shows no rows.
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // A non-recyclable holder is not reused for other positions.
            setIsRecyclable(false);
        }

        @OnClick(R.id.rl_item)
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            // Only records the position into the adapter's clickPostion; the rl_item case takes no
            // further action.
            clickPostion = this.getAdapterPosition();
            switch (view.getId()) {
                case R.id.rl_item:
                    break;
            }
        }

        @BindView(R.id.iv_bank_icon)
        ImageView mIvBankIcon;
        @BindView(R.id.tv_bank_card_info)
        TextView mTvBankCardInfo;
        @BindView(R.id.iv_choose)
        ImageView mIvChoose;
        @BindView(R.id.rl_item)
        RelativeLayout mRlItem;
    }

    public interface onItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

}
