/*
 * Lists saved credit cards in a RecyclerView, one row per CardInfoBean, showing a bank logo, bank
 * name, holder name and card number text. The framework's create and bind callbacks cast and
 * forward to createItemViewHolder and bindViewHolder. Taps on a row's container reach the listener
 * set through setOnItemClickListener. Its interface is declared here and is also used by
 * AdptMyCreditActivity.
 */
package com.ng8.mobile.adptr;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ng8.mobile.R;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.CreditCardListInfo;

import java.util.List;

public class AdptMyCreditCard extends RecyclerView.Adapter {
    private Context context;
    private List<CreditCardListInfo.CardInfoBean> cards;
    private final LayoutInflater inflater;
    private OnCreditCardItemClickListener itemClickListener;

    public AdptMyCreditCard(Context context, List<CreditCardListInfo.CardInfoBean> cards) {
        this.context = context;
        this.cards = cards;
        this.inflater = LayoutInflater.from(this.context);
    }

    public MyViewHolder createItemViewHolder(ViewGroup parent, int position) {
        View view = inflater.inflate(R.layout.my_credit_card_item, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Styling of the logo and the container is handed to CommonUtils.setCardBankStyle along with
     * the whole bean. The number shown is whatever CommonUtils.lastFourDigits returns for
     * bankCardNo.
     */
    public void bindViewHolder(MyViewHolder holder, int position) {
        CreditCardListInfo.CardInfoBean cardBean = cards.get(position);

        CommonUtils.setCardBankStyle(holder.cardLogo,holder.container,cardBean);
        holder.bankName.setText(cardBean.bankName);
        holder.holderName.setText(cardBean.holderName);
        String card = CommonUtils.lastFourDigits(cardBean.bankCardNo);
        holder.cardNumber.setText(card);

        // The listener fixes the position at bind time and checks for an item listener only when
        // tapped.
        holder.container.setOnClickListener(new PositionClickListener(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return cards == null ? 0 : cards.size();
    }

    public void setOnItemClickListener(OnCreditCardItemClickListener l) {
        itemClickListener = l;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private final ImageView cardLogo;
        private final TextView bankName;
        private final TextView holderName;
        private final TextView cardNumber;
        private final LinearLayout container;

        public MyViewHolder(View view) {
            super(view);
            cardLogo = (ImageView) view.findViewById(R.id.iv_bank_logo);
            bankName = (TextView) view.findViewById(R.id.tv_bank_name);
            holderName = (TextView) view.findViewById(R.id.tv_bank_user);
            cardNumber = (TextView) view.findViewById(R.id.tv_bank_card);
            container = (LinearLayout) view.findViewById(R.id.ll_credit_item);

        }
    }

    private class PositionClickListener implements View.OnClickListener {

        private int position;

        public PositionClickListener(int pos) {
            position = pos;
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, position);
            }
        }

    }

    /**
     * Row-tap callback that receives the tapped container view and the row position as of binding.
     */
    public interface OnCreditCardItemClickListener {
        void onItemClick(View v, int pos);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((MyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
