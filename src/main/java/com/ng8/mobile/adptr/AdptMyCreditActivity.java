/*
 * Shows a list of credit-card offers in a RecyclerView, one row per CreditCards entry, each with
 * an image, a bank-and-title line, a prize line and a recommend tag. The framework callbacks
 * onCreateViewHolder and onBindViewHolder only cast and forward to createItemViewHolder and
 * bindViewHolder, which inflate and fill the rows. Each row's container gets a
 * PositionClickListener. It passes taps to the listener set through setOnItemClickListener, which
 * takes the OnCreditCardItemClickListener type declared in AdptMyCreditCard.
 */
package com.ng8.mobile.adptr;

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
import com.ng8.mobile.R;
import com.ng8.okhttp.responseBean.CreditCardsData;

import java.util.List;

public class AdptMyCreditActivity extends RecyclerView.Adapter {
    private Context context;
    /**
     * Held by reference, not copied; a null list gives an item count of zero.
     */
    private List<CreditCardsData.CreditCards> cards;
    private final LayoutInflater inflater;
    private AdptMyCreditCard.OnCreditCardItemClickListener itemClickListener;

    public AdptMyCreditActivity(Context context, List<CreditCardsData.CreditCards> cards) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.cards = cards;
    }

    /**
     * The second argument is ignored, since every row uses the same layout. The row is inflated
     * against parent without being attached, so its layout params come from the parent.
     */
    public MyViewHolder createItemViewHolder(ViewGroup parent, int position) {
        View v = inflater.inflate(R.layout.my_credit_activity_item, parent, false);
        return new MyViewHolder(v);
    }

    public void bindViewHolder(MyViewHolder holder, int position) {
        CreditCardsData.CreditCards creditCard = cards.get(position);
        // With an empty image URL no load is made; any pending load is cleared and the default
        // image is shown.
        if (!TextUtils.isEmpty(creditCard.smallImgUrl)) {
            // Glide shows the default image both while loading and when the load fails.
            Glide.with(context)
                    .load(creditCard.smallImgUrl)
                    .placeholder(R.drawable.img_interest)
                    .error(R.drawable.img_interest)
                    .into(holder.image);
        } else {
            Glide.clear(holder.image);
            holder.image.setImageResource(R.drawable.img_interest);
        }

        // The bank name is wrapped in bold monospace tags and followed by a pipe and the title;
        // e.g. bankName "A" and title "B" render as a bold monospace "A" followed by " | B".
        holder.bankIntro.setText(Html.fromHtml("<b><tt>" + creditCard.bankName + "</tt></b> | " + creditCard.title));
        holder.bankPrize.setText("奖品：" + creditCard.prizeName);
        // TextUtils.equals accepts null, so a missing flag hides the tag. INVISIBLE keeps the
        // tag's space so rows stay aligned. Both branches are needed because a reused holder would
        // otherwise keep the previous row's tag state.
        if (TextUtils.equals(creditCard.isRecommend, "1"))
            holder.recommendTag.setVisibility(View.VISIBLE);
        else
            holder.recommendTag.setVisibility(View.INVISIBLE);

        // A new listener is made on each bind and fixes the position at bind time. The item
        // listener is looked up only on tap, so it may be set after binding.
        holder.container.setOnClickListener(new PositionClickListener(position));

    }

    @Override
    public int getItemCount() {
        return cards == null ? 0 : cards.size();
    }

    public void setOnItemClickListener(AdptMyCreditCard.OnCreditCardItemClickListener l) {
        itemClickListener = l;

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final TextView bankIntro;
        private final TextView bankPrize;
        private final TextView recommendTag;
        private final LinearLayout container;

        public MyViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
            bankIntro = (TextView) view.findViewById(R.id.tv_bank_intr);
            bankPrize = (TextView) view.findViewById(R.id.tv_bank_prize);
            recommendTag = (TextView) view.findViewById(R.id.tv_recommend);
            container = (LinearLayout) view.findViewById(R.id.ll_credit_acivity_item);
        }
    }

    /**
     * Carries a row position into the click callback; taps are dropped while no item listener is
     * set.
     */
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

    public interface OnCreditActivityItemClickListener {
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
