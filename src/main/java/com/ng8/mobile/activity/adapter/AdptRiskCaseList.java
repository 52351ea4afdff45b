/*
 * Lists MyFreezedCardBean card entries in a RecyclerView. Each row shows the bank icon, the bank
 * name, the masked card number and an action button. The card's status code sets how the button
 * and text look. Tapping the button starts UIIdentifyAuthActivity with the card object and the
 * extra "from" set to "risk". The list is held by reference and read again at click time.
 */
package com.ng8.mobile.activity.adapter;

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

public class AdptRiskCaseList extends RecyclerView.Adapter<AdptRiskCaseList.ViewHolder> {
    private List<MyFreezedCardBean.cardbean> cards;
    private Context context;

    public AdptRiskCaseList(Context context,List<MyFreezedCardBean.cardbean> cards) {
        this.context = context;
        this.cards = cards;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.settle_freeze_item, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final MyFreezedCardBean.cardbean card = cards.get(position);
        // The icon is chosen from the card's bank code by CommonUtils, and the number is shown
        // only through the masking helper, never raw.
        CommonUtils.setBankIcon(card.bank, viewHolder.mCardBank);
        viewHolder.mBankName.setText(card.bankName);
        viewHolder.mCardNo.setText(CommonUtils.maskCardNumberLong(card.cardNo));

        // Only the exact codes Y and N restyle the row. Y enables the button with the blue cancel
        // shape, darker text and the hint hidden. Any other status, including null, leaves the
        // views as inflated.
        if ("Y".equals(card.status)) {
            viewHolder.mUnFreezeBtn.setEnabled(true);
            viewHolder.mUnFreezeBtn.setBackgroundResource(R.drawable.shape_btn_cancel);
            viewHolder.mUnFreezeBtn.setTextColor(context.getResources().getColor(R.color._4886FF));
            viewHolder.mBankName.setTextColor(context.getResources().getColor(R.color._666666));
            viewHolder.mCardNo.setTextColor(context.getResources().getColor(R.color._666666));
            viewHolder.mTimeOutHint.setVisibility(View.GONE);
        } else if ("N".equals(card.status)) {
            // A disabled view does not fire its click listener on touch, so the listener attached
            // below stays inert for N rows. Those rows get grey text, a grey shape and the
            // time-out hint.
            viewHolder.mUnFreezeBtn.setEnabled(false);
            viewHolder.mTimeOutHint.setVisibility(View.VISIBLE);
            viewHolder.mUnFreezeBtn.setTextColor(context.getResources().getColor(R.color._999999));
            viewHolder.mBankName.setTextColor(context.getResources().getColor(R.color._999999));
            viewHolder.mCardNo.setTextColor(context.getResources().getColor(R.color._999999));
            viewHolder.mUnFreezeBtn.setBackgroundResource(R.drawable.shape_btn_cance_gray);
        }

        // The listener is attached for every row, whatever its status.
        viewHolder.mUnFreezeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,UIIdentifyAuthActivity.class);
                // The cast throws ClassCastException at click time if the card bean is not
                // Serializable.
                intent.putExtra("cardbean",(Serializable) cards.get(position));
                intent.putExtra("from","risk");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cards.size();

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
        @BindView(R.id.tv_timeout_hint)
        TextView mTimeOutHint;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
            // Opting out of the reuse pool keeps each holder's styling tied to the card it was
            // first bound to.
            this.setIsRecyclable(false);
        }

    }
}
