/*
 * Shows a user's credit cards from CreditCardListInfo as RecyclerView rows, each with a bank logo,
 * a row background, the bank name, the holder name and card number text. onCreateViewHolder builds
 * each row, MyViewHolder finds its views once, and onBindViewHolder fills them from the list entry
 * at that position. A tap on the row container passes the view and its position to the
 * MyItemClickListener registered through setOnItemClickListener. AdptMyCreditActivity reuses this
 * same interface.
 */
package com.bramelin.mobile.adptr;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.CreditCardListInfo;

import java.util.List;

public class AdptMyCreditCard extends RecyclerView.Adapter<AdptMyCreditCard.MyViewHolder> {

    private Context mContext;
    private final LayoutInflater layoutInflater;
    private List<CreditCardListInfo.CardInfoBean> mCardList;
    private MyItemClickListener mItemClickListener;

    public AdptMyCreditCard(Context mContext, List<CreditCardListInfo.CardInfoBean> cardList) {
        this.mContext = mContext;
        this.mCardList = cardList;
        this.layoutInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.my_credit_card_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        CreditCardListInfo.CardInfoBean cardInfoBean = mCardList.get(position);
        // Tools.setBackAndLogo receives the logo view, the row container and the whole card bean,
        // so both the image and the background are left to it.
        Tools.setBackAndLogo(holder.mBankImage, holder.ll_credit_item, cardInfoBean);
        holder.tv_bank_name.setText(cardInfoBean.bankName);
        holder.tv_bank_user.setText(cardInfoBean.holderName);
        // The text shown is whatever Tools.showLastFour returns for the raw card number.
        String bankCard = Tools.showLastFour(cardInfoBean.bankCardNo);
        holder.tv_bank_card.setText(bankCard);

        // The click is bound to the row container, not the whole item view, and captures the
        // position as of this bind.
        holder.ll_credit_item.setOnClickListener(new MyOnClickListener(position));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return mCardList == null ? 0 : mCardList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mBankImage;
        private final TextView tv_bank_name;
        private final TextView tv_bank_user;
        private final TextView tv_bank_card;
        private final LinearLayout ll_credit_item;

        public MyViewHolder(View itemView) {
            super(itemView);
            mBankImage = (ImageView) itemView.findViewById(R.id.iv_bank_logo);
            tv_bank_name = (TextView) itemView.findViewById(R.id.tv_bank_name);
            tv_bank_user = (TextView) itemView.findViewById(R.id.tv_bank_user);
            tv_bank_card = (TextView) itemView.findViewById(R.id.tv_bank_card);
            ll_credit_item = (LinearLayout) itemView.findViewById(R.id.ll_credit_item);
        }
    }

    private class MyOnClickListener implements View.OnClickListener   {
        private int mPosition;

        public MyOnClickListener(int mPstition) {
            this.mPosition = mPstition;
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            // Clicks that arrive before a listener is set do nothing.
            if(mItemClickListener != null){
                mItemClickListener.onItemClick(view, mPosition);
            }
        }
    }

    public void setOnItemClickListener(MyItemClickListener itemClickListener){
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Implemented by whoever owns the list; position is the adapter index captured at bind time.
     */
    public interface MyItemClickListener {
        public void onItemClick(View view, int position);
    }
}
