/*
 * Lists the user's credit cards in a RecyclerView. Each row is styled by its bank code and shows
 * the bank name, the last four card digits, the holder name and the product type. Tapping a row's
 * container logs a trade event and opens UIReyPayWithRecord with the tapped card under the key
 * "creditBean". The inner ViewHolder reads the adapter's context, list and key fields directly, so
 * a click uses the list as it stands at that moment.
 */
package com.ng8.mobile.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.ng8.mobile.ui.uicreditcard.UIReyPayWithRecord;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.PayDisplayCatalog;
import com.ng8.okhttp.responseBean.CreditCardListInfo;

import java.io.Serializable;
import java.util.List;

public class AdptCreditCardList extends RecyclerView.Adapter<AdptCreditCardList.ViewHolder> {
    /**
     * Serves both as the initial value of chooseCardKey and as the second argument of the trade
     * event report.
     */
    private final static String KEY_CHOOSE_EXIST_BANK = "choose_exist_card";

    private Context mContext;
    private List<CreditCardListInfo.CardInfoBean> creditCards;
    private String chooseCardKey = KEY_CHOOSE_EXIST_BANK;
    private int position;

    public AdptCreditCardList(Context mContext, List<CreditCardListInfo.CardInfoBean> creditCards) {
        this.mContext = mContext;
        this.creditCards = creditCards;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.credit_card_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        this.position = position;
        CreditCardListInfo.CardInfoBean creditBean = creditCards.get(position);
        // getTradeLogo may return null for an unknown code. In that case the image keeps whatever
        // background its layout gave it.
        Integer drawableid = PayDisplayCatalog.getTradeLogo(creditBean.bankCode);
        if (drawableid != null) {
            holder.mBankImage.setBackgroundResource(drawableid);
        }

        // A switch on a String calls hashCode on bankCode, so a null bankCode throws
        // NullPointerException here. Matching is case-sensitive: any code not listed, including a
        // lowercase variant, falls to default and gets the red background. GDB and CGB share one
        // case.
        switch (creditBean.bankCode) {
            case "ABC":
                holder.mRelative.setBackgroundResource(R.drawable.bg_round_card_green);
                break;
            case "BCM":
                holder.mRelative.setBackgroundResource(R.drawable.bg_round_card_blue);
                break;
            case "BOB":
                holder.mRelative.setBackgroundResource(R.drawable.bg_round_card_red);
                break;
            case "BOC":
                holder.mRelative.setBackgroundResource(R.drawable.bg_round_card_red);
                break;
            case "CCB":
                holder.mRelative.setBackgroundResource(R.drawable.bg_round_card_blue);
                break;
            case "CEB":
                holder.mRelative.setBackgroundResource(R.drawable.bg_round_card_purple);
                break;
            case "CIB":
                holder.mRelative.setBackgroundResource(R.drawable.bg_round_card_blue);
                break;
            case "CMB":
                holder.mRelative.setBackgroundResource(R.drawable.bg_round_card_red);
                break;
            case "CMBC":
                holder.mRelative.setBackgroundResource(R.drawable.bg_round_card_blue);
                break;
            case "CNCB":
                holder.mRelative.setBackgroundResource(R.drawable.bg_round_card_red);
                break;
            case "CITIB":
                holder.mRelative.setBackgroundResource(R.drawable.bg_round_card_blue);
                break;
            case "SCBL":
                holder.mRelative.setBackgroundResource(R.drawable.bg_round_card_blue);
                break;
            case "GDB":
            case "CGB":
                holder.mRelative.setBackgroundResource(R.drawable.bg_round_card_red);
                break;
            case "BGZ":
                holder.mRelative.setBackgroundResource(R.drawable.bg_round_card_red);
                break;
            case "HXB":
                holder.mRelative.setBackgroundResource(R.drawable.bg_round_card_red);
                break;
            case "ICBC":
                holder.mRelative.setBackgroundResource(R.drawable.bg_round_card_red);
                break;
            case "LZCB":
                holder.mRelative.setBackgroundResource(R.drawable.bg_round_card_blue);
                break;
            case "PAB":
                holder.mRelative.setBackgroundResource(R.drawable.bg_round_card_orange);
                break;
            case "PSBC":
                holder.mRelative.setBackgroundResource(R.drawable.bg_round_card_green);
                break;
            case "BOS":
                holder.mRelative.setBackgroundResource(R.drawable.bg_round_card_blue);
                break;
            case "SPDB":
                holder.mRelative.setBackgroundResource(R.drawable.bg_round_card_blue);
                break;
            default:
                holder.mRelative.setBackgroundResource(R.drawable.bg_round_card_red);
        }

        holder.mBankName.setText(creditBean.bankName);
        // Keeps only the last four characters; for "1234567890123456" it shows "3456". bankCardNo
        // must have at least four characters, or substring throws StringIndexOutOfBoundsException.
        holder.mCardNo.setText(creditBean.bankCardNo.substring(creditBean.bankCardNo.length() - 4, creditBean.bankCardNo.length()));
        holder.mUserName.setText(creditBean.holderName);
        // The fixed prefix is joined to productType by plain concatenation, so a null productType
        // appears as the word null.
        holder.mTvProductType.setText("到账时间 " + creditBean.productType);
    }

    @Override
    public int getItemCount() {
        return creditCards.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_bank_img)
        ImageView mBankImage;
        @BindView(R.id.tv_bank_name)
        TextView mBankName;
        @BindView(R.id.tv_card_no)
        TextView mCardNo;
        @BindView(R.id.tv_user_name)
        TextView mUserName;
        @BindView(R.id.rl_credit_card)
        RelativeLayout mRelative;
        @BindView(R.id.tv_product_type)
        TextView mTvProductType;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Marks the holder non-recyclable, so RecyclerView builds new holders instead of
            // reusing this one for other positions.
            setIsRecyclable(false);
        }

        /**
         * Called through the binding's debounced listener on the card container. The switch acts
         * only on that id.
         */
        @OnClick(R.id.rl_credit_card)
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_credit_card:
                    // Reports with chooseCardKey and KEY_CHOOSE_EXIST_BANK, which hold the same
                    // value here because this class never reassigns chooseCardKey.
                    CommonUtils.reportTradeEvent(mContext, chooseCardKey, KEY_CHOOSE_EXIST_BANK, "选择已有信用卡");
                    Intent intent = new Intent(mContext, UIReyPayWithRecord.class);
                    Bundle bundle = new Bundle();
                    // getAdapterPosition is read at click time, unlike the bind-time index. The
                    // cast requires the card's runtime class to implement Serializable.
                    bundle.putSerializable("creditBean", (Serializable) creditCards.get(
                            getAdapterPosition()));
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }
}
