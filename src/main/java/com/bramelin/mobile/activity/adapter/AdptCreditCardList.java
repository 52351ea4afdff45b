/*
 * Shows a list of saved credit cards in a RecyclerView. Each row shows a bank logo, a card
 * background colour chosen from the bank code, the bank name, the last four card digits, the
 * holder name and the arrival time text. Tapping a row logs an analytics event and opens
 * UIReyPayWithRecord, with the tapped card in the Intent's Bundle. The adapter keeps the caller's
 * list itself, so any change to that list shows only after a notify call. Row holders are marked
 * non-recyclable, so each one is bound for a single position.
 */
package com.bramelin.mobile.activity.adapter;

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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;
import com.ng8.mobile.ui.uicreditcard.UIReyPayWithRecord;
import com.bramelin.mobile.utils.Dict;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.CreditCardListInfo;

import java.io.Serializable;
import java.util.List;

public class AdptCreditCardList extends RecyclerView.Adapter<AdptCreditCardList.ViewHolder>{
    private Context mActivity;
    private List<CreditCardListInfo.CardInfoBean> mDataList;
    /**
     * Records the position bound most recently; click handling reads getAdapterPosition instead of
     * this field.
     */
    private int mPosition;
    /**
     * Event id passed to Tools.dataCount each time a row is tapped.
     */
    private String event_id = "choose_exist_card";
    public AdptCreditCardList(Context activity, List<CreditCardListInfo.CardInfoBean> list){
        mActivity = activity;
        mDataList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.credit_card_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        mPosition = position;
        CreditCardListInfo.CardInfoBean cardBean = mDataList.get(position);
        // Looks up the logo drawable for the bank code; when the result is null, the logo keeps
        // the background from the inflated layout.
        Integer drawable= Dict.getBankMap(cardBean.bankCode);
        if (drawable != null) {
            holder.mBankImage.setBackgroundResource(drawable);
        }
        // A null bankCode throws NullPointerException here, because a String switch calls hashCode
        // on it.
        switch (cardBean.bankCode) {
            case "BOB":// 北京银行
                holder.mRelative.setBackgroundResource(R.drawable.bg_round_card_red);
                break;
            case "BCM":// 交通银行
                holder.mRelative.setBackgroundResource(R.drawable.bg_round_card_blue);
                break;
            case "CEB":// 光大银行
                holder.mRelative.setBackgroundResource(R.drawable.bg_round_card_purple);
                break;
            case "HXB":// 华夏银行
                holder.mRelative.setBackgroundResource(R.drawable.bg_round_card_red);
                break;
            case "ABC":// 农业银行
                holder.mRelative.setBackgroundResource(R.drawable.bg_round_card_green);
                break;
            case "BOC":// 中行银行
                holder.mRelative.setBackgroundResource(R.drawable.bg_round_card_red);
                break;
            case "CMB":// 招商银行
                holder.mRelative.setBackgroundResource(R.drawable.bg_round_card_red);
                break;
            case "SPDB":// 浦发银行
                holder.mRelative.setBackgroundResource(R.drawable.bg_round_card_blue);
                break;
            case "SCBL":// 渣打银行
                holder.mRelative.setBackgroundResource(R.drawable.bg_round_card_blue);
                break;
            case "CIB": //兴业银行
                holder.mRelative.setBackgroundResource(R.drawable.bg_round_card_blue);
                break;
            case "ICBC": //工商银行
                holder.mRelative.setBackgroundResource(R.drawable.bg_round_card_red);
                break;
            case "LZCB": //  龙江银行
                holder.mRelative.setBackgroundResource(R.drawable.bg_round_card_blue);
                break;
            // GDB and CGB fall through to the same red background.
            case "GDB": //广发银行
            case "CGB":
                holder.mRelative.setBackgroundResource(R.drawable.bg_round_card_red);
                break;
            case "CCB": // 建设银行
                holder.mRelative.setBackgroundResource(R.drawable.bg_round_card_blue);
                break;
            case "PSBC": //邮政
                holder.mRelative.setBackgroundResource(R.drawable.bg_round_card_green);
                break;
            case "BGZ": //广州银行
                holder.mRelative.setBackgroundResource(R.drawable.bg_round_card_red);
                break;
            case "CMBC": //民生
                holder.mRelative.setBackgroundResource(R.drawable.bg_round_card_blue);
                break;
            case "PAB": //平安银行
                holder.mRelative.setBackgroundResource(R.drawable.bg_round_card_orange);
                break;
            case "BOS": //上海银行
                holder.mRelative.setBackgroundResource(R.drawable.bg_round_card_blue);
                break;
            case "CNCB": // 中信 CNCB
                holder.mRelative.setBackgroundResource(R.drawable.bg_round_card_red);
                break;
            case "CITIB": //花旗
                holder.mRelative.setBackgroundResource(R.drawable.bg_round_card_blue);
                break;
            // Any code not listed, for example "XYZ", gets the red background.
            default:
                holder.mRelative.setBackgroundResource(R.drawable.bg_round_card_red);
                break;
        }
        holder.mBankName.setText(cardBean.bankName);
        // Shows the last four characters: "1234567890" gives "7890". A card number shorter than
        // four characters gives a negative begin index, and substring throws
        // StringIndexOutOfBoundsException.
        holder.mCardNo.setText(cardBean.bankCardNo.substring(cardBean.bankCardNo.length()-4,cardBean.bankCardNo.length()));
        holder.mUserName.setText(cardBean.holderName);
        // The label is joined to productType; a null productType shows as the text "null".
        holder.mTvProductType.setText("到账时间 "+cardBean.productType);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * A non-static inner class, so onClick can read the adapter's mActivity, mDataList and
     * event_id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_card_no)
        TextView mCardNo;
        @BindView(R.id.iv_bank_img)
        ImageView mBankImage;
        @BindView(R.id.tv_bank_name)
        TextView mBankName;
        @BindView(R.id.tv_user_name)
        TextView mUserName;
        @BindView(R.id.rl_credit_card)
        RelativeLayout mRelative;
        @BindView(R.id.tv_product_type)
        TextView mTvProductType;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
            // Stops RecyclerView from reusing this holder for another position, so the per-bank
            // background and logo never carry over to another card.
            setIsRecyclable(false);
        }

        @OnClick(R.id.rl_credit_card)
        @Instrumented
        public void onClick(View v) {
            // Reports the click to the GrowingIO agent before the click is handled.
            VdsAgent.onClick(this, v);
            switch (v.getId()){
                case R.id.rl_credit_card:
                    Tools.dataCount(mActivity,event_id,"choose_exist_card","选择已有信用卡");
                    Intent i = new Intent(mActivity,UIReyPayWithRecord.class);
                    Bundle bundle = new Bundle();
                    // The card is read at the holder's current adapter position and stored as a
                    // Serializable under the key "creditBean".
                    bundle.putSerializable("creditBean",(Serializable) mDataList.get(getAdapterPosition()));
                    i.putExtras(bundle);
                    VdsAgent.startActivity(mActivity, i);
                    break;
            }

        }
    }
}
