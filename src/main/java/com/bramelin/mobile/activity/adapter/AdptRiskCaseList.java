/*
 * Shows a RecyclerView list of frozen cards, each row with a bank image, bank name, a card number
 * passed through Tools.hideCardNoLong, and an unfreeze button. The card's status decides whether
 * that button is active and which colours the row uses. Tapping the button opens the identity-auth
 * screen, carrying the whole card object and a marker saying the request comes from this list. The
 * list is used as given, not copied.
 */
package com.bramelin.mobile.activity.adapter;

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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;
import com.bramelin.mobile.ui.tradeauth.UIIdentifyAuthActivity;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.MyFreezedCardBean;

import java.io.Serializable;
import java.util.List;

public class AdptRiskCaseList extends RecyclerView.Adapter<AdptRiskCaseList.ViewHolder> {

    /**
     * Must be non-null, since its size and entries are read without checks.
     */
    private List<MyFreezedCardBean.cardbean> mDataList;
    private Context mActivity;

    public AdptRiskCaseList(Context activity, List<MyFreezedCardBean.cardbean> dataList) {
        this.mActivity = activity;
        this.mDataList = dataList;
    }
    @Override
    public AdptRiskCaseList.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.settle_freeze_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final MyFreezedCardBean.cardbean cb = mDataList.get(position);
        Tools.setBgCardImg(cb.bank,holder.mCardBank);
        holder.mBankName.setText(cb.bankName);
        holder.mCardNo.setText(Tools.hideCardNoLong(cb.cardNo));
        // "Y" gives an enabled button with the blue text colour and cancel-button background, dark
        // grey name and number, and a hidden timeout hint. "N" disables the button, greys all
        // text, switches to the grey background and shows the hint. Any other value, including
        // null, touches none of these, so the row keeps the state its layout was inflated with.
        if("Y".equals(cb.status)){
            holder.mUnFreezeBtn.setEnabled(true);
            holder.mUnFreezeBtn.setBackgroundResource(R.drawable.shape_btn_cancel);
            holder.mUnFreezeBtn.setTextColor(mActivity.getResources().getColor(R.color._4886FF));
            holder.mBankName.setTextColor(mActivity.getResources().getColor(R.color._666666));
            holder.mCardNo.setTextColor(mActivity.getResources().getColor(R.color._666666));
            holder.mTimeOutHint.setVisibility(View.GONE);
        }else if("N".equals(cb.status)){
            holder.mUnFreezeBtn.setEnabled(false);
            holder.mTimeOutHint.setVisibility(View.VISIBLE);
            holder.mUnFreezeBtn.setTextColor(mActivity.getResources().getColor(R.color._999999));
            holder.mBankName.setTextColor(mActivity.getResources().getColor(R.color._999999));
            holder.mCardNo.setTextColor(mActivity.getResources().getColor(R.color._999999));
            holder.mUnFreezeBtn.setBackgroundResource(R.drawable.shape_btn_cance_gray);
        }
        // The listener is set for every status, but a disabled view ignores taps, so for "N" the
        // user cannot trigger it.
        holder.mUnFreezeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                Intent intent = new Intent(mActivity, UIIdentifyAuthActivity.class);
                // The cast requires the card class to be Serializable at run time. The object is
                // read from the list at click time, using the position captured during binding.
                intent.putExtra("cardbean",(Serializable)mDataList.get(position));
                // "from"="risk" tells UIIdentifyAuthActivity which entry point started it.
                intent.putExtra("from","risk");
                Context context = mActivity;
                if (!(context instanceof Context)) {
                    context.startActivity(intent);
                } else {
                    VdsAgent.startActivity(context, intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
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
        /**
         * After ButterKnife injects the fields, recycling is switched off for this holder, so each
         * holder stays with the entry it was first bound to.
         */
        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this,v);
            setIsRecyclable(false);
        }
    }
}
