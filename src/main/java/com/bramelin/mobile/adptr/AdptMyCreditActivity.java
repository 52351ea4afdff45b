/*
 * Binds a list of credit-card offers from CreditCardsData into RecyclerView rows. Each row shows
 * an image, a bold bank name joined to a title, a prize line and an optional recommend tag.
 * onCreateViewHolder inflates the row and MyViewHolder looks up its views once; onBindViewHolder
 * then fills them from the list entry at that position. A tap on a row goes through
 * MyOnClickListener, which passes the row position to the listener set by setOnItemClickListener,
 * if there is one.
 */
package com.bramelin.mobile.adptr;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;
import com.ng8.okhttp.responseBean.CreditCardsData;

import java.util.List;

public class AdptMyCreditActivity extends RecyclerView.Adapter<AdptMyCreditActivity.MyViewHolder> {
    private Context mContent;
    private List<CreditCardsData.CreditCards> mList;
    /**
     * Built once from the constructor's context and reused for every row.
     */
    private final LayoutInflater layoutInflater;
    /**
     * Typed as AdptMyCreditCard's listener interface, so one listener type serves both adapters;
     * it stays null until setOnItemClickListener is called.
     */
    private AdptMyCreditCard.MyItemClickListener mItemClickListener;

    public AdptMyCreditActivity(Context context, List<CreditCardsData.CreditCards> mCreditList) {
        this.mContent = context;
        this.layoutInflater = LayoutInflater.from(this.mContent);
        this.mList = mCreditList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.my_credit_activity_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        CreditCardsData.CreditCards creditcard = mList.get(position);
        // With an empty URL no load is issued; any pending load is cleared and the default image
        // is shown.
        if(!TextUtils.isEmpty(creditcard.smallImgUrl)){
            Glide.with(mContent).load(creditcard.smallImgUrl).placeholder(R.drawable.img_interest).error(R.drawable.img_interest).into(holder.simpleDraweeView);
        }else{
            Glide.clear(holder.simpleDraweeView);
            holder.simpleDraweeView.setImageResource(R.drawable.img_interest);
        }
        // The bank name is wrapped in bold and teletype tags and parsed as HTML, so it renders
        // bold and monospaced, followed by " | " and the title in plain text.
        holder.tv_bank_intr.setText(Html.fromHtml("<b><tt>" + creditcard.bankName + "</tt></b>" + " | " + creditcard.title));
        // A fixed label prefix followed by the prize name.
        holder.tv_bank_prize.setText("奖品：" + creditcard.prizeName);
        // Only the exact string "1" shows the tag; null or any other value hides it. INVISIBLE
        // rather than GONE keeps the tag's space, so every row keeps the same layout.
        if(TextUtils.equals(creditcard.isRecommend, "1")){
            holder.tv_recommend.setVisibility(View.VISIBLE);
        }else{
            holder.tv_recommend.setVisibility(View.INVISIBLE);
        }
        // A new listener is made on every bind and holds the position as of this bind.
        holder.ll_credit_acivity_item.setOnClickListener(new MyOnClickListener(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before data arrives.
        return mList == null ? 0 : mList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView simpleDraweeView;
        private final TextView tv_bank_intr;
        private final TextView tv_bank_prize;
        private final TextView tv_recommend;
        private final LinearLayout ll_credit_acivity_item;

        public MyViewHolder(View itemView) {
            super(itemView);
            simpleDraweeView = (ImageView) itemView.findViewById(R.id.image);
            tv_bank_intr = (TextView) itemView.findViewById(R.id.tv_bank_intr);
            tv_bank_prize = (TextView) itemView.findViewById(R.id.tv_bank_prize);
            tv_recommend = (TextView) itemView.findViewById(R.id.tv_recommend);
            ll_credit_acivity_item = (LinearLayout) itemView.findViewById(R.id.ll_credit_acivity_item);
        }
    }

    public void setOnItemClickListener(AdptMyCreditCard.MyItemClickListener itemClickListener){
        this.mItemClickListener = itemClickListener;
    }

    private class MyOnClickListener implements View.OnClickListener   {
        private int mPosition;

        public MyOnClickListener(int mPosition) {
            this.mPosition = mPosition;
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            // Reports the click to the GrowingIO analytics SDK before the app's own handling runs.
            VdsAgent.onClick(this, view);
            // With no listener set, the tap does nothing further.
            if(mItemClickListener != null){
                mItemClickListener.onItemClick(view, mPosition);
            }
        }
    }

    public interface MyItemClickListener {
        public void onItemClick(View view, int position);
    }

}
