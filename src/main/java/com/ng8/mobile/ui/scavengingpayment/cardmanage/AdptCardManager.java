/*
 * Turns a list of QR card records into RecyclerView rows. Each row shows the card's brand
 * background and logo, its formatted card number, the bank short name and the card type, along
 * with a delete icon. Deletion does not happen here: tapping the icon posts message 1312 with the
 * row position on the default EventBus. The activity's subscriber then resolves that position
 * against the same list object this adapter was given. Because the list is held by reference, its
 * owner refills it in place and calls notifyDataSetChanged.
 */
package com.ng8.mobile.ui.scavengingpayment.cardmanage;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ng8.mobile.R;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.QRCardInfoBean;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AdptCardManager extends RecyclerView.Adapter<AdptCardManager.ViewHolder> {

    private Activity mActivity;
    private List<QRCardInfoBean> mDataList;


    public AdptCardManager(Activity mActivity, List<QRCardInfoBean> mDataList) {
        this.mActivity = mActivity;
        this.mDataList = mDataList;
    }

    @Override
    public AdptCardManager.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.union_pay_card_item, parent, false);
        AdptCardManager.ViewHolder viewHolder = new AdptCardManager.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        QRCardInfoBean cardInfo = mDataList.get(position);
        // Brand styling and the logo are applied only when issuer is non-empty; otherwise the row
        // keeps whatever the inflated layout provides.
        if(!TextUtils.isEmpty(cardInfo.issuer)){
            CommonUtils.setCardBackgroundBrandLinear(cardInfo.issuer,holder.mRlPayCard);
            CommonUtils.setBankLogo(holder.mPayBank,cardInfo.issuer);
        }
        holder.mCardNo.setText(mActivity.getString(R.string.ck_hide_card_no,cardInfo.accNo));
        holder.mBankName.setText(cardInfo.shorName);
        // cardAttr "01" shows 借记卡 (debit) and "02" shows 贷记卡 (credit); any other value, including
        // null, leaves the card-kind text unchanged.
        if("01".equals(cardInfo.cardAttr)){
            holder.mCardKind.setText("借记卡");
        }else if("02".equals(cardInfo.cardAttr)){
            holder.mCardKind.setText("贷记卡");
        }

        holder.mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // 1312: ask the activity to delete the card at this position
                EventBus.getDefault().post(HandlerUtils.obtainMessage(1312,position));
            }
        });
    }


    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_union_pay_card)
        RelativeLayout mRlPayCard;
        @BindView(R.id.iv_pay_bank)
        ImageView mPayBank;
        @BindView(R.id.tv_card_no)
        TextView mCardNo;
        @BindView(R.id.tv_bank_name)
        TextView mBankName;
        @BindView(R.id.tv_card_kind)
        TextView mCardKind;
        @BindView(R.id.iv_delete_card)
        ImageView mDeleteBtn;
        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            // Marks each holder as not recyclable, so RecyclerView does not return it to the pool
            // for reuse at another position.
            setIsRecyclable(false);
        }
    }
}
