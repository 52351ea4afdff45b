/*
 * Shows a list of cards in a RecyclerView, one row per element of the supplied list, with bank
 * icon, bank name and masked card number. Each row's button opens UIIdentifyAuthActivity, passing
 * that row's card and the marker "intercept" as extras. The list is kept by reference, so its size
 * and order at bind time and at click time decide what is shown and what is sent.
 */
package com.ng8.mobile.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ng8.mobile.R;
import com.ng8.mobile.ui.tradeauth.UIIdentifyAuthActivity;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.MyFreezedCardBean;

import java.io.Serializable;
import java.util.List;

public class AdptCardInterceptList extends RecyclerView.Adapter<AdptCardInterceptList.ViewHolder> {
    private Context mContext;
    private List<MyFreezedCardBean.cardbean> cardList;

    public AdptCardInterceptList(Context mContext, List<MyFreezedCardBean.cardbean> cardList) {
        this.mContext = mContext;
        this.cardList = cardList;
    }

    @Override
    public AdptCardInterceptList.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_intercept_item, parent, false);
        final AdptCardInterceptList.ViewHolder holder = new AdptCardInterceptList.ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(AdptCardInterceptList.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // position is the index at bind time. The click listener below captures it and reads
        // cardList again at that index when tapped, so if the list changes in between, the tap
        // sends whichever card then sits there.
        final MyFreezedCardBean.cardbean creditBean = cardList.get(position);
        CommonUtils.setBankIcon(creditBean.bank, holder.mCardBank);
        holder.mBankName.setText(creditBean.bankName);
        holder.mCardNo.setText(CommonUtils.maskCardNumberLong(creditBean.cardNo));
        holder.mUnFreezeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, UIIdentifyAuthActivity.class);
                // The cast succeeds only if the element's runtime class implements Serializable;
                // otherwise the click throws ClassCastException.
                intent.putExtra("cardbean", (Serializable) cardList.get(position));
                intent.putExtra("from", "intercept");
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cardList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_card_bank)
        ImageView mCardBank;
        @BindView(R.id.tv_trade_am)
        TextView mBankName;
        @BindView(R.id.tv_card_no)
        TextView mCardNo;

        @BindView(R.id.tv_un_freeze)
        TextView mUnFreezeBtn;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Marks the holder non-recyclable, so RecyclerView creates new holders rather than
            // reusing this one, and its captured listener, for other positions.
            setIsRecyclable(false);
        }

    }
}
