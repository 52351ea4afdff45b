/*
 * RecyclerView adapter that draws each authenticated card row from a list shared with the
 * activity. Binding shows the bank name, a masked card number, the expiry as a formatted date and
 * the bank icon. The delete icon passes that row's card to ItemClickListener, and the activity
 * then asks for confirmation.
 */
package com.ng8.mobile.ui.riskcontrol;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ng8.mobile.R;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.PreCardBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 已认证交易卡页面adapter
 */

public class AuthenticateBankAdapter extends RecyclerView.Adapter {

    /**
     * The activity's own list, not a copy; item count and rows follow its changes once it notifies
     * the adapter.
     */
    private List<PreCardBean> models;
    private Context context;
    private ItemClickListener itemClickListener;
    /**
     * One formatter and one calendar are shared by all binds; each bind sets the calendar's time
     * before formatting.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    private Calendar calendar = Calendar.getInstance();

    public AuthenticateBankAdapter(Context context, List<PreCardBean> models) {
        this.context = context;
        this.models = models;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Safe cast only because onCreateViewHolder always creates AuthenticateBankViewHolder.
        bindViewHolder((AuthenticateBankViewHolder) holder, position);

    }

    public AuthenticateBankViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        AuthenticateBankViewHolder viewHolder = new AuthenticateBankViewHolder(LayoutInflater.from(context).
                inflate(R.layout.item_authenticate_layout, parent, false));
        return viewHolder;
    }

    public void bindViewHolder(AuthenticateBankViewHolder holder, int position) {
        final PreCardBean bean = models.get(position);

        holder.mBankName.setText(bean.getBankName());
        // Only a masked form of the card number is displayed.
        holder.mBankNumber.setText(CommonUtils.maskCardNumberMiddle(bean.getCardNo()));
        // getExpire is read as epoch milliseconds and shown as "yyyy-MM-dd HH:mm" in the default
        // locale and time zone.
        calendar.setTimeInMillis(bean.getExpire());

        holder.mBankTime.setText(context.getString(R.string.expire_label, dateFormat.format(calendar.getTime())));
        CommonUtils.setBankIcon(bean.getBankCode(), holder.mImageView);

        // The listener is replaced on every bind, so a recycled row acts on the card it currently
        // shows.
        holder.mDeleteBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a listener is set are ignored.
                if (itemClickListener != null)
                    itemClickListener.onItemClick(bean);
            }
        });
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    class AuthenticateBankViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_bank_icon)
        ImageView mImageView;
        @BindView(R.id.tv_bank_name)
        TextView mBankName;
        @BindView(R.id.iv_delete_bank)
        ImageView mDeleteBank;
        @BindView(R.id.tv_bank_number)
        TextView mBankNumber;
        @BindView(R.id.tv_bank_time)
        TextView mBankTime;

        public AuthenticateBankViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the generated holder binding.
            ButterKnife.bind(this, itemView);
        }
    }

    interface ItemClickListener {
        void onItemClick(PreCardBean preCardBean);
    }
}
